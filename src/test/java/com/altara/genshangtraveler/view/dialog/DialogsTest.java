/*
 * Checks two dialogs. For each push type, MiPushDialog is started with that type and a message; it
 * must show the message followed by the type's word and finish when OK is clicked. LoadingDialog
 * is shown through a static flag in Constant, so only one instance can be on screen at a time. A
 * second show is ignored while the first is up and succeeds once the first is stopped.
 */
package com.altara.genshangtraveler.view.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.common.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21 (push message dialog) and the loading dialog of job 22. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static void idle() {
        // Fragment transactions are committed asynchronously on the main looper, so each idle lets
        // the queued dialog shows and dismissals run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void miPushDialogShowsMessageWithTypeWordAndClosesOnOk() {
        String[] words = {"通知", "集合", "公告", "提醒"};
        for (MiPushDialog.PushType type : MiPushDialog.PushType.values()) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiPushDialog.class)
                    .putExtra("type", type).putExtra("msg", "您收到一条新的");
            Activity dialog = Robolectric.buildActivity(MiPushDialog.class, intent).setup().get();
            TextView text = (TextView) dialog.findViewById(R.id.pushMessage);
            // words is indexed by ordinal, so it must list one word per PushType in declaration
            // order.
            assertEquals("您收到一条新的" + words[type.ordinal()], text.getText().toString());
            dialog.findViewById(R.id.clickYes).performClick();
            assertTrue(dialog.isFinishing());
        }
    }

    @Test
    public void loadingDialogShowsOneAtATime() {
        // static flag shared by every screen in this JVM
        Constant.LOADING_DIALOG_ISSHOW = false;
        FragmentManager fm = Robolectric.buildActivity(Activity.class).setup().get().getFragmentManager();
        LoadingDialog first = new LoadingDialog();
        LoadingDialog second = new LoadingDialog();
        first.show(false, fm);
        // The first argument sets whether the dialog is cancelable: false for first and true for
        // second, as checked below.
        second.show(true, fm);
        idle();
        assertTrue(first.getDialog().isShowing());
        assertFalse(first.isCancelable());
        // second is not added because first has already set the shared flag.
        assertFalse(second.isAdded());

        first.stop();
        idle();
        assertFalse(first.isAdded());
        second.show(true, fm);
        idle();
        assertTrue(second.getDialog().isShowing());
        assertTrue(second.isCancelable());
        second.stop();
        idle();
        assertFalse(second.isAdded());
        // Stopping the last dialog clears the flag again, so a later dialog can be shown.
        assertFalse(Constant.LOADING_DIALOG_ISSHOW);
    }
}
