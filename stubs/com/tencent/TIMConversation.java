// Plain in-memory stand-in for the Tencent IM SDK, written for this app.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    // oldest first
    private final List<TIMMessage> msgs = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            TIMManager.fail(cb, 6014, "not logged in");
        } else if (!add(msg, user, true)) {
            TIMManager.fail(cb, 6017, "invalid params");
        } else {
            TIMManager.done(cb, msg);
        }
    }

    // The latest count messages before last (before the end when last is null), newest first
    // like the real SDK.
    public synchronized void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        int end = last == null ? msgs.size() : Math.max(0, msgs.indexOf(last));
        List<TIMMessage> list = new ArrayList<>();
        for (int i = end - 1; i >= 0 && list.size() < count; i--) {
            list.add(msgs.get(i));
        }
        TIMManager.done(cb, list);
    }

    /**
     * A message from sender arrives in this conversation, as from the server: it is stored and
     * passed to the TIMMessageListeners on the main thread.
     */
    public void deliverMessage(String sender, TIMMessage msg) {
        if (sender == null || sender.isEmpty()
                || !add(msg, sender, sender.equals(TIMManager.getInstance().getLoginUser()))) {
            throw new IllegalArgumentException("sender and a new message with elements are needed");
        }
        TIMManager.getInstance().notifyNew(msg);
    }

    private synchronized boolean add(TIMMessage msg, String sender, boolean self) {
        if (msg == null || msg.getElementCount() == 0 || msg.conversation != null) {
            return false;
        }
        msg.sender = sender;
        msg.self = self;
        msg.conversation = this;
        msg.time = TIMManager.nextTime();
        msgs.add(msg);
        return true;
    }
}
