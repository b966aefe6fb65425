/*
 * Sends two confirmation requests for a team, one for a notice and one for a gather, and both are
 * built the same way. Each method reads the current token from the application instance and takes
 * a fresh timestamp. It puts the ids and client fields into a map and signs that map with
 * SignUtil. The signed values go to the matching call on the client from RXClientGenerator, which
 * runs on the io scheduler and reports to the listener on the Android main thread. The
 * subscription is stored in the activity's field and passed to addSub.
 */
package com.altara.genshangtraveler.business;

import com.panggirl.androidtoolbox.GetTimestamp;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.SuperBaseActivity;
import com.altara.genshangtraveler.listener.OnNetLinListener;
import com.altara.genshangtraveler.utils.SignUtil;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InformYesBiz {
    /**
     * 确认通知单
     *
     * @param activity
     * @param mTeamId
     * @param id
     * @param onNetLinListener
     */
    public void callNetComfirmNotice(SuperBaseActivity activity, String mTeamId, String id, OnNetLinListener onNetLinListener) {
        // The token and timestamp are read on each call, so every request is signed over the
        // values current when it is made.
        final String token = MyApplication.getInstance().getToken();
        final String version = "1.0";
        final String clientId = "YOUR_CLIENT_ID";
        final String timestamp = GetTimestamp.getTimestamp();

        // The sign is computed from this map alone, so its values must equal the separate
        // arguments passed to comfirmNotice below.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("noticeId", id);
        params.put("teamId", mTeamId);
        params.put("client_id", clientId);
        params.put("access_token", token);
        params.put("timestamp", timestamp);
        params.put("ver", version);
        String sign = null;
        try {
            sign = SignUtil.sign(params, "YOUR_APP_SECRET");
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        // A successful response is handed unchanged to netSuccess; any error reaches netFailed
        // without the throwable.
        activity.subscription = RXClientGenerator.getInstance().creatClient().comfirmNotice(id, mTeamId, token, version, clientId, timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onNetLinListener.netSuccess(response),
                        throwable -> onNetLinListener.netFailed());
        // The field is reassigned on each call, so it is passed to addSub at once, before a later
        // call can replace it.
        activity.addSub(activity.subscription);
    }

    /**
     * 确认集合单
     *
     * @param activity
     * @param mTeamId
     * @param id
     * @param onNetLinListener
     */
    public void callNetComfirmGather(SuperBaseActivity activity, String mTeamId, String id, OnNetLinListener onNetLinListener) {
        final String token = MyApplication.getInstance().getToken();
        final String version = "1.0";
        final String clientId = "YOUR_CLIENT_ID";
        final String timestamp = GetTimestamp.getTimestamp();

        // Built as in callNetComfirmNotice, with the gather id under the same noticeId key; these
        // values must match the arguments given to comfirmGather.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("noticeId", id);
        params.put("teamId", mTeamId);
        params.put("client_id", clientId);
        params.put("access_token", token);
        params.put("timestamp", timestamp);
        params.put("ver", version);
        String sign = null;
        try {
            sign = SignUtil.sign(params, "YOUR_APP_SECRET");
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        activity.subscription = RXClientGenerator.getInstance().creatClient().comfirmGather(id, mTeamId, token, version, clientId, timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onNetLinListener.netSuccess(response),
                        throwable -> onNetLinListener.netFailed());
        activity.addSub(activity.subscription);
    }
}
