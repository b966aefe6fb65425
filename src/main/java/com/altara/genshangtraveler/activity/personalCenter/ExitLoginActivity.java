/*
 * Confirms logout with two buttons: OK runs logout with this activity, and cancel only closes the
 * screen. logout is static so other screens can call it. It starts the IM logout, calls clearLogin
 * right away, and when given a context it finishes the collected activities and opens
 * LoginActivity.
 */
package com.altara.genshangtraveler.activity.personalCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.tencent.TIMCallBack;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.activity.login.LoginActivity;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.utils.ActivityCollector;

/**
 * 退出登录确认
 */
public class ExitLoginActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initView() {
        setContentView(R.layout.activity_exit_login);
        findViewById(R.id.btn_exit_ok).setOnClickListener(this);
        findViewById(R.id.btn_exit_cancel).setOnClickListener(this);
    }

    /**
     * Nothing to load; the screen consists only of the two buttons wired in initView.
     */
    @Override
    public void initData() {
    }

    /**
     * 退出登录：IM登出，清除登录信息。
     * With a context every screen is closed and the login screen opens. With null (a failed IM
     * login on the login screen) only the session is cleared, so the login screen stays.
     */
    public static void logout(Context context) {
        // The IM logout is asynchronous and nothing waits on it. A failure is only logged, and
        // clearLogin below runs before any callback arrives.
        LoginBusiness.logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("ExitLoginActivity", "IM logout failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
            }
        });
        MyApplication.getInstance().clearLogin();
        if (context != null) {
            ActivityCollector.finishAll();
            Intent intent = new Intent(context, LoginActivity.class);
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_ok:
                logout(this);
                break;
            case R.id.btn_exit_cancel:
                finish();
                break;
        }
    }
}
