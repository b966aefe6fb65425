/*
 * Runs the phone-number login as a chain of calls: onLogin requests a token, checkCode checks it
 * and registers the device, and the device update's reply goes to loginTim, which signs in to the
 * IM service with this activity as its callback. Each network step runs on the io scheduler and
 * delivers its result on the main thread. Credentials are written into the app-wide IM data and
 * the UserInfo singleton as they arrive. The loading dialog shown in onLogin is stopped on every
 * failure branch and in onSuccess.
 */
package com.altara.genshangtraveler.activity.login;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.panggirl.androidtoolbox.DeviceInfoHelper;
import com.panggirl.androidtoolbox.DeviceUuidFactory;
import com.panggirl.androidtoolbox.GetTimestamp;
import com.tencent.TIMCallBack;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.tlslibrary.helper.Util;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.activity.DialogActivity;
import com.altara.genshangtraveler.activity.HomeActivity;
import com.altara.genshangtraveler.activity.personalCenter.ExitLoginActivity;
import com.altara.genshangtraveler.apiservice.rx.RXApiConstants;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.apiservice.rx.RXLoginAPIService;
import com.altara.genshangtraveler.base.BaseFragmentActivity;
import com.altara.genshangtraveler.bean.AccessToken;
import com.altara.genshangtraveler.bean.DeviceMsg;
import com.altara.genshangtraveler.bean.LoginIMMsg;
import com.altara.genshangtraveler.bean.UserInfo;
import com.altara.genshangtraveler.bean.im.GroupInfo;
import com.altara.genshangtraveler.frag.login.LoginSmsFrag;
import com.altara.genshangtraveler.receiver.im.PushUtil;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;
import com.altara.genshangtraveler.view.loading.AVLoadingIndicatorDialog;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements TIMCallBack so that LoginBusiness.loginIm reports its outcome back through onSuccess
 * and onError below.
 */
public class LoginActivity extends BaseFragmentActivity implements TIMCallBack {
    private LoginSmsFrag verifyCodeFrag;

