/*
 * Builds signed requests for the reply lists and the replies of a notice or a gather, and hands
 * each result to an OnNetLinListener on the main thread. Each public call reads the token from
 * MyApplication and a fresh timestamp. It then builds the common values with params, adds "id" for
 * the list calls, signs the map with sign and passes the Observable to send. send runs the request
 * on the io scheduler, delivers the result on the main thread and registers the Subscription with
 * the activity.
 */
package com.altara.genshangtraveler.business;

import com.panggirl.androidtoolbox.GetTimestamp;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.SuperBaseActivity;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeReplyEntity;
import com.altara.genshangtraveler.listener.OnNetLinListener;
import com.altara.genshangtraveler.utils.SignUtil;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reply lists and replies of a notice or a gather. The list calls pass a NoticeReplyList to the
 * listener, the reply calls a BaseResponse, both on the main thread.
 */
public class InformReplyBiz {

    private SuperBaseActivity activity;

    public InformReplyBiz(SuperBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 通知回复列表
     */
    public void callNetGetNoticeReplyList(String id, OnNetLinListener onNetLinListener) {
        final String token = MyApplication.getInstance().getToken();
        final String timestamp = GetTimestamp.getTimestamp();
        // The signed map has to hold the same query values the request sends: the token and
        // timestamp locals feed both, and the id put next is the same id passed to the client
        // method.
        Map<String, Object> params = params(token, timestamp);
        params.put("id", id);
        send(RXClientGenerator.getInstance().creatClient()
                .getNoticeReplyList(id, token, "1.0", "YOUR_CLIENT_ID", timestamp, sign(params)), onNetLinListener);
    }

    /**
     * 集合回复列表
     */
    public void callNetGetGatherReplyList(String id, OnNetLinListener onNetLinListener) {
        final String token = MyApplication.getInstance().getToken();
        final String timestamp = GetTimestamp.getTimestamp();
        Map<String, Object> params = params(token, timestamp);
        params.put("id", id);
        send(RXClientGenerator.getInstance().creatClient()
                .getGatherReplyList(id, token, "1.0", "YOUR_CLIENT_ID", timestamp, sign(params)), onNetLinListener);
    }

    /**
     * 回复通知. The reply travels in the body, which is not signed.
     */
    public void callNetReplyNotice(NoticeReplyEntity noticeReplyEntity, OnNetLinListener onNetLinListener) {
        final String token = MyApplication.getInstance().getToken();
        final String timestamp = GetTimestamp.getTimestamp();
        // The reply calls sign only the four common values with no id, since the NoticeReplyEntity
        // is passed as a separate argument and never enters the map.
        send(RXClientGenerator.getInstance().creatClient()
                .replyNotice(noticeReplyEntity, token, "1.0", "YOUR_CLIENT_ID", timestamp, sign(params(token, timestamp))), onNetLinListener);
    }

    /**
     * 回复集合
     */
    public void callNetReplyGather(NoticeReplyEntity noticeReplyEntity, OnNetLinListener onNetLinListener) {
        final String token = MyApplication.getInstance().getToken();
        final String timestamp = GetTimestamp.getTimestamp();
        send(RXClientGenerator.getInstance().creatClient()
                .replyGather(noticeReplyEntity, token, "1.0", "YOUR_CLIENT_ID", timestamp, sign(params(token, timestamp))), onNetLinListener);
    }

    // The four common values every request sends.
    private Map<String, Object> params(String token, String timestamp) {
        // A new map on each call, so the list calls can add "id" without affecting other requests.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("access_token", token);
        params.put("timestamp", timestamp);
        params.put("ver", "1.0");
        return params;
    }

    // On SignatureException the trace is printed and the request goes out with a null sign.
    private String sign(Map<String, Object> params) {
        try {
            // SignUtil wraps any HMAC failure in SignatureException, so this catch covers every
            // failure of the signing step.
            return SignUtil.sign(params, "YOUR_APP_SECRET");
        } catch (SignatureException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Generic so that the Observable of any client method, list or reply, can be passed.
     */
    private <T> void send(Observable<T> call, OnNetLinListener onNetLinListener) {
        // Each call overwrites activity.subscription; earlier requests stay reachable only through
        // addSub. Any error reaches the listener only as netFailed(), without the Throwable.
        activity.subscription = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> onNetLinListener.netSuccess(bean),
                        throwable -> onNetLinListener.netFailed());
        // This biz keeps no reference of its own, so cancelling the request is left to the
        // activity.
        activity.addSub(activity.subscription);
    }
}
