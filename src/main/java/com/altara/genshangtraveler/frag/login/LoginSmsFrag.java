/*
 * SMS verification-code login screen that reuses the password login layout, relabelling the
 * password field and showing a send-code button. onCreate records login way 1 in shared
 * preferences. Two text watchers keep the login button enabled only while both fields hold text.
 * The send-code button validates the phone number, signs a parameter map and sends the request off
 * the main thread; on success it starts a resend timer and moves focus to the code field. The
 * login button validates the input again and passes the values to LoginActivity.onLogin with the
 * type "sms_verification".
 */
package com.altara.genshangtraveler.frag.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.panggirl.androidtoolbox.GetTimestamp;
import com.tencent.qcloud.tlslibrary.helper.Util;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.activity.login.LoginActivity;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.BaseFragment;
import com.altara.genshangtraveler.bean.BaseResponse;
import com.altara.genshangtraveler.utils.ButtonUtils;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginSmsFrag extends BaseFragment implements View.OnClickListener {
    private EditText inputPhoneNum;
    private EditText inputPassword;
    private TextView countryCodeTV;
    private Button sendCodeBTN;
    private LoadingDialog loadingDialog;
    /**
     * Cast in onCreate, so this fragment must be hosted by a LoginActivity or a ClassCastException
     * is thrown.
     */
    private LoginActivity activity;
    private Button btn_login;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (LoginActivity) getActivity();
        SharedPreferences settings = getActivity().getSharedPreferences("com.altara.genshang.GENSHAGN_SETING",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // 1 验证码登录
        editor.putInt("com.altara.genshang.LOGIN_WAY", 1);
        // commit writes synchronously, so the value is stored before onCreate returns.
        editor.commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new dialog is created each time the view is created; both request callbacks stop it.
        loadingDialog = new LoadingDialog();
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
    }

    private void findView(View view) {
        countryCodeTV = (TextView) view.findViewById(R.id.countryCodeTV);
        TextView passwordTV = (TextView) view.findViewById(R.id.passwordTV);
        passwordTV.setText("验证码");
        sendCodeBTN = (Button) view.findViewById(R.id.sendCodeBTN);
        sendCodeBTN.setVisibility(View.VISIBLE);
        sendCodeBTN.setOnClickListener(this);
        btn_login = (Button) view.findViewById(R.id.btn_login);
        // The button starts disabled; changeLoginBtnState(false) below also applies the normal
        // background.
        btn_login.setClickable(false);
        btn_login.setOnClickListener(this);
        inputPhoneNum = (EditText) view.findViewById(R.id.input_phoneNumET);
        inputPassword = (EditText) view.findViewById(R.id.input_passwordET);
        inputPassword.setHint("请输入验证码");
        changeLoginBtnState(false);
        inputPhoneNum.setFocusable(true);
        inputPhoneNum.setFocusableInTouchMode(true);
        inputPhoneNum.requestFocus();
        // This watcher and the one on inputPassword mirror each other: each checks its own new
        // text together with the other field's text. TextUtils.isEmpty only tests length, so a
        // field holding only spaces counts as filled. Example: phone "138" with an empty code
        // keeps the button disabled; typing one character into the code field enables it.
        inputPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString()) &&
                        !TextUtils.isEmpty(inputPassword.getText().toString())) {
                    changeLoginBtnState(true);
                } else {
                    changeLoginBtnState(false);
                }
            }


        });
        inputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString()) &&
                        !TextUtils.isEmpty(inputPhoneNum.getText().toString())) {
                    changeLoginBtnState(true);
                } else {
                    changeLoginBtnState(false);
                }
            }


        });
    }

    private void changeLoginBtnState(boolean isPressed) {
        // Clickability and background always change together, so a disabled button also looks
        // disabled.
        btn_login.setClickable(isPressed);
        if (isPressed) {
            btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_login_pressed));
            btn_login.setClickable(true);
        } else {
            btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_login_nor));
            btn_login.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendCodeBTN:
                doSendVerityCode();
                break;
            case R.id.btn_login:
                doLogin();
                break;
            default:
                break;
        }
    }

    private void doLogin() {
        // The country code here is fixed and not read from countryCodeTV.
        String countrycode = "+86";
        String phoneNumber = inputPhoneNum.getText().toString().trim();
        String checkCode = inputPassword.getText().toString().trim();
        // Checks run in order, phone before code, so at most one toast appears and onLogin runs
        // only when both pass. The phone is trimmed here but not in doSendVerityCode.
        if (!Util.validPhoneNumber(countrycode, phoneNumber)) {
            Util.showToast(getActivity(), "请输入正确的手机号");
            return;
        } else if (checkCode.length() == 0) {
            Util.showToast(getActivity(), "请输入验证码");
            return;
        }
        ((LoginActivity) getActivity()).onLogin("sms_verification", countrycode, phoneNumber, checkCode);
    }

    /**
     * 验证方式为短信时，获取短信验证码（联网操作）
     */
    private void doSendVerityCode() {
        // This value is used only for validation; the number sent to the server is formatted with
        // "+86".
        final String countrycode = countryCodeTV.getText().toString().trim();
        String phoneNumber = inputPhoneNum.getText().toString();
        if (!Util.validPhoneNumber(countrycode, phoneNumber)) {
            Util.showToast(getActivity(), "请输入正确的手机号");
        } else {
            // Shown only once the number has passed validation; the success callback and the error
            // callback each stop it.
            loadingDialog.show(false, getActivity().getFragmentManager());

            // The same phone, client id, version and time values go both into the signed map and
            // into the arguments of sendValidCode. That is why time is read once and reused
            // instead of fetched again.
            Map<String, Object> map = new HashMap<>();
            map.put("client_id", "YOUR_CLIENT_ID");
            map.put("phone", Util.getWellFormatMobile("+86", phoneNumber));
            String time = GetTimestamp.getTimestamp();
            map.put("timestamp", time);
            map.put("ver", "1.0");
            // If signing throws, sign stays null and the request is still sent with that null
            // value.
            String sign = null;
            try {
                sign = SignUtil.sign(map, "YOUR_APP_SECRET");
            } catch (SignatureException e) {
                e.printStackTrace();
            }

            unsubscribe();
            // The request runs on the io scheduler, and the callbacks run on the main thread
            // because they touch views and show toasts. It is kept, so onDestroyView cancels it.
            addSub(RXClientGenerator.getInstance().creatClient().
                    sendValidCode(Util.getWellFormatMobile("+86", phoneNumber),
                            "1.0", "YOUR_CLIENT_ID", time, sign).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<BaseResponse>() {
                        @Override
                        public void call(BaseResponse response) {
                            loadingDialog.stop();
                            // Code 0 means the code was sent: a toast appears, the resend timer
                            // starts on sendCodeBTN, and focus moves to the code field. Code 8
                            // shows the server's own message, -111111111 shows a fixed notice, and
                            // any other code shows the generic auth error.
                            if (response.getRetCode() == 0) {
                                Toast.makeText(getActivity(), "验证码已通过短信发送", Toast.LENGTH_SHORT).show();
                                ButtonUtils.startTimer(getActivity(), sendCodeBTN, "获取验证码", "重新发送", 60, 1);
                                inputPassword.setFocusable(true);
                                inputPassword.setFocusableInTouchMode(true);
                                inputPassword.requestFocus();
                            } else if (response.getRetCode() == 8) {
                                Util.showToast(getActivity(), response.getRetMsg());
                            } else if (response.getRetCode() == -111111111){
                                Toast.makeText(getActivity(), "由于未受邀请，暂时无法登录，请期待后续功能的陆续开放", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.auth_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any error from the request also stops the loading dialog, so it does
                            // not stay on screen.
                            loadingDialog.stop();
                            Toast.makeText(getActivity(), R.string.auth_error, Toast.LENGTH_SHORT).show();
                        }
                    }));
        }
    }
}