    private Fragment mTempFragMent;
    private LoadingDialog loadingDialog;
    private AVLoadingIndicatorDialog dialog;
    public enum FragmentType {
        PASSWORDFRAG, VERIFYCODEFRAG,
    }
    private final String TAG = getClass().getSimpleName();
    /**
     * Overrides the base-class layout hook: the SMS fragment is added to fragment_container here,
     * so the screen opens on code-based login.
     */
    @Override
    protected void setContentViewId() {
        setContentView(R.layout.activity_login);
        initTitle();
        verifyCodeFrag = new LoginSmsFrag();
        mTempFragMent = verifyCodeFrag;
        loadingDialog = new LoadingDialog();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, verifyCodeFrag).commit();
    }

    /**
     * Nothing else to prepare; all views and the fragment are set up in setContentViewId.
     */
    @Override
    protected void initContent() {
    }

    /**
     * Hides the title bar's logo and shows the app name in the centre title.
     */
    private void initTitle(){
        findViewById(R.id.bar_logo).setVisibility(View.GONE);
        TextView title=(TextView)findViewById(R.id.bar_center_title);
        title.setText(getResources().getString(R.string.app_name));
    }

    /**
     *  登陆im服务器
     */
    public void loginTim(LoginIMMsg loginIMMsg){
        // A null response only stops the loading dialog and shows no message. On retCode 0 the
        // identifier and user signature are copied both into the app-wide IM data and into
        // UserInfo before the IM login starts.
        if (loginIMMsg!=null){
            if (loginIMMsg.getRetCode()==0){
                MyApplication.getInstance().getImdata().setIdentifier(loginIMMsg.getIdentifier());
                MyApplication.getInstance().getImdata().setUsersig(loginIMMsg.getUsersig());
                MyApplication.getInstance().getImdata().setCloud_Sign(loginIMMsg.getCloudSign());
                MyApplication.getInstance().getImdata().setH5baselink(loginIMMsg.getH5BaseLink());
                UserInfo.getInstance().setId(loginIMMsg.getIdentifier());
                UserInfo.getInstance().setUserSig(loginIMMsg.getUsersig());
                // The message and group singletons are created and the friendship and group events
                // initialised before loginIm is called.
                MessageEvent.getInstance();
                GroupInfo.getInstance();
                FriendshipEvent.getInstance().init();
                GroupEvent.getInstance().init();
                // No dialog stop here: the result arrives later in onSuccess or onError, and both
                // of them stop it.
                LoginBusiness.loginIm(loginIMMsg.getIdentifier(), loginIMMsg.getUsersig(), RXApiConstants.getTIMAppid(),
                        RXApiConstants.getTIMAccounType(),this);
            }else {
                // Any non-zero retCode from the device update ends the flow with the generic
                // server error.
                Toast.makeText(this,R.string.server_error,Toast.LENGTH_SHORT).show();
                loadingDialog.stop();
            }
        }else{
            loadingDialog.stop();
        }
    }

    /**
     * The grant type decides whether the last argument is a password or a verification code; the
     * phone number is combined with the country code by Util.getWellFormatMobile before sending.
     */
    public void onLogin(String granType,String countryCode,String phoneNum,String pwOrvCode) {
        loadingDialog.show(false, getFragmentManager());
        // Subscriptions the activity already holds are cleared before the new login request is
        // added.
        subscriptions.clear();
        addSub(RXLoginAPIService.getInstance()
                .creatClient().doLogin("YOUR_CLIENT_KEY", "YOUR_CLIENT_ID",granType, Util.getWellFormatMobile(countryCode, phoneNum),pwOrvCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accessToken -> checkCode(accessToken),
                        throwable -> setError()));
    }

    /**
     * retCode 3 gets its own wrong-verification-code message, any other non-zero code gets the
     * generic server error, and only 0 goes on to the device update.
     */
    private void checkCode(AccessToken accessToken){
        if (accessToken.getRetCode() == 3){
            Toast.makeText(this,"验证码输入错误，请检查后重试",Toast.LENGTH_SHORT).show();
            loadingDialog.stop();
        }else if (accessToken.getRetCode() != 0){
            Toast.makeText(this,R.string.server_error,Toast.LENGTH_SHORT).show();
            loadingDialog.stop();
        }else if (accessToken.getRetCode() == 0){
            // Describes this device for the update call: push registration id from the app params,
            // model, the fixed type Android, a UUID from DeviceUuidFactory and the system version.
            final DeviceMsg deviceMsg=new DeviceMsg();
            String regID = (String) MyApplication.getInstance().getParam(MyApplication.MIPUSH_REGID);
            Log.w(TAG, "regid: " + regID);
            deviceMsg.setRegid(regID);
            deviceMsg.setDeviceModel(DeviceInfoHelper.getDeviceInfo(DeviceInfoHelper.Type.MODEL));
            deviceMsg.setDeviceType("Android");
            deviceMsg.setDeviceUuid(new DeviceUuidFactory(this).getDeviceUuid().toString());
            deviceMsg.setDeviceVersion(DeviceInfoHelper.getDeviceInfo(DeviceInfoHelper.Type.SYSTEMVERSION));
            // The signed parameters are the client id, token, timestamp and version that
            // updateUserDevice also sends, and the same timestamp string is used in both places.
            String timestamp = GetTimestamp.getTimestamp();
            String sign = null;
            Map<String,Object> temp_params = new HashMap<String, Object>();
            temp_params.put("client_id", "YOUR_CLIENT_ID");
            temp_params.put("access_token", accessToken.getAccess_token());
            temp_params.put("timestamp", timestamp);
            temp_params.put("ver", "1.0");
            // If signing throws, the exception is only printed, sign stays null and the request is
            // still sent.
            try {
                sign = SignUtil.sign(temp_params, "YOUR_CLIENT_KEY");
            } catch (SignatureException e) {
                e.printStackTrace();
            }
            // The token, its expires_in value and the local receive time in milliseconds are
            // stored before the device update, so they are already set when loginTim runs.
            MyApplication.getInstance().getImdata().setAccess_token(accessToken.getAccess_token());
            MyApplication.getInstance().getImdata().setExpires_in(accessToken.getExpires_in());
            MyApplication.getInstance().getImdata().setTimestamp_token(System.currentTimeMillis());
            addSub(RXClientGenerator.getInstance().creatClient()
                    .updateUserDevice(deviceMsg,accessToken.getAccess_token(),"1.0","YOUR_CLIENT_ID"
                            ,timestamp,sign).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loginIMMsg -> loginTim(loginIMMsg),
                            throwable -> setError()));
        }
    }
    /**
     * Shared handler for transport errors of both the token request and the device update.
     */
    private void setError(){
        loadingDialog.stop();
        Toast.makeText(this,getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
    }

    /**
     * Called when the IM login fails. Code 6208 opens DialogActivity; every other code calls
     * ExitLoginActivity.logout(null) and shows the login error, leaving the user on this screen.
     */
    @Override
    public void onError(int i, String s) {
        loadingDialog.stop();
        Log.e(TAG, "login error : code " + i + " " + s);
        switch (i){
            case 6208:
                startActivity(new Intent(LoginActivity.this,DialogActivity.class));
                break;
            default:
                ExitLoginActivity.logout(null);
                Toast.makeText(this,getString(R.string.login_error),Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Called when the IM login succeeds: creates the PushUtil singleton, then starts HomeActivity
     * and finishes this activity, so Back does not return to login.
     */
    @Override
    public void onSuccess() {
        loadingDialog.stop();
        Log.i(TAG, "login succeed");
        PushUtil.getInstance();
        Intent intent=new Intent(LoginActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
