package com.altara.genshangtraveler.business;

import com.panggirl.androidtoolbox.GetTimestamp;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.SuperBaseActivity;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeList;
import com.altara.genshangtraveler.listener.OnNetLinListener;
import com.altara.genshangtraveler.utils.SignUtil;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Fetches the notice or gather list of a team and hands the NoticeList to the listener on the main
 * thread. The lists are fetched with markRead 1, so the server marks them read.
 */
public class InformListBiz {

    private SuperBaseActivity activity;
    // The requests of this biz, so unsubscribe() can drop them without touching the activity's
    // other requests.
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public InformListBiz(SuperBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取通知列表
     */
    public void callNetGetNoticeList(String teamId, OnNetLinListener onNetLinListener) {
        final String token = MyApplication.getInstance().getToken();
        final String timestamp = GetTimestamp.getTimestamp();
        String sign = sign(teamId, token, timestamp);
        send(RXClientGenerator.getInstance().creatClient()
                .getNoticeList(teamId, 1, token, "1.0", "YOUR_CLIENT_ID", timestamp, sign), onNetLinListener);
    }

    /**
     * 获取集合列表
     */
    public void callNetGetGatherList(String teamId, OnNetLinListener onNetLinListener) {
        final String token = MyApplication.getInstance().getToken();
        final String timestamp = GetTimestamp.getTimestamp();
        String sign = sign(teamId, token, timestamp);
        send(RXClientGenerator.getInstance().creatClient()
                .getGatherList(teamId, 1, token, "1.0", "YOUR_CLIENT_ID", timestamp, sign), onNetLinListener);
    }

    /**
     * Drops the pending requests; their listeners are not called any more.
     */
    public void unsubscribe() {
        subscriptions.clear();
    }

    // Signs the same values the request sends; on SignatureException the request goes out with a
    // null sign.
    private String sign(String teamId, String token, String timestamp) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("teamId", teamId);
        params.put("markRead", 1);
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("access_token", token);
        params.put("timestamp", timestamp);
        params.put("ver", "1.0");
        try {
            return SignUtil.sign(params, "YOUR_APP_SECRET");
        } catch (SignatureException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void send(Observable<NoticeList> call, OnNetLinListener onNetLinListener) {
        activity.subscription = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(noticeList -> onNetLinListener.netSuccess(noticeList),
                        throwable -> onNetLinListener.netFailed());
        subscriptions.add(activity.subscription);
        activity.addSub(activity.subscription);
    }
}
