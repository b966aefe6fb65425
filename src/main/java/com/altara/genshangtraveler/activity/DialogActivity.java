/*
 * Shows a dialog-style screen that a tap outside cannot dismiss; its only button hands control to
 * ExitLoginActivity.logout with this activity as the context.
 */
package com.altara.genshangtraveler.activity;

import android.view.View;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.activity.personalCenter.ExitLoginActivity;
import com.altara.genshangtraveler.base.BaseActivity;

/**
 * IM登录被拒（6208：账号已在其他设备登录），确定后退出登录回到登录页
 */
public class DialogActivity extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_dialog);
        setFinishOnTouchOutside(false);
        findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitLoginActivity.logout(DialogActivity.this);
            }
        });
    }

    @Override
    public void initData() {
    }
}
