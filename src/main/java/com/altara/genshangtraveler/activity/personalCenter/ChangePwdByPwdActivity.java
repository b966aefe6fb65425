/*
 * Lets a logged-in user change the login password by entering the old password and the new one
 * twice. initView registers this activity as the TextWatcher of all three fields, so setBtnOK
 * makes the confirm button clickable only when every field holds text. onClick then calls
 * sendData, which validates the input, signs the parameters with SignUtil and sends modifyPassword
 * through RXClientGenerator off the main thread. setData or setError stops the loading dialog and
 * reports the outcome with a toast.
 */
package com.altara.genshangtraveler.activity.personalCenter;

import android.text.Editable;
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
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePwdByPwdActivity extends BaseActivity implements View.OnClickListener,TextWatcher {

    private Button btn_ok;
    private Button btn_getauth;

    private EditText id_et_password_old;
    private EditText id_et_password_new;
    private EditText id_et_password_new_confirm;

    private LoadingDialog loadingDialog;

    @Override
    public void initView() {

        setContentView(R.layout.activity_change_pwd_by_pwd);

        loadingDialog = new LoadingDialog();

        initTitleBar();

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        id_et_password_old = (EditText) findViewById(R.id.id_et_password_old);
        id_et_password_new = (EditText) findViewById(R.id.id_et_password_new);
        id_et_password_new_confirm = (EditText) findViewById(R.id.id_et_password_new_confirm);
        id_et_password_old.addTextChangedListener(this);
        id_et_password_new.addTextChangedListener(this);
        id_et_password_new_confirm.addTextChangedListener(this);
        // The button stays unclickable with the normal background until setBtnOK sees text in
        // every field. This call comes after setOnClickListener, because that call would otherwise
        // make the button clickable.
        btn_ok.setClickable(false);
        btn_ok.setBackground(getResources().getDrawable(R.drawable.shape_btn_login_nor));
    }

    /**
     * Nothing is loaded here; all input comes from the three fields.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                sendData();
                break;
            case R.id.bar_logo:
                finish();
                break;
        }
    }

    private void sendData() {
        // Only the two new-password fields are compared and length-checked. The old password is
        // only required to be non-blank, through setBtnOK. For example, "secret1" in both fields
        // passes (7 ≥ 6), while "abc" in both fields fails the length check.
        if(!id_et_password_new.getText().toString().trim().equals(id_et_password_new_confirm.getText().toString().trim())){
            Toast.makeText(this, "登录密码与确认密码不一致，请检查后重试", Toast.LENGTH_SHORT).show();
        }else if(id_et_password_new_confirm.getText().toString().trim().length() < 6){
            Toast.makeText(this, "登录密码必须是6-16位英文字母、数字、字符组合", Toast.LENGTH_SHORT).show();
        }else {

            loadingDialog.show(false,getFragmentManager());

            String token = MyApplication.getInstance().getToken();
            String timestamp = GetTimestamp.getTimestamp();
            // The oldPassword and newPassword entries must hold the same trimmed values passed to
            // modifyPassword, or the signature won't match the request; the token and timestamp
            // are read once and used in both places.
            Map map = new HashMap<>();
            map.put("oldPassword",id_et_password_old.getText().toString().trim());
            map.put("newPassword",id_et_password_new.getText().toString().trim());
            map.put("client_id", "YOUR_CLIENT_ID");
            map.put("access_token",token);
            map.put("timestamp",timestamp);
            map.put("ver", "1.0");
            // On SignatureException the trace is printed and the call still goes ahead with a null
            // sign.
            String sign = null;
            try {
                sign = SignUtil.sign(map,"YOUR_CLIENT_SECRET");
            } catch (SignatureException e) {
                e.printStackTrace();
            }

            // The request runs on the io scheduler and setData or setError runs on the main
            // thread.
            subscription = RXClientGenerator.getInstance().creatClient()
                    .modifyPassword(id_et_password_old.getText().toString().trim(),id_et_password_new.getText().toString().trim(),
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

        // Code 0 closes the screen. Code 11 means the old password was wrong, and the screen stays
        // open for a retry. Any other code shows the server error. Unlike the verification-code
        // flow, no HAVEPASSWORD value is stored here.
        if(baseResponse.getRetCode() == 0){
            Toast.makeText(this, "密码设置成功", Toast.LENGTH_SHORT).show();
            finish();
        }else if(baseResponse.getRetCode() == 11){
            Toast.makeText(this, "原密码输入错误，请检查后重试", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void initTitleBar() {
        ImageView bar_logo = (ImageView) this.findViewById(R.id.bar_logo);
        TextView bar_center_title = (TextView) this.findViewById(R.id.bar_center_title);
        bar_logo.setImageResource(R.mipmap.btn_back);
        bar_logo.setOnClickListener(this);
        bar_center_title.setText("修改密码");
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
     * Checks for non-blank text only and swaps the background to match the clickable state.
     */
    private void setBtnOK() {

        if (   !"".equals(id_et_password_old.getText().toString().trim())
                && !"".equals(id_et_password_new.getText().toString().trim())
                && !"".equals(id_et_password_new_confirm.getText().toString().trim())

                ) {
            btn_ok.setClickable(true);
            btn_ok.setBackground(getResources().getDrawable(R.drawable.shape_btn_login_pressed));
        } else {
            btn_ok.setClickable(false);
            btn_ok.setBackground(getResources().getDrawable(R.drawable.shape_btn_login_nor));
        }
    }
}
