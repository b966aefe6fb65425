// Stand-in for the app's server (its API, login and voice files), written for this app's tests and tries.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * 服务端替身：JDK HttpServer + Gson，数据在内存里（从 data.json 读入），只回答 app 调用的接口，
 * 每个回答都由数据和请求算出。接口在 /openapi/，登录 oauth/token 在 /login/，H5 地址是 /openapi/web/
 * （不提供页面），语音文件在 /openapi/files/voice/。签名不校验（app 用了好几种密钥）。
 */
public class StandInServer {
    public static final String DATA = "stubs/standin/data.json";
    /** access_token 有效秒数 */
    public static final long EXPIRES_IN = 7200;

    // 需要 access_token 的接口（sendValidCode 不需要）
    private static final Set<String> PATHS = new HashSet<>(Arrays.asList(
            "system/sendValidCode", "user/updateUserDevice", "user/getUserInfo", "user/getUserInfo2",
            "user/getUnreadAndUnconfirmedCount", "user/modifyPassword", "user/setPassword", "user/calculationRates",
            "user/sendInvitationMessage", "notice/getNoticeList", "notice/getNoticeReplyList", "notice/replyNotice",
            "notice/comfirmNotice", "notice/getNoticeComfirmList", "notice/remindAgain", "gather/getGatherList",
            "gather/getGatherReplyList", "gather/replyGather", "gather/comfirmGather", "gather/getGatherComfirmList",
            "gather/remindAgain", "announcement/getAnnouncementList", "schedule/getDestinationInfo",
            "schedule/getSchedule", "team/getTeamMemberList", "team/getTeamDetail", "team/addGuide",
            "member/getTeamMemberDetail", "member/setAdministrator", "member/addMarkPhone", "member/deleteMarkPhone",
            "room/getPersonalRoomDetail", "system/getAllNationDictionary"));

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final String seed;
    private Data d;
    /** 手机号（86-138...）→ 最近发出的验证码 */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private HttpServer http;
    private volatile boolean down;

    private static class Session {
        String userId;
        long expiresAt;
    }

