/*
 * Full-screen dialog that shows one phone number; tapping the number calls the caller's doConfirm,
 * and tapping cancel dismisses the dialog. The number is kept from the constructor and written
 * into the view during onCreate.
 */
package com.altara.genshangtraveler.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altara.genshangtraveler.R;

public class DialDialog extends Dialog implements View.OnClickListener {
    private TextView phoneNumTV, cancelAction;
    private ClickListenerInterface clickListenerInterface;
    private String phoneNum;

    public DialDialog(Context context, String phone) {
        super(context, R.style.CustomDialog);
        this.phoneNum = phone;
    }

    /**
     * This constructor sets no phone number, so phoneNum stays null when the view text is set.
     */
    public DialDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        setContentView(R.layout.dialog_dial_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        phoneNumTV = (TextView) findViewById(R.id.phoneNumTV);
        phoneNumTV.setText(phoneNum);
        cancelAction = (TextView) findViewById(R.id.cancelTV);
        setOnclick(phoneNumTV);
        setOnclick(cancelAction);
    }

    private void setOnclick(View v) {
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelTV:
                // Only the cancel path dismisses here; after doConfirm the dialog stays open
                // unless the listener closes it.
                this.dismiss();
                break;
            case R.id.phoneNumTV:
                clickListenerInterface.doConfirm();
                break;
            default:
                break;

        }

    }

    /**
     * Must be called before the number can be tapped, since onClick uses the listener without a
     * null check.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doConfirm();
    }
}
