package com.altara.genshangtraveler.business;

import com.altara.genshangtraveler.bean.group.MemberEntity;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Rule: the detail screen's bottom bar from the member's role, join status and admin flag. */
public class GroupPersonDetailedBizTest {

    private final GroupPersonDetailedBiz biz = new GroupPersonDetailedBiz(null);

    @Test
    public void bottomBarFollowsCurrentUserRoleJoinAndAdmin() {
        // the current user gets no bar, whatever the rest
        assertEquals(0, bar("{isCurrentUser:1,role:1,joinStatus:1,isAdmin:1}"));
        // leader: joined 2, not joined 1
        assertEquals(2, bar("{role:1,joinStatus:1}"));
        assertEquals(1, bar("{role:1,joinStatus:0}"));
        // tourist: 0 either way
        assertEquals(0, bar("{role:3,joinStatus:1}"));
        assertEquals(0, bar("{role:3,joinStatus:0}"));
        // guide: 2 only when joined and admin
        assertEquals(2, bar("{role:2,joinStatus:1,isAdmin:1}"));
        assertEquals(0, bar("{role:2,joinStatus:1,isAdmin:0}"));
        assertEquals(0, bar("{role:2,joinStatus:0,isAdmin:1}"));
        // unknown values: 2
        assertEquals(2, bar("{role:2,joinStatus:1,isAdmin:5}"));
        assertEquals(2, bar("{role:3,joinStatus:4}"));
        assertEquals(2, bar("{role:0,joinStatus:1}"));
    }

    private int bar(String json) {
        return biz.getBottomBarType(new Gson().fromJson(json, MemberEntity.class));
    }
}
