/*
 * Full-screen dialog offering reminder choices of none, 5, 10, 15 or 20 minutes ahead plus a
 * cancel action, and passing the chosen label to a caller-supplied listener. The layout is built
 * in onCreate, and every option view routes its clicks to this dialog's onClick, which maps the
 * view id to a listener call. The dialog does not dismiss itself on any click; that is left to the
 * listener.
 */
package com.altara.genshangtraveler.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altara.genshangtraveler.R;

public class CustomDialog extends Dialog implements View.OnClickListener {
    private TextView minNo, min5, min10, min15, min20, cancelAction;
    /**
     * Must be set through setClicklistener before any option is tapped, since onClick calls it
     * without a null check.
     */
    private ClickListenerInterface clickListenerInterface;

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public CustomDialog(Context context, int themeResId) {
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
        setContentView(R.layout.dialog_custom_layout);
        // Makes the dialog window fill the screen in both directions instead of wrapping its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        minNo = (TextView) findViewById(R.id.minNo);
        min5 = (TextView) findViewById(R.id.min5);
        min10 = (TextView) findViewById(R.id.min10);
        min15 = (TextView) findViewById(R.id.min15);
        min20 = (TextView) findViewById(R.id.min20);
        cancelAction = (TextView) findViewById(R.id.cancelAction);
        setOnclick(minNo);
        setOnclick(min5);
        setOnclick(min10);
        setOnclick(min15);
        setOnclick(min20);
        setOnclick(cancelAction);
    }

    private void setOnclick(View v) {
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The string passed to doConfirm is the visible choice label; for example, tapping min10
        // sends "提前10分钟".
        switch (v.getId()) {
            case R.id.minNo:
                clickListenerInterface.doConfirm("无");
            case R.id.cancelAction:
                clickListenerInterface.doCancel();
                break;
            case R.id.min5:
                clickListenerInterface.doConfirm("提前5分钟");
                break;
            case R.id.min10:
                clickListenerInterface.doConfirm("提前10分钟");
                break;
            case R.id.min15:
                clickListenerInterface.doConfirm("提前15分钟");
                break;
            case R.id.min20:
                clickListenerInterface.doConfirm("提前20分钟");
                break;
            default:
                break;

        }

    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doConfirm(String s);

        void doCancel();
    }
}
