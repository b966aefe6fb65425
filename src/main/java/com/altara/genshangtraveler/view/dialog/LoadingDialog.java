/*
 * Shows a title-less loading spinner as a DialogFragment while a server request runs, with a
 * static flag in Constant letting only one such dialog show at a time across instances. Callers
 * pair show() with stop(); stop() clears the flag so the next show() can go ahead.
 */
package com.altara.genshangtraveler.view.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.common.Constant;

/**
 * 正在请求SERVER时显示的LOADING
 */
public class LoadingDialog extends DialogFragment {

    /**
     * Fragment tag passed to the fragment manager when the dialog is added.
     */
    String tag = "UpdateDialog";

    /**
     * 提示语
     */
    private String message;

    /**
     * 用于控制点击。点击是否可以消失
     */
    private boolean cancelable = false;

    public LoadingDialog() {

        super();
    }


    public void show(boolean canCancel, FragmentManager manager) {
        cancelable = canCancel;
        this.setCancelable(cancelable);
        if (!Constant.LOADING_DIALOG_ISSHOW) {// 防止阴影重叠
            Constant.LOADING_DIALOG_ISSHOW = true;
            super.show(manager, tag);
        }
    }

    /**
     * 消除
     */
    public void stop() {
        // An instance whose show() was skipped has no fragment manager, and dismiss() would throw.
        if (getShowsDialog() && getFragmentManager() != null) {
            dismiss();
        }
        // Cleared even when this instance was never shown, so stop() also unblocks a later show().
        Constant.LOADING_DIALOG_ISSHOW = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.progress_avld, container);
        return view;
    }
}
