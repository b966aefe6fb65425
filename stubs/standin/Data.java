// Stand-in for the app's server (its stored data), written for this app's tests and tries.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 服务端的内存数据，从 data.json 读入；字段公开，测试可直接查看。
 */
public class Data {
    public List<User> users = new ArrayList<>();
    public List<Team> teams = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    public List<Member> members = new ArrayList<>();
    public List<Item> notices = new ArrayList<>();
    public List<Item> gathers = new ArrayList<>();
    public List<Announcement> announcements = new ArrayList<>();
    public List<Reply> replies = new ArrayList<>();
    /** 用户id → 已读的通知/集合/公告id */
    public Map<String, Set<String>> read = new HashMap<>();
    public List<Currency> currencies = new ArrayList<>();
    /** 请求空列表时的默认币种 */
    public List<String> defaultCurrencies = new ArrayList<>();
    /** 再次提醒、邀请短信的记录 */
    public List<Remind> reminds = new ArrayList<>();
    public List<Invitation> invitations = new ArrayList<>();

    public static class User {
        public String id, userName, realName, sexDescn, phone, photoUrl, password;
        public List<Map<String, String>> cardInfoList = new ArrayList<>();
        /** updateUserDevice 存的设备信息 */
        public Map<String, Object> device;
    }

    public static class Team {
        public String id, name, travelName, photoUrl, teamNumber, startPlace, collectionPlace, flag;
        /** 3 已出行 */
        public int teamStatus;
        public long startDate, collectionTime;
        public List<Destination> destinations = new ArrayList<>();
        public List<Room> rooms = new ArrayList<>();
    }

    public static class Destination {
        public String destination, timeZone;
        public double lat, lng;
    }

    public static class Room {
        public String roomNum;
        public List<Integer> memberIds = new ArrayList<>();
    }

    public static class Group {
        public String id, teamId, name, photoUrl;
    }

    public static class Member {
        public int id;
        /** userId 为空：还没有账号 */
        public String teamId, userId, groupId, realName, photoUrl, phone, markPhone, cardType, cardNum, cardTime;
        /** role 1 领队 2 导游 3 游客；sex 1 男；type 1 成人 2 儿童 */
        public int sex, role, isAdmin, isLeader, type, joinStatus, isPartner;
    }

    /** 通知或集合 */
    public static class Item {
        public String id, teamId, senderName, senderPhotoUrl, content, videoLen, createTime, time, timezone, location, traffic;
        /** 已确认的成员id */
        public Set<Integer> confirmedBy = new LinkedHashSet<>();
    }

    public static class Announcement {
        public String id, teamId, title, content, senderName, createTime;
    }

    public static class Reply {
        public String noticeId, teamId, reply, memberName, photoUrl, createTime;
    }

    public static class Currency {
        public String code, name, nationflagurl;
        /** 1 人民币可兑换的数量 */
        public double rate;
        public boolean hot;
    }

    public static class Remind {
        public String kind, noticeId, userId;
        public List<String> memberIds;
    }

    public static class Invitation {
        public String memberId, phone, userId;
    }
}
