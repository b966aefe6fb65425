// Plain in-memory stand-in for the Tencent IM SDK, written for this app.
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    /**
     * Face urls stay only in this process's memory, one per login user, whereas the real SDK keeps
     * profiles on the IM server.
     */
    private final Map<String, String> faceUrls = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    // the login user's profile: face url "" unless set
    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            TIMManager.fail(cb, 6014, "not logged in");
            return;
        }
        String faceUrl = faceUrls.get(user);
        TIMManager.done(cb, new TIMUserProfile(user, faceUrl == null ? "" : faceUrl));
    }

    public void setFaceUrl(String faceUrl, TIMCallBack cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            TIMManager.fail(cb, 6014, "not logged in");
            return;
        }
        faceUrls.put(user, faceUrl == null ? "" : faceUrl);
        TIMManager.ok(cb);
    }
}
