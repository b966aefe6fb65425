/*
 * Fetches who has responded to a notice or to a gather, by its id. Both methods sign a map of the
 * id, token, version, client id and timestamp with SignUtil. They then pass the same values and
 * the sign to the matching client call. That call runs on the io scheduler and its result reaches
 * the listener on the Android main thread. No activity is involved, and the subscription is not
 * kept.
 */
package com.altara.genshangtraveler.business;

import com.panggirl.androidtoolbox.GetTimestamp;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.listener.OnNetLinListener;
import com.altara.genshangtraveler.utils.SignUtil;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InformYesStateBiz {

    /**
     * 发送请求获取通知单应答名单
     *
     * @param id
     * @param onNetLinListener
     */
    public void callNetGetNoticeComfirmList(String id, OnNetLinListener onNetLinListener) {
        final String token = MyApplication.getInstance().getToken();
        final String version = "1.0";
        final String clientId = "YOUR_CLIENT_ID";
        final String timestamp = GetTimestamp.getTimestamp();

        // The map holds only the id and the four client fields, and these are what the sign
        // covers; they must equal the values passed to getNoticeComfirmList.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("access_token", token);
        params.put("ver", version);
        params.put("client_id", clientId);
        params.put("timestamp", timestamp);
        String sign = null;
        try {
            sign = SignUtil.sign(params, "YOUR_APP_SECRET");
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        // The result goes to netSuccess unchanged; an error calls netFailed with no detail.
        RXClientGenerator.getInstance().creatClient().getNoticeComfirmList(id, token, version, clientId, timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(noticeList -> onNetLinListener.netSuccess(noticeList),
                        throwable -> onNetLinListener.netFailed());
    }

    /**
     * 请求获取集合单应答名单
     *
     * @param id
     * @param onNetLinListener
     */
    public void callNetGetGatherComfirmList(String id, OnNetLinListener onNetLinListener) {
        final String token = MyApplication.getInstance().getToken();
        final String version = "1.0";
        final String clientId = "YOUR_CLIENT_ID";
        final String timestamp = GetTimestamp.getTimestamp();

        // This uses the same field set as the notice list request; only the client call below
        // differs.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("access_token", token);
        params.put("ver", version);
        params.put("client_id", clientId);
        params.put("timestamp", timestamp);
        String sign = null;
        try {
            sign = SignUtil.sign(params, "YOUR_APP_SECRET");
        } catch (SignatureException e) {
            e.printStackTrace();
        }

        RXClientGenerator.getInstance().creatClient().getGatherComfirmList(id, token, version, clientId, timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(noticeList -> onNetLinListener.netSuccess(noticeList),
                        throwable -> onNetLinListener.netFailed());
    }
}
