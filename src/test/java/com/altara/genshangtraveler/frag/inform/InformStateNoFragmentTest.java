/*
 * Hosts the not-confirmed state fragment in a bare FragmentActivity. It checks that the list is
 * shown, uses InformStateAdapter and starts empty, and that an item click toasts the tapped
 * position.
 */
package com.altara.genshangtraveler.frag.inform;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.adapter.inform.InformStateAdapter;
import com.altara.genshangtraveler.common.StateEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 22: the not-confirmed state list hosted in a FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class InformStateNoFragmentTest {

    @Test
    public void showsStateListAndToastsTappedPosition() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InformStateNoFragment fragment = new InformStateNoFragment(StateEnum.INFORM_NO);
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerview_state);
        assertTrue(list.isShown());
        assertTrue(list.getAdapter() instanceof InformStateAdapter);
        assertEquals(0, list.getAdapter().getItemCount());
        // onItemClick is called directly with position 2 even though the adapter holds no items,
        // so the toast reflects the argument and not a bound row.
        fragment.onItemClick(list, 2);
        assertEquals("position==2", ShadowToast.getTextOfLatestToast());
    }
}
