// Plain in-memory stand-in for the Tencent IM SDK, written for this app.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    // set when the message is sent or delivered
    long time;
    boolean self;
    String sender = "";
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public long getElementCount() {
        return elems.size();
    }

    // seconds; distinct for every message
    public long timestamp() {
        return time;
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    // null until the message is sent or delivered
    public TIMConversation getConversation() {
        return conversation;
    }
}
