// Plain in-memory stand-in for the Tencent IM SDK, written for this app.
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private final Map<String, TIMGroupReceiveMessageOpt> options = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void modifyReceiveMessageOpt(String groupId, TIMGroupReceiveMessageOpt opt, TIMCallBack cb) {
        if (groupId == null || groupId.isEmpty() || opt == null) {
            TIMManager.fail(cb, 6017, "invalid params");
            return;
        }
        options.put(groupId, opt);
        TIMManager.ok(cb);
    }

    // stand-in getter: the stored option, ReceiveAndNotify (the IM default) when it was never set
    public TIMGroupReceiveMessageOpt getReceiveMessageOpt(String groupId) {
        TIMGroupReceiveMessageOpt opt = options.get(groupId);
        return opt == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : opt;
    }
}
