/*
 * Shows an AlertDialog with a message and a single 确定 button; the optional OnOkListener runs after
 * that button closes the dialog.
 */
package com.altara.genshangtraveler.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 提示对话框，只有一个确定按钮
 */
public class PermissionDialog {

    public interface OnOkListener {
        void onclick();
    }

    public static void showDialog(Activity activity, String message) {
        showDialog(activity, message, null);
    }

    public static void showDialog(Activity activity, String message, final OnOkListener listener) {
        // A dialog on a null or finishing activity is skipped, because showing it there can fail
        // with a BadTokenException.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Not cancelable: back and outside touches do nothing, so the button is the only way the
        // dialog closes and the listener is reached.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onclick();
                        }
                    }
                })
                .show();
    }
}
