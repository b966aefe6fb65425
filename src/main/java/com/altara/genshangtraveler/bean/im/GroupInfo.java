package com.altara.genshangtraveler.bean.im;

import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;

/**
 * 群信息。The receive option is read from IM each time, so it shows a change made through
 * TIMGroupManager.modifyReceiveMessageOpt at once; ReceiveAndNotify for a group whose option
 * was never set.
 */
public class GroupInfo {

    private static GroupInfo instance;

    private GroupInfo() {
    }

    public static synchronized GroupInfo getInstance() {
        if (instance == null) {
            instance = new GroupInfo();
        }
        return instance;
    }

    public TIMGroupReceiveMessageOpt getGroupReceiveMessageOpt(String groupId) {
        return TIMGroupManager.getInstance().getReceiveMessageOpt(groupId);
    }
}
