/*
 * A dialog that cannot be cancelled and whose only content is an indeterminate progress spinner.
 */
package com.altara.genshangtraveler.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 只有一个转圈的加载对话框
 */
public class AVLoadingIndicatorDialog extends Dialog {

    public AVLoadingIndicatorDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
