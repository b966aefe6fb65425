/*
 * Activity styled as a full-screen, title-less dialog that shows a push message read from its
 * launching intent, with a label for the push kind appended, and closes when the confirm view is
 * tapped.
 */
package com.altara.genshangtraveler.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.altara.genshangtraveler.R;

public class MiPushDialog extends Activity {
    private String msg = "您收到一条新的";
    private String inform = "通知";
    private String gather = "集合";
    private String notice = "公告";
    private String warn = "提醒";
    private PushType pushType;

    public enum PushType {
        INFORM, GATHER, NOTICE, WARN;
    }

    /**
     * Appends the label for pushType to msg in place, so it must run once, after msg and pushType
     * are set; for example msg "X" with GATHER becomes "X集合".
     */
    public void setMsg() {
        switch (pushType) {
            case INFORM:
                msg += inform;
                break;
            case GATHER:
                msg += gather;
                break;
            case NOTICE:
                msg += notice;
                break;
            case WARN:
                msg += warn;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_mipush_dialog);
        init();
    }

    private void init() {
        pushType = (PushType) getIntent().getSerializableExtra("type");
        // Replaces the default text held in msg, so the label is appended to the intent's text.
        msg = getIntent().getStringExtra("msg");
        setMsg();
        TextView content = (TextView) findViewById(R.id.pushMessage);
        content.setText(msg);
        findViewById(R.id.clickYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