    public StandInServer(String dataPath) throws IOException {
        seed = new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8);
        reset();
    }

    /** 单独启动：参数是端口（默认 8080），第二个参数可给数据文件 */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 1 ? args[1] : DATA);
        server.start(null, args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        System.out.println("stand-in server: API " + base + "openapi/  login " + base + "login/  H5 " + base + "openapi/web/");
    }

    /** host 为 null 时监听所有地址；port 0 取一个空闲端口 */
    public void start(String host, int port) throws IOException {
        http = HttpServer.create(host == null ? new InetSocketAddress(port) : new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** 回到 data.json 的数据：验证码、登录和所有改动都清掉 */
    public synchronized void reset() {
        d = gson.fromJson(seed, Data.class);
        codes.clear();
        sessions.clear();
        down = false;
    }

    /** 为 true 时每个请求都回 HTTP 503（app 把它当网络错误） */
    public void setDown(boolean down) {
        this.down = down;
    }

    public synchronized Data data() {
        return d;
    }

    // 下面几个查找给测试用，与接口用同一份数据

    /** 手机号可带或不带国家码，如 "13800138000"、"86-13800138000"、"+86-13800138000" */
    public synchronized Data.User user(String phone) {
        return d.users.stream().filter(u -> phone(u.phone).equals(phone(phone))).findFirst().orElse(null);
    }

    public synchronized Data.Member member(int id) {
        return d.members.stream().filter(m -> m.id == id).findFirst().orElse(null);
    }

    /** 通知或集合 */
    public synchronized Data.Item item(String id) {
        Data.Item it = find(d.notices, id);
        return it != null ? it : find(d.gathers, id);
    }

    /** 发给该手机号、还没用掉的验证码 */
    public synchronized String code(String phone) {
        return codes.get(phone(phone));
    }

    /** 同 sendValidCode：生成验证码、记下并当短信打印；没有该手机号的用户时返回 null */
    public synchronized String sendCode(String phone) {
        String p = phone(phone);
        if (user(p) == null) {
            return null;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(p, code);
        System.out.println("[短信] " + p + " 验证码 " + code);
        return code;
    }

    /** 同 oauth/token：验证码对就用掉它并返回新的 access_token，否则 null */
    public synchronized String login(String phone, String code) {
        String p = phone(phone);
        Data.User u = user(p);
        if (u == null || code == null || !code.equals(codes.get(p))) {
            return null;
        }
        codes.remove(p);
        Session s = new Session();
        s.userId = u.id;
        s.expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000;
        String token = hex(16);
        sessions.put(token, s);
        return token;
    }

    /** access_token 对应的用户，无效或过期时 null */
    public synchronized Data.User userOfToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || s.expiresAt < System.currentTimeMillis() ? null
                : d.users.stream().filter(u -> u.id.equals(s.userId)).findFirst().orElse(null);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (down) {
                send(ex, 503, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/openapi/files/voice/") && path.endsWith(".wav")) {
                byte[] wav = voice(path.substring("/openapi/files/voice/".length(), path.length() - 4));
                send(ex, wav == null ? 404 : 200, "audio/wav", wav == null ? new byte[0] : wav);
                return;
            }
            Req r = new Req(ex);
            Object out;
            synchronized (this) {
                try {
                    out = route(path, r);
                } catch (JsonParseException | NumberFormatException | NullPointerException e) {
                    out = res(1, "请求参数错误");
                }
            }
            if (out == null) {
                send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** 查询参数和表单参数合在一起；body 原样留着给 JSON 接口 */
    private static class Req {
        final Map<String, String> p = new HashMap<>();
        final String body;
        final String base;

        Req(HttpExchange ex) throws IOException {
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host) + "/openapi/";
            parse(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        void parse(String s) throws IOException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }
    }

    private Object route(String path, Req r) {
        if (path.equals("/login/oauth/token")) {
            return token(r);
        }
        String api = path.startsWith("/openapi/api/") ? path.substring("/openapi/api/".length()) : "";
        if (!PATHS.contains(api)) {
            return null;
        }
        if (api.equals("system/sendValidCode")) {
            return sendCode(r.get("phone")) == null ? res(-111111111, "未受邀请") : ok();
        }
        Data.User u = userOfToken(r.get("access_token"));
        if (u == null) {
            return res(401, "请先登录");
        }
        List<Data.Item> items = api.startsWith("notice/") ? d.notices : d.gathers;
        switch (api) {
            case "user/updateUserDevice":
                u.device = gson.fromJson(r.body, Map.class);
                return ok("identifier", u.userName, "usersig", hex(24), "cloudSign", hex(20), "h5BaseLink", r.base + "web/");
            case "user/getUserInfo":
                return ok("userEntity", userJson(u));
            case "user/getUserInfo2": {
                Data.User o = d.users.stream().filter(x -> x.userName.equals(r.get("identifier"))).findFirst().orElse(null);
                return o == null ? res(1, "用户不存在") : ok("userEntity", userJson(o));
            }
            case "user/getUnreadAndUnconfirmedCount":
                return counts(u, gson.fromJson(r.body, JsonObject.class));
            case "user/modifyPassword":
                if (!nz(u.password).equals(r.get("oldPassword"))) {
                    return res(11, "原密码错误");
                }
                return setPassword(u, r.get("newPassword"));
            case "user/setPassword": {
                String code = codes.get(phone(u.phone));
                if (code == null || !code.equals(r.get("code"))) {
                    return res(1001, "验证码错误");
                }
                codes.remove(phone(u.phone));
                return setPassword(u, r.get("password"));
            }
            case "user/calculationRates": {
                List<String> keys = new ArrayList<>(Arrays.asList(gson.fromJson(r.body, String[].class)));
                if (keys.isEmpty()) {
                    keys = d.defaultCurrencies;
                }
                List<Object> rates = new ArrayList<>();
                for (String key : keys) {
                    d.currencies.stream().filter(c -> c.code.equals(key)).forEach(c -> rates.add(currencyJson(c)));
                }
                return ok("rates", rates);
            }
            case "user/sendInvitationMessage": {
                Data.Member m = member(r.get("memberId"));
                String phone = r.get("phone").isEmpty() && m != null ? nz(m.phone) : r.get("phone");
                if (m == null || phone.isEmpty()) {
                    return res(1, "没有手机号");
                }
                Data.Invitation inv = new Data.Invitation();
                inv.memberId = String.valueOf(m.id);
                inv.phone = phone;
                inv.userId = u.id;
                d.invitations.add(inv);
                // No SMS goes out: the invitation is only stored in d.invitations and printed,
                // unlike the real service, which texts the invited phone.
                System.out.println("[短信] " + phone(phone) + " " + u.realName + "邀请" + m.realName + "加入");
                return ok();
            }
            case "notice/getNoticeList":
            case "gather/getGatherList":
                return ok("noticeList", list(u, items, r));
            case "notice/getNoticeReplyList":
            case "gather/getGatherReplyList": {
                Data.Item it = find(items, r.get("id"));
                if (it == null) {
                    return res(1, "没有这条消息");
                }
                List<Data.Reply> list = d.replies.stream().filter(x -> x.noticeId.equals(it.id)).collect(Collectors.toList());
                boolean operable = team(it.teamId).teamStatus != 3 && memberIn(u, it.teamId) != null;
                return ok("isOperable", operable ? 1 : 0, "noticeReplyList", list);
            }
            case "notice/replyNotice":
            case "gather/replyGather": {
                Data.Reply reply = gson.fromJson(r.body, Data.Reply.class);
                Data.Item it = find(items, reply.noticeId);
                if (it == null || nz(reply.reply).trim().isEmpty()) {
                    return res(1, "回复不能为空");
                }
                Data.Member m = memberIn(u, it.teamId);
                reply.teamId = it.teamId;
                reply.memberName = m != null ? m.realName : u.realName;
                reply.photoUrl = nz(reply.photoUrl).isEmpty() ? nz(u.photoUrl) : reply.photoUrl;
                reply.createTime = String.valueOf(System.currentTimeMillis());
                d.replies.add(reply);
                return ok();
            }
            case "notice/comfirmNotice":
            case "gather/comfirmGather": {
                Data.Item it = find(items, r.get("noticeId"));
                // 确认时所传的团须是该条消息的团
                Data.Member m = it == null || !it.teamId.equals(r.get("teamId")) ? null : memberIn(u, it.teamId);
                if (m == null) {
                    return res(1, "不是该团成员");
                }
                it.confirmedBy.add(m.id);
                return ok();
            }
            case "notice/getNoticeComfirmList":
            case "gather/getGatherComfirmList": {
                Data.Item it = find(items, r.get("id"));
                return it == null ? res(1, "没有这条消息") : confirmList(u, it);
            }
            case "notice/remindAgain":
            case "gather/remindAgain": {
                Data.Remind remind = gson.fromJson(r.body, Data.Remind.class);
                if (find(items, remind.noticeId) == null) {
                    return res(1, "没有这条消息");
                }
                remind.kind = api.substring(0, api.indexOf('/'));
                remind.userId = u.id;
                d.reminds.add(remind);
                System.out.println("[提醒] " + remind.kind + " " + remind.noticeId + " → " + remind.memberIds);
                return ok();
            }
            case "announcement/getAnnouncementList":
                return ok("announcementList", announcements(u, r));
            case "schedule/getDestinationInfo":
                return destinations(u, r);
            case "schedule/getSchedule": {
                Set<String> ids = teamIds(u, r.get("teamId"));
                if (ids.isEmpty()) {
                    return res(1, "没有行程");
                }
                Data.Team t = team(ids.iterator().next());
                return ok("scheduleInfo", obj("teamId", t.id, "teamName", t.name, "teamNumber", t.teamNumber,
                        "startPlace", t.startPlace, "collectionPlace", t.collectionPlace, "flag", t.flag,
                        "startDate", t.startDate, "collectionTime", t.collectionTime));
            }
            case "team/addGuide": {
                JsonObject g = gson.fromJson(r.body, JsonObject.class);
                Data.Team t = team(str(g, "teamId"));
                if (t == null || str(g, "realName").trim().isEmpty() || str(g, "phone").isEmpty()) {
                    return res(1, "请填写姓名和手机号");
                }
                Data.Member m = new Data.Member();
                m.id = d.members.stream().mapToInt(o -> o.id + 1).max().orElse(1);
                m.teamId = t.id;
                m.realName = str(g, "realName").trim();
                m.phone = str(g, "phone");
                m.sex = g.has("sex") ? g.get("sex").getAsInt() : 1;
                m.role = 2;
                m.type = 1;
                Data.User known = user(m.phone);
                m.userId = known == null ? null : known.id;
                m.joinStatus = known == null ? 0 : 1;
                d.members.add(m);
                return ok();
            }
            case "member/getTeamMemberDetail": {
                Data.Member m = member(r.get("memberId"));
                return m == null ? res(1, "没有该成员")
                        : ok("memberEntity", memberJson(m, u), "teamStatus", team(m.teamId).teamStatus);
            }
            case "member/setAdministrator": {
                Data.Member m = member(r.get("memberId"));
                if (m == null) {
                    return res(1, "没有该成员");
                }
                boolean admin = "1".equals(r.get("isAdmin"));
                if (admin && d.members.stream().anyMatch(o -> o.teamId.equals(m.teamId) && o.id != m.id && o.isAdmin == 1)) {
                    return res(7, "该团已有管理员");
                }
                m.isAdmin = admin ? 1 : 0;
                return ok();
            }
            case "member/addMarkPhone":
            case "member/deleteMarkPhone": {
                Data.Member m = member(r.get("memberId"));
                boolean add = api.equals("member/addMarkPhone");
                if (m == null || add && r.get("phone").isEmpty()) {
                    return res(1, "请填写手机号");
                }
                m.markPhone = add ? r.get("phone") : "";
                return ok();
            }
            default:
                return teamApi(api, u, r);
        }
    }

    // 团队、房间和币种字典
    private Object teamApi(String api, Data.User u, Req r) {
        if (api.equals("system/getAllNationDictionary")) {
            List<Object> hot = new ArrayList<>(), all = new ArrayList<>();
            for (Data.Currency c : d.currencies) {
                all.add(currencyJson(c));
                if (c.hot) {
                    hot.add(currencyJson(c));
                }
            }
            return ok("hotNationDictionaryList", hot, "nationDictionaryList", all);
        }
        Data.Team t = team(api.startsWith("room/") ? r.get("teamId") : r.get("id"));
        if (t == null) {
            return res(1, "没有该团");
        }
        List<Object> admins = new ArrayList<>(), persons = new ArrayList<>(), all = new ArrayList<>();
        for (Data.Member m : d.members) {
            if (m.teamId.equals(t.id)) {
                all.add(memberJson(m, u));
                if (m.role != 3) {
                    admins.add(memberJson(m, u));
                } else if (api.startsWith("room/") ? roomOf(t, m) == null : m.groupId == null) {
                    persons.add(memberJson(m, u));
                }
            }
        }
        switch (api) {
            case "team/getTeamDetail":
                return ok("teamEntity", obj("name", t.name, "travelName", t.travelName, "photoUrl", nz(t.photoUrl),
                        "totalCount", all.size(), "members", all));
            case "team/getTeamMemberList": {
                List<Object> groups = new ArrayList<>();
                for (Data.Group g : d.groups) {
                    if (g.teamId.equals(t.id)) {
                        groups.add(groupJson(g, d.members.stream().filter(m -> g.id.equals(m.groupId))
                                .collect(Collectors.toList()), u));
                    }
                }
                return ok("administratorList", admins, "groupList", groups, "personalList", persons);
            }
            default: {
                Data.Member me = memberIn(u, t.id);
                Data.Room mine = me == null ? null : roomOf(t, me);
                List<Object> rooms = new ArrayList<>();
                for (Data.Room room : t.rooms) {
                    List<Object> details = new ArrayList<>();
                    for (int id : room.memberIds) {
                        details.add(obj("memberEntity", memberJson(member(id), u)));
                    }
                    rooms.add(obj("roomNum", room.roomNum, "roomDetailList", details));
                }
                return ok("teamStatus", t.teamStatus, "currentUserRoomNum", mine == null ? "" : mine.roomNum,
                        "roomList", rooms, "personalList", persons);
            }
        }
    }

    private Object token(Req r) {
        if (!"sms_verification".equals(r.get("grant_type"))) {
            return res(1, "不支持的登录方式");
        }
        if (user(r.get("username")) == null) {
            return res(4, "用户不存在");
        }
        String token = login(r.get("username"), r.get("password"));
        return token == null ? res(3, "验证码错误") : ok("access_token", token, "expires_in", EXPIRES_IN);
    }

    private Object setPassword(Data.User u, String password) {
        if (password.length() < 6) {
            return res(1, "密码至少6位");
        }
        u.password = password;
        return ok();
    }

    // 各类（2 通知、1 集合、3 公告）的未读数和待确认数，按请求的顺序
    private Object counts(Data.User u, JsonObject body) {
        Set<String> ids = teamIds(u, "");
        Set<String> read = readSet(u);
        List<Object> info = new ArrayList<>();
        int total = 0;
        for (JsonElement e : body.getAsJsonArray("types")) {
            int type = e.getAsInt(), unread = 0, unconfirmed = 0;
            if (type == 3) {
                for (Data.Announcement a : d.announcements) {
                    unread += ids.contains(a.teamId) && !read.contains(a.id) ? 1 : 0;
                }
            } else {
                for (Data.Item it : type == 2 ? d.notices : type == 1 ? d.gathers : Collections.<Data.Item>emptyList()) {
                    if (ids.contains(it.teamId)) {
                        unread += read.contains(it.id) ? 0 : 1;
                        unconfirmed += isConfirm(u, it);
                    }
                }
            }
            total += unread;
            info.add(obj("type", type, "unreadCount", unread, "unconfirmedCount", unconfirmed));
        }
        return ok("info", info, "total", total);
    }

    // 新的在前；markRead 1 时记为已读
    private List<Object> list(Data.User u, List<Data.Item> items, Req r) {
        Set<String> ids = teamIds(u, r.get("teamId"));
        List<Data.Item> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> Long.compare(Long.parseLong(b.createTime), Long.parseLong(a.createTime)));
        List<Object> out = new ArrayList<>();
        for (Data.Item it : sorted) {
            if (ids.contains(it.teamId)) {
                boolean voice = !nz(it.videoLen).isEmpty();
                out.add(obj("id", it.id, "teamId", it.teamId, "teamName", team(it.teamId).name,
                        "senderName", it.senderName, "senderPhotoUrl", nz(it.senderPhotoUrl), "content", nz(it.content),
                        "videoUrl", voice ? r.base + "files/voice/" + it.id + ".wav" : "", "videoLen", nz(it.videoLen),
                        "createTime", it.createTime, "time", nz(it.time), "timezone", nz(it.timezone),
                        "location", nz(it.location), "traffic", nz(it.traffic), "isConfirm", isConfirm(u, it),
                        "replyCount", d.replies.stream().filter(x -> x.noticeId.equals(it.id)).count()));
                if ("1".equals(r.get("markRead"))) {
                    readSet(u).add(it.id);
                }
            }
        }
        return out;
    }

    private List<Object> announcements(Data.User u, Req r) {
        Set<String> ids = teamIds(u, r.get("teamId"));
        List<Data.Announcement> sorted = new ArrayList<>(d.announcements);
        sorted.sort((a, b) -> Long.compare(Long.parseLong(b.createTime), Long.parseLong(a.createTime)));
        List<Object> out = new ArrayList<>();
        for (Data.Announcement a : sorted) {
            if (ids.contains(a.teamId)) {
                out.add(obj("id", a.id, "teamId", a.teamId, "teamName", team(a.teamId).name, "title", a.title,
                        "content", a.content, "senderName", a.senderName, "createTime", a.createTime,
                        "isRead", readSet(u).contains(a.id) ? 1 : 0));
                if ("1".equals(r.get("markRead"))) {
                    readSet(u).add(a.id);
                }
            }
        }
        return out;
    }

    // 游客按确认与否分开；有小组的按小组列出（一个小组可能两边都有）
    private Object confirmList(Data.User u, Data.Item it) {
        List<Object> sure = new ArrayList<>(), notsure = new ArrayList<>();
        int sureCount = 0, notsureCount = 0;
        for (Data.Group g : d.groups) {
            if (g.teamId.equals(it.teamId)) {
                List<Data.Member> yes = new ArrayList<>(), no = new ArrayList<>();
                for (Data.Member m : d.members) {
                    if (g.id.equals(m.groupId) && m.role == 3) {
                        (it.confirmedBy.contains(m.id) ? yes : no).add(m);
                    }
                }
                if (!yes.isEmpty()) {
                    sure.add(obj("groupId", g.id, "groupEntity", groupJson(g, yes, u)));
                }
                if (!no.isEmpty()) {
                    notsure.add(obj("groupId", g.id, "groupEntity", groupJson(g, no, u)));
                }
            }
        }
        for (Data.Member m : d.members) {
            if (m.teamId.equals(it.teamId) && m.role == 3) {
                boolean yes = it.confirmedBy.contains(m.id);
                sureCount += yes ? 1 : 0;
                notsureCount += yes ? 0 : 1;
                if (m.groupId == null) {
                    (yes ? sure : notsure).add(obj("groupId", "-1", "memberEntity", memberJson(m, u)));
                }
            }
        }
        return ok("notsureCount", notsureCount, "sureCount", sureCount, "notsureList", notsure, "sureList", sure);
    }

    // 当前时区取离 lat/lng 最近的目的地
    private Object destinations(Data.User u, Req r) {
        double lat = Double.parseDouble(r.get("lat")), lng = Double.parseDouble(r.get("lng"));
        Map<String, Data.Destination> all = new LinkedHashMap<>();
        for (String id : teamIds(u, r.get("teamId"))) {
            for (Data.Destination dest : team(id).destinations) {
                all.put(dest.destination, dest);
            }
        }
        Data.Destination near = null;
        List<Object> list = new ArrayList<>();
        for (Data.Destination dest : all.values()) {
            list.add(obj("destination", dest.destination, "timeZone", dest.timeZone));
            if (near == null || distance(lat, lng, dest) < distance(lat, lng, near)) {
                near = dest;
            }
        }
        return ok("currentTimeZone", near == null ? null : obj("destination", near.destination, "timeZone", near.timeZone),
                "timeZoneInfoList", list);
    }

    private static double distance(double lat, double lng, Data.Destination d) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(d.lat);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(d.lng - lng) / 2), 2);
        return Math.asin(Math.sqrt(a));
    }

    // 8 kHz 8 位单声道的 440 Hz 音，长度取通知的 videoLen 秒
    private byte[] voice(String id) {
        int secs;
        synchronized (this) {
            Data.Item it = item(id);
            try {
                secs = it == null ? 0 : Integer.parseInt(it.videoLen);
            } catch (NumberFormatException e) {
                secs = 0;
            }
        }
        if (secs <= 0) {
            return null;
        }
        int rate = 8000, n = rate * secs;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / rate))));
        }
        return b.array();
    }

    /** 用户所在的团；teamId 非空时只留这个团 */
    private Set<String> teamIds(Data.User u, String teamId) {
        return d.members.stream().filter(m -> u.id.equals(m.userId) && (teamId.isEmpty() || teamId.equals(m.teamId)))
                .map(m -> m.teamId).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    private Set<String> readSet(Data.User u) {
        return d.read.computeIfAbsent(u.id, k -> new HashSet<>());
    }

    /** 1：该用户在这个团是游客，还没确认 */
    private int isConfirm(Data.User u, Data.Item it) {
        Data.Member m = memberIn(u, it.teamId);
        return m != null && m.role == 3 && !it.confirmedBy.contains(m.id) ? 1 : 0;
    }

    private Data.Member memberIn(Data.User u, String teamId) {
        return d.members.stream().filter(m -> u.id.equals(m.userId) && m.teamId.equals(teamId)).findFirst().orElse(null);
    }

    private Data.Member member(String id) {
        try {
            return member(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Data.Team team(String id) {
        return d.teams.stream().filter(t -> t.id.equals(id)).findFirst().orElse(null);
    }

    private static Data.Room roomOf(Data.Team t, Data.Member m) {
        return t.rooms.stream().filter(room -> room.memberIds.contains(m.id)).findFirst().orElse(null);
    }

    private static Data.Item find(List<Data.Item> items, String id) {
        return items.stream().filter(it -> it.id.equals(id)).findFirst().orElse(null);
    }

    private Map<String, Object> memberJson(Data.Member m, Data.User u) {
        String groupName = d.groups.stream().filter(g -> g.id.equals(m.groupId)).map(g -> g.name).findFirst().orElse("");
        // 有账号的成员带上其用户信息（聊天用 userName）
        Data.User mu = d.users.stream().filter(x -> x.id.equals(m.userId)).findFirst().orElse(null);
        return obj("id", m.id, "realName", m.realName, "photoUrl", nz(m.photoUrl), "sex", m.sex,
                "sexDescn", m.sex == 1 ? "男" : "女", "phone", nz(m.phone), "markPhone", nz(m.markPhone),
                "groupName", groupName, "cardType", nz(m.cardType), "cardNum", nz(m.cardNum), "cardTime", nz(m.cardTime),
                "role", m.role, "isAdmin", m.isAdmin, "isLeader", m.isLeader, "type", m.type, "joinStatus", m.joinStatus,
                "isPartner", m.isPartner, "isCurrentUser", u.id.equals(m.userId) ? 1 : 0,
                "userEntity", mu == null ? null : userJson(mu));
    }

    private Map<String, Object> groupJson(Data.Group g, List<Data.Member> in, Data.User u) {
        List<Object> list = new ArrayList<>();
        for (Data.Member m : in) {
            list.add(memberJson(m, u));
        }
        return obj("id", g.id, "name", g.name, "photoUrl", nz(g.photoUrl), "totalCount", in.size(), "memberList", list);
    }

    private static Map<String, Object> userJson(Data.User u) {
        return obj("userName", u.userName, "realName", u.realName, "sexDescn", u.sexDescn, "phone", u.phone,
                "photoUrl", nz(u.photoUrl), "cardInfoList", u.cardInfoList);
    }

    private static Map<String, Object> currencyJson(Data.Currency c) {
        return obj("code", c.code, "name", c.name, "nationflagurl", nz(c.nationflagurl), "rate", c.rate);
    }

    /** 统一成 "国家码-号码"，没写国家码按 86 */
    static String phone(String s) {
        s = s == null ? "" : s.replaceAll("[\\s+]", "");
        int i = s.indexOf('-');
        return i < 0 ? "86-" + s : s.substring(0, i) + "-" + s.substring(i + 1).replace("-", "");
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> res(int code, String msg) {
        return obj("retCode", code, "retMsg", msg);
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = res(0, "成功");
        m.putAll(obj(kv));
        return m;
    }
}
