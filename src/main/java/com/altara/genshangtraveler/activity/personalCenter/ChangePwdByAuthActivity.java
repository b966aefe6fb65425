/*
 * Lets a user whose phone number comes in the launching intent request an SMS verification code,
 * then set a login password with that code. initView wires the views and text watchers, initData
 * reads the phone, and onClick routes to doSendVerityCode or sendData. Both requests build a
 * parameter map, sign it with SignUtil, and send a call through RXClientGenerator on the io
 * scheduler. Results arrive on the main thread, where setData, setSendCodeData or the error
 * handlers stop the shared loading dialog and show a toast. setBtnOK makes the confirm button
 * clickable only once all three fields hold non-blank text.
 */
package com.altara.genshangtraveler.activity.personalCenter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.panggirl.androidtoolbox.GetTimestamp;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.BaseResponse;
import com.altara.genshangtraveler.utils.ButtonUtils;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePwdByAuthActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private Button          sendCodeBTN;
    private Button          btn_ok;
    private EditText        id_et_auth;
    private EditText        id_et_password;
    private EditText        id_et_password_confirm;
    private String          phone;
    private LoadingDialog   loadingDialog;

    /**
     * Puts the phone under the "phone" extra, which initData reads back into the phone field.
     */
    public static void actionStart(Context context, String phone) {
        Intent intent = new Intent(context, ChangePwdByAuthActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

        setContentView(R.layout.activity_change_pwd_by_auth);

        loadingDialog = new LoadingDialog();

        initTitleBar();

        sendCodeBTN = (Button) findViewById(R.id.sendCodeBTN);
        sendCodeBTN.setOnClickListener(this);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // The button starts unclickable and setBtnOK switches it on later; this must come after
        // setOnClickListener, because that call makes a view clickable again.
        btn_ok.setClickable(false);
        id_et_auth = (EditText) findViewById(R.id.id_et_auth);
        id_et_password = (EditText) findViewById(R.id.id_et_password);
        id_et_password_confirm = (EditText) findViewById(R.id.id_et_password_confirm);
        // All three fields share this activity as their watcher, so an edit in any of them
        // re-evaluates the button through afterTextChanged.
        id_et_auth.addTextChangedListener(this);
        id_et_password.addTextChangedListener(this);
        id_et_password_confirm.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        // doSendVerityCode sends this field as it is, so it has to be set before the send button
        // is pressed.
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendCodeBTN:
                doSendVerityCode();
                break;
            case R.id.btn_ok:
                sendData();
                break;
            // The back arrow set up in initTitleBar uses this same listener.
            case R.id.bar_logo:
                finish();
                break;
        }
    }

    private void sendData() {
        // The checks run in order and only the first failure shows a toast: empty code, then
        // mismatch, then length. For example, code "1234" with password and confirm both "abc12"
        // passes the first two checks and fails the third, because 5 < 6. All values are trimmed,
        // so leading and trailing spaces don't count.
        if(TextUtils.isEmpty(id_et_auth.getText().toString().trim())){
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        }else if(!id_et_password.getText().toString().trim().equals(id_et_password_confirm.getText().toString().trim())){
            Toast.makeText(this, "登录密码与确认密码不一致，请检查后重试", Toast.LENGTH_SHORT).show();
        }else if(id_et_password_confirm.getText().toString().trim().length() < 6){
            Toast.makeText(this, "登录密码必须是6-16位英文字母、数字、字符组合", Toast.LENGTH_SHORT).show();
        }else {

            // The dialog is stopped by setData or setError, whichever callback the subscription
            // reaches.
            loadingDialog.show(false,getFragmentManager());

            String token = MyApplication.getInstance().getToken();
            String timestamp = GetTimestamp.getTimestamp();
            // The map holds the same trimmed values, token and timestamp that are passed to
            // setPassword below, so the signature covers what is sent; adding or renaming a
            // request field means changing both places.
            Map map = new HashMap<>();
            map.put("password",id_et_password_confirm.getText().toString().trim());
            map.put("code",id_et_auth.getText().toString().trim());
            map.put("client_id", "YOUR_CLIENT_ID");
            map.put("access_token",token);
            map.put("timestamp",timestamp);
            map.put("ver", "1.0");
            String sign = null;
            // If signing throws, the stack trace is printed and the request still goes out with a
            // null sign.
            try {
                sign = SignUtil.sign(map,"YOUR_CLIENT_SECRET");
            } catch (SignatureException e) {
                e.printStackTrace();
            }

            // The call runs on the io scheduler and its callbacks on the main thread, so setData
            // and setError can safely touch views and show toasts.
            subscription = RXClientGenerator.getInstance().creatClient()
                    .setPassword(id_et_password_confirm.getText().toString().trim(),id_et_auth.getText().toString().trim(),
                            token, "1.0", "YOUR_CLIENT_ID",timestamp, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> setData(response),throwable -> setError());

            addSub(subscription);
        }
    }

    private void setError() {
        loadingDialog.stop();
        Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }

    private void setData(BaseResponse baseResponse) {

        loadingDialog.stop();

        // Code 0 stores a HAVEPASSWORD value of 1 in MyApplication and closes the screen. Code
        // 1001 keeps the screen open and starts the send button's countdown with the same
        // arguments used after a successful send. Any other code shows the generic server error.
        if(baseResponse.getRetCode() == 0){
            MyApplication.getInstance().addParam("HAVEPASSWORD",1);
            Toast.makeText(this, "密码设置成功", Toast.LENGTH_SHORT).show();
            finish();
        }else if(baseResponse.getRetCode() == 1001){
            Toast.makeText(this, "验证码输入错误，请检查后重试", Toast.LENGTH_SHORT).show();
            ButtonUtils.startTimer(this,sendCodeBTN,"获取验证码","重新发送",60,1);
        }else{
            Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void initTitleBar() {
        ImageView bar_logo = (ImageView) this.findViewById(R.id.bar_logo);
        TextView bar_center_title = (TextView) this.findViewById(R.id.bar_center_title);
        bar_logo.setImageResource(R.mipmap.btn_back);
        bar_logo.setOnClickListener(this);
        bar_center_title.setText("设置密码");
    }

    /**
     * 获取验证码
     */
    private void doSendVerityCode() {

        // Unlike sendData, nothing is validated first. The map carries only the phone, client id,
        // timestamp and version, with no access token.
        loadingDialog.show(false,getFragmentManager());

        String timestamp = GetTimestamp.getTimestamp();
        Map map = new HashMap<>();
        map.put("phone",phone);
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("timestamp",timestamp);
        map.put("ver", "1.0");
        String sign = null;
        try {
            sign = SignUtil.sign(map,"YOUR_CLIENT_SECRET");
        } catch (SignatureException e) {
            e.printStackTrace();
        }

        subscription = RXClientGenerator.getInstance().creatClient()
                .sendValidCode(phone, "1.0", "YOUR_CLIENT_ID",timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> setSendCodeData(response),throwable -> setSendCodeError());

        addSub(subscription);
    }

    /**
     * A network failure here ends in the same auth_error toast as a nonzero retCode in
     * setSendCodeData.
     */
    private void setSendCodeError() {
        loadingDialog.stop();
        Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
    }

    public void setSendCodeData(BaseResponse baseResponse) {

        loadingDialog.stop();

        if(baseResponse.getRetCode() == 0){
            Toast.makeText(this, "验证码已通过短信发送", Toast.LENGTH_SHORT).show();
            // The countdown starts only on success, so a failed request leaves the send button as
            // it was.
            ButtonUtils.startTimer(this,sendCodeBTN,"获取验证码","重新发送",60,1);
        }else{
            Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        setBtnOK();
    }

    /**
     * Checks only that each field is non-blank; matching and the six-character minimum are left to
     * sendData. The background drawable is swapped to match the clickable state.
     */
    private void setBtnOK() {

        if (   !"".equals(id_et_auth.getText().toString().trim())
                && !"".equals(id_et_password.getText().toString().trim())
                && !"".equals(id_et_password_confirm.getText().toString().trim())

                ) {
            btn_ok.setClickable(true);
            btn_ok.setBackground(getResources().getDrawable(R.drawable.shape_btn_login_pressed));
        } else {
            btn_ok.setClickable(false);
            btn_ok.setBackground(getResources().getDrawable(R.drawable.shape_btn_login_nor));
        }
    }
}
