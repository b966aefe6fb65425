package com.altara.genshangtraveler.activity.inform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altara.genshangtraveler.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Consumer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the inform screens' tests share: the Intent a caller builds, rows, texts, the confirm dialog. */
final class Screens {
    private Screens() {
    }

    /** The Intent that caller (a screen's actionStart) starts from an activity. */
    static Intent intentOf(Consumer<Activity> caller) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        caller.accept(host);
        return next(host);
    }

    /** The Intent last started from that activity, passed through a Parcel as Android passes it. */
    static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The row at pos, scrolled into view. */
    static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        TestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    static boolean shown(Object in, int id) {
        return view(in, id).getVisibility() == View.VISIBLE;
    }

    private static View view(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    /** Taps 确认 in the "确认收到" dialog just shown. */
    static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
