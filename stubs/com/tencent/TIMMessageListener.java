// Plain in-memory stand-in for the Tencent IM SDK, written for this app.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    // the stand-in calls every listener; the return value is not used
    boolean onNewMessages(List<TIMMessage> msgs);
}
