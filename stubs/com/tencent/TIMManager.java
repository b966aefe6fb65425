// Plain in-memory stand-in for the Tencent IM SDK, written for this app.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private static long lastTime;

    private volatile String loginUser = "";
    // key: login user, type and peer
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    // succeeds for any non-empty identifier and user sig
    public void login(String identifier, String userSig, TIMCallBack cb) {
        // No server is asked here, while the real SDK has the IM service verify the user sig, so a
        // sig it would reject still logs in with this stub.
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            fail(cb, 6017, "invalid params");
            return;
        }
        loginUser = identifier;
        ok(cb);
    }

    public void logout(TIMCallBack cb) {
        loginUser = "";
        ok(cb);
    }

    // "" when nobody is logged in
    public String getLoginUser() {
        return loginUser;
    }

    /**
     * Conversations and their messages live only in this process, one per login user, type and
     * peer, whereas the real SDK syncs them with the IM server.
     */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = loginUser + "/" + type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void notifyNew(TIMMessage msg) {
        final List<TIMMessage> msgs = Collections.singletonList(msg);
        post(() -> {
            for (TIMMessageListener listener : listeners) {
                listener.onNewMessages(msgs);
            }
        });
    }

    static synchronized long nextTime() {
        lastTime = Math.max(System.currentTimeMillis() / 1000, lastTime + 1);
        return lastTime;
    }

    // every callback runs on the main thread
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void ok(TIMCallBack cb) {
        if (cb != null) {
            post(cb::onSuccess);
        }
    }

    static void fail(TIMCallBack cb, int code, String desc) {
        if (cb != null) {
            post(() -> cb.onError(code, desc));
        }
    }

    static <T> void done(TIMValueCallBack<T> cb, T data) {
        if (cb != null) {
            post(() -> cb.onSuccess(data));
        }
    }

    static <T> void fail(TIMValueCallBack<T> cb, int code, String desc) {
        if (cb != null) {
            post(() -> cb.onError(code, desc));
        }
    }
}
