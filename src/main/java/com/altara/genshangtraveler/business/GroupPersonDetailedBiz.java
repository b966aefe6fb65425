/*
 * Sends five kinds of signed team-member requests and maps a member record to a bottom bar type.
 * Each network method does the same steps. It reads the app token and a new timestamp, puts them
 * in a map with a fixed client id, version "1.0" and the call's own arguments, then signs the map.
 * It then passes the same values, one by one, to an RXClientGenerator client method. Results go to
 * the given OnNetLinListener on the Android main thread. Every call writes its subscription into
 * the shared activity field and hands it to addSub. getBottomBarType makes no network call and
 * depends only on the entity's flags.
 */
package com.altara.genshangtraveler.business;

import com.panggirl.androidtoolbox.GetTimestamp;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.SuperBaseActivity;
import com.altara.genshangtraveler.bean.group.MemberEntity;
import com.altara.genshangtraveler.listener.OnNetLinListener;
import com.altara.genshangtraveler.utils.SignUtil;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupPersonDetailedBiz {

    /**
     * The activity whose subscription field every call overwrites and whose addSub receives that
     * subscription; nothing else in this class uses it.
     */
    private SuperBaseActivity activity;

    public GroupPersonDetailedBiz(SuperBaseActivity activity) {
        this.activity = activity;
    }

    public void callNetGetTeamMemberDetail(String memberId, final OnNetLinListener onNetLinListener) {

        // Token and timestamp are read once into locals, so the values covered by the signature
        // are the very ones sent as request arguments.
        final String token = MyApplication.getInstance().getToken();
        final String tsp = GetTimestamp.getTimestamp();

        Map<String, Object> params = new HashMap();
        params.put("client_id", "CLIENT_ID_PLACEHOLDER");
        params.put("memberId", memberId);
        params.put("access_token", token);
        params.put("timestamp", tsp);
        params.put("ver", "1.0");

        // If SignUtil.sign throws SignatureException, the stack trace is printed and signStr stays
        // null; the request below is still built and sent with that null.
        String signStr = null;

        try {
            signStr = SignUtil.sign(params, "SIGN_SECRET_PLACEHOLDER");
        } catch (SignatureException e) {
            e.printStackTrace();
        }

        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) makes
        // both listener callbacks run where views may be touched. On error, netFailed gets no
        // details of the throwable.
        activity.subscription = RXClientGenerator.getInstance().creatClient()
                .getTeamMemberDetail(memberId, token, "1.0", "CLIENT_ID_PLACEHOLDER", tsp, signStr)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> onNetLinListener.netSuccess(entity),
                        e -> onNetLinListener.netFailed());
        // Because activity.subscription is reassigned on each call, the field refers only to the
        // latest request, while addSub receives each one in turn.
        activity.addSub(activity.subscription);
    }

    /**
     * Uses the same signing scheme as callNetGetTeamMemberDetail, keyed by identifier instead of
     * memberId.
     */
    public void callNetGetUserInfo(String identifier, final OnNetLinListener onNetLinListener) {

        // Same token and timestamp capture as above, so the signed map and the getUserInfo2
        // arguments agree.
        final String token = MyApplication.getInstance().getToken();
        final String tsp = GetTimestamp.getTimestamp();

        Map<String, Object> params = new HashMap();
        params.put("client_id", "CLIENT_ID_PLACEHOLDER");
        params.put("identifier", identifier);
        params.put("access_token", token);
        params.put("timestamp", tsp);
        params.put("ver", "1.0");

        String signStr = null;

        try {
            signStr = SignUtil.sign(params, "SIGN_SECRET_PLACEHOLDER");
        } catch (SignatureException e) {
            e.printStackTrace();
        }

        // identifier goes in the position the other calls use for memberId.
        activity.subscription = RXClientGenerator.getInstance().creatClient()
                .getUserInfo2(identifier, token, "1.0", "CLIENT_ID_PLACEHOLDER", tsp, signStr)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> onNetLinListener.netSuccess(entity),
                        e -> onNetLinListener.netFailed());
        activity.addSub(activity.subscription);
    }

    public void callNetDeleteTempPhone(String memberId, final OnNetLinListener onNetLinListener) {

        // Same signed parameters as callNetGetTeamMemberDetail; only the client method called
        // differs.
        final String token = MyApplication.getInstance().getToken();
        final String tsp = GetTimestamp.getTimestamp();

        Map<String, Object> params = new HashMap();
        params.put("client_id", "CLIENT_ID_PLACEHOLDER");
        params.put("memberId", memberId);
        params.put("access_token", token);
        params.put("timestamp", tsp);
        params.put("ver", "1.0");

        String signStr = null;

        try {
            signStr = SignUtil.sign(params, "SIGN_SECRET_PLACEHOLDER");
        } catch (SignatureException e) {
            e.printStackTrace();
        }

        // The success value from deleteMarkPhone is passed to netSuccess unchanged.
        activity.subscription = RXClientGenerator.getInstance().creatClient()
                .deleteMarkPhone(memberId, token, "1.0", "CLIENT_ID_PLACEHOLDER", tsp, signStr)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> onNetLinListener.netSuccess(bean),
                        e -> onNetLinListener.netFailed());
        activity.addSub(activity.subscription);
    }

    public void callNetSetAdmin(String memberId, int isAdmin, final OnNetLinListener onNetLinListener) {

        final String token = MyApplication.getInstance().getToken();
        final String tsp = GetTimestamp.getTimestamp();

        Map<String, Object> params = new HashMap();
        params.put("client_id", "CLIENT_ID_PLACEHOLDER");
        params.put("memberId", memberId);
        // isAdmin is boxed to an Integer in the Object-valued map, so the signer sees a number,
        // not a string.
        params.put("isAdmin", isAdmin);
        params.put("access_token", token);
        params.put("timestamp", tsp);
        params.put("ver", "1.0");

        String signStr = null;

        try {
            signStr = SignUtil.sign(params, "SIGN_SECRET_PLACEHOLDER");
        } catch (SignatureException e) {
            e.printStackTrace();
        }

        activity.subscription = RXClientGenerator.getInstance().creatClient()
                .setAdministrator(memberId, isAdmin, token, "1.0", "CLIENT_ID_PLACEHOLDER",tsp, signStr)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> onNetLinListener.netSuccess(bean),
                        e -> onNetLinListener.netFailed());
        activity.addSub(activity.subscription);
    }

    public void callNetSendInvite(String memberId, String phone, final OnNetLinListener onNetLinListener) {

        final String token = MyApplication.getInstance().getToken();
        final String tsp = GetTimestamp.getTimestamp();

        Map<String, Object> params = new HashMap();
        params.put("client_id", "CLIENT_ID_PLACEHOLDER");
        params.put("memberId", memberId);
        // phone is signed as well as sent, so the server-side signature check covers it.
        params.put("phone", phone);
        params.put("access_token", token);
        params.put("timestamp", tsp);
        params.put("ver", "1.0");

        String signStr = null;

        try {
            signStr = SignUtil.sign(params, "SIGN_SECRET_PLACEHOLDER");
        } catch (SignatureException e) {
            e.printStackTrace();
        }

        activity.subscription = RXClientGenerator.getInstance().creatClient()
                .sendInvitationMessage(memberId, phone, token, "1.0", "CLIENT_ID_PLACEHOLDER",tsp, signStr)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> onNetLinListener.netSuccess(bean),
                        e -> onNetLinListener.netFailed());
        activity.addSub(activity.subscription);
    }

    // Picks the bottom bar variant (0, 1 or 2) from the member's role, join status and admin flag
    public int getBottomBarType(MemberEntity entity) {

        // Each branch below assigns type, so it is always set before the return.
        int type;

        // Being the current user overrides role, join status and admin flag, giving 0.
        if (entity.getIsCurrentUser() == 1) {
            type = 0;
        } else if (entity.getRole() == 1) {
            // For role 1, only joinStatus 0 gives 1, and no other path in this method returns 1;
            // joinStatus 1 or any other value gives 2.
            if (entity.getJoinStatus() == 1) {
                type = 2;
            } else if (entity.getJoinStatus() == 0) {
                type = 1;
            } else {
                type = 2;
            }

        } else if (entity.getRole() == 3) {
            // Role 3 gives 0 when joinStatus is 0 or 1 and gives 2 otherwise, with no admin check.
            if (entity.getJoinStatus() == 1) {
                type = 0;
            } else if (entity.getJoinStatus() == 0) {
                type = 0;
            } else {
                type = 2;
            }

        } else if (entity.getRole() == 2) {

            // For role 2 with joinStatus 1, the admin flag decides. For example, isAdmin 0 gives
            // 0, while isAdmin 1 gives 2.
            if (entity.getJoinStatus() == 1) {
                if (entity.getIsAdmin() == 1) {
                    type = 2;
                } else if (entity.getIsAdmin() == 0) {
                    type = 0;
                } else {
                    type = 2;
                }
            } else if (entity.getJoinStatus() == 0) {
                // With joinStatus 0, isAdmin 0 and 1 both give 0; only another isAdmin value gives
                // 2.
                if (entity.getIsAdmin() == 1) {
                    type = 0;
                } else if (entity.getIsAdmin() == 0) {
                    type = 0;
                } else {
                    type = 2;
                }
            } else {
                type = 2;
            }
        } else {
            // A role other than 1, 2 or 3 falls back to 2, as do the other unlisted values in each
            // branch above.
            type = 2;
        }

        return type;
    }

}
