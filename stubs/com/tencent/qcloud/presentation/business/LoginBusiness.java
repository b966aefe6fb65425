// Plain in-memory stand-in for a helper of the Tencent IM SDK demo, written for this app.
package com.tencent.qcloud.presentation.business;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

public class LoginBusiness {

    // sdkAppId and accountType choose the app on the real service; the stand-in has only one
    public static void loginIm(String identifier, String userSig, int sdkAppId, int accountType, TIMCallBack callBack) {
        TIMManager.getInstance().login(identifier, userSig, callBack);
    }

    public static void logout(TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }
}
