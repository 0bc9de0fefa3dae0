/*
 * Stand-in for the CMS server's data and rules (see CmsServer): members, forum menus, posts,
 * PK polls, complaints with their sections/departments and ratings, comments and replies, likes,
 * follows, collects, footprints, topics, live rooms, uploads, points and analytics batches, all
 * in memory. Each public method taking a Req is the handler of the client method of that name;
 * its parameters are the client's form fields.
 */
package cms.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.analytics.SignUtils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class CmsStore {

    /** The forum's app id, stamped on its items. */
    static final int FORUM_APP = 800;
    /** The live rooms' app id (as the live screens log it). */
    static final int LIVE_APP = 806;
    private static final String COMPLAINT = "tousu";

    /** A request's fields and uploaded files. */
    public static class Req {
        final Map<String, String> fields;
        final Map<String, byte[]> files;
        final Map<String, String> fileNames;

        Req(Map<String, String> fields, Map<String, byte[]> files, Map<String, String> fileNames) {
            this.fields = fields;
            this.files = files;
            this.fileNames = fileNames;
        }

        String get(String key) {
            String value = fields.get(key);
            return value == null ? "" : value.trim();
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** A refused request: the server answers state false with this message. */
    public static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private final JSONObject seed;
    private final Map<String, JSONObject> members = new LinkedHashMap<>();
    private final Map<String, JSONObject> items = new LinkedHashMap<>();
    private final Map<String, JSONObject> topics = new LinkedHashMap<>();
    private final Map<String, JSONObject> comments = new LinkedHashMap<>();
    private final Map<String, JSONObject> lives = new LinkedHashMap<>();
    private final Map<String, Integer> votes = new HashMap<>();
    private final Set<String> zans = new HashSet<>();
    private final Set<String> follows = new HashSet<>();
    private final Set<String> collects = new LinkedHashSet<>();
    private final Set<String> notInterested = new HashSet<>();
    private final Map<String, List<String[]>> reads = new HashMap<>();
    private final Map<String, String> points = new HashMap<>();
    private final Map<String, String> sites = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, int[]> imageSizes = new HashMap<>();
    private final List<List<String>> logBatches = new ArrayList<>();
    private long nextId = 1000;
    private long lastTime;
    private String baseUrl = "";

    CmsStore(JSONObject seed) {
        this.seed = seed;
        for (JSONObject m : list(seed, "members")) {
            members.put(m.getString("memberid"), m);
        }
        for (JSONObject t : list(seed, "topics")) {
            topics.put(t.getString("contentid"), t);
        }
        for (JSONObject p : list(seed, "posts")) {
            p.put("created", parseTime(p.getString("published")));
            items.put(p.getString("contentid"), p);
        }
        for (JSONObject c : list(seed, "comments")) {
            c.put("created", parseTime(c.getString("create_time")));
            c.putIfAbsent("replyid", "");
            c.put("rootid", root(c));
            comments.put(c.getString("id"), c);
        }
        for (JSONObject l : list(seed, "lives")) {
            lives.put(l.getString("liveid"), l);
        }
        for (Map<String, ?> map : new Map[]{members, topics, items, comments, lives}) {
            for (String id : map.keySet()) {
                nextId = Math.max(nextId, numeric(id) + 1);
            }
        }
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Runs the handler named method. */
    synchronized Object call(String method, Req req) throws Exception {
        Method handler;
        try {
            handler = CmsStore.class.getMethod(method, Req.class);
        } catch (NoSuchMethodException e) {
            throw new Refused("unknown method " + method);
        }
        try {
            return handler.invoke(this, req);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    public synchronized List<List<String>> logBatches() {
        return new ArrayList<>(logBatches);
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ---- sign-in and members ----

    public JSONObject login(Req r) {
        String account = r.get("account");
        if (account.isEmpty()) {
            throw new Refused("请输入手机号或昵称");
        }
        boolean mobile = account.matches("\\d{5,}");
        for (JSONObject m : members.values()) {
            if (account.equals(m.getString(mobile ? "mobile" : "nickname"))) {
                return account(m.getString("memberid"));
            }
        }
        JSONObject m = new JSONObject(true);
        String id = newId();
        m.put("memberid", id);
        m.put("account_id", id);
        m.put("nickname", mobile ? "用户" + account.substring(account.length() - 4) : account);
        m.put("thumb", "");
        m.put("mobile", mobile ? account : "");
        members.put(id, m);
        return account(id);
    }

    public JSONObject bindMobile(Req r) {
        String member = member(r);
        String mobile = r.get("mobile");
        if (!mobile.matches("\\d{5,}")) {
            throw new Refused("请输入正确的手机号");
        }
        for (JSONObject m : members.values()) {
            if (mobile.equals(m.getString("mobile")) && !member.equals(m.getString("memberid"))) {
                throw new Refused("该手机号已绑定其他账号");
            }
        }
        members.get(member).put("mobile", mobile);
        return account(member);
    }

    /** Points of action, once per member, action and day; data is the points added. */
    public String getIntegarl(Req r) {
        String member = member(r);
        String key = member + "|" + r.get("action") + "|" + day(now());
        if (points.containsKey(key)) {
            return "0";
        }
        String value = String.valueOf(seed.getJSONObject("points").getIntValue(r.get("action")));
        points.put(key, value);
        return value;
    }

    /** The password is kept apart from the account, so no answer carries it; sign-in asks for none. */
    public String editPassword(Req r) {
        String member = member(r);
        String stored = passwords.get(member);
        if (stored != null && !stored.equals(r.get("oldPassword"))) {
            throw new Refused("原密码错误");
        }
        if (r.get("newPassword").isEmpty()) {
            throw new Refused("请输入新密码");
        }
        passwords.put(member, r.get("newPassword"));
        return "ok";
    }

    public JSONObject requestAreaSiteList(Req r) {
        JSONObject answer = new JSONObject(true);
        answer.put("info", seed.getJSONArray("areaSites"));
        return answer;
    }

    public String userBindSiteInfo(Req r) {
        sites.put(member(r), r.get("siteId"));
        return r.get("siteId");
    }

    // ---- forum lists ----

    public JSONObject requestPaoQuanMenus(Req r) {
        return copy(seed.getJSONObject("menus"));
    }

    public JSONObject requestPaoQuanHome(Req r) {
        String member = r.get("memberId");
        List<JSONObject> feed = sorted(items.values(), this::isPublic, true);
        JSONObject slide = new JSONObject(true);
        slide.put("lists", views(feed.stream().filter(p -> p.getBooleanValue("slide")).limit(5).collect(Collectors.toList()), member));
        JSONObject answer = new JSONObject(true);
        answer.put("slide", slide);
        answer.put("list", page(views(feed, member), r));
        answer.put("apipost", true);
        return answer;
    }

    public JSONObject requestPaoQuanTopicList(Req r) {
        String member = r.get("memberId");
        String menu = r.get("menuId");
        List<JSONObject> posts = sorted(items.values(), p -> isPublic(p) && menu.equals(p.getString("menuid")), true);
        JSONObject answer = new JSONObject(true);
        if (r.num("page", 1) <= 1) {
            JSONObject hot = new JSONObject(true);
            int listId = seed.getIntValue("hotTopicListId");
            List<JSONObject> hotTopics = hotTopics(listId);
            hot.put("hotlistid", listId);
            hot.put("nextpage", hotTopics.size() > 6);
            hot.put("lists", hotTopics.stream().limit(6).map(this::topic).collect(Collectors.toList()));
            answer.put("hot_searchs", hot);
            posts.stream().filter(p -> visibleComments(p.getString("contentid")) > 0)
                    .max(Comparator.comparingInt(p -> visibleComments(p.getString("contentid"))))
                    .ifPresent(p -> answer.put("hot_comments", view(p, member)));
        }
        answer.put("list", page(views(posts, member), r));
        answer.put("apipost", true);
        return answer;
    }

    /** The member's posts (postType 1) or complaints (2) by review status: audit 0, pass 1+, reject -1. */
    public JSONObject requstMyPosts(Req r) {
        String member = member(r);
        boolean complaints = r.num("postType", 1) == 2;
        String listStatus = r.get("listStatus");
        List<JSONObject> mine = sorted(items.values(), p -> member.equals(p.getString("memberid"))
                && complaints == COMPLAINT.equals(p.getString("style")) && inStatus(p.getIntValue("status"), listStatus), false);
        JSONObject answer = new JSONObject(true);
        answer.put("list", page(views(mine, member), r));
        return answer;
    }

    public JSONObject requestWebsiteMailList(Req r) {
        String member = member(r);
        List<JSONObject> mails = sorted(items.values(), p -> member.equals(p.getString("memberid"))
                && COMPLAINT.equals(p.getString("style")), false);
        JSONObject answer = new JSONObject(true);
        answer.put("lists", views(mails, member));
        return answer;
    }

    public JSONObject requestMyFooterprint(Req r) {
        String member = member(r);
        List<String[]> mine = new ArrayList<>(reads.getOrDefault(member, Collections.emptyList()));
        Collections.reverse(mine);
        Set<String> seen = new HashSet<>();
        List<String[]> latest = new ArrayList<>();
        for (String[] read : mine) {
            boolean live = read[0].startsWith("live:");
            if (seen.add(read[0]) && (live ? lives.containsKey(read[0].substring(5)) : items.containsKey(read[0]))) {
                latest.add(read);
            }
        }
        int size = 20;
        int page = Math.max(r.num("page", 1), 1);
        List<JSONObject> lists = new ArrayList<>();
        JSONObject group = null;
        for (String[] read : latest.subList(Math.min((page - 1) * size, latest.size()), Math.min(page * size, latest.size()))) {
            String section = day(Long.parseLong(read[1]));
            if (group == null || !section.equals(group.getString("section"))) {
                group = new JSONObject(true);
                group.put("section", section);
                group.put("data", new JSONArray());
                lists.add(group);
            }
            group.getJSONArray("data").add(read[0].startsWith("live:")
                    ? liveItem(lives.get(read[0].substring(5))) : view(items.get(read[0]), member));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("lists", lists);
        answer.put("nextpage", page * size < latest.size());
        return answer;
    }

    /** The items the member collected, the latest collect first. */
    public JSONObject requestMyCollects(Req r) {
        String prefix = r.get("memberId") + "|";
        List<JSONObject> mine = new ArrayList<>();
        for (String key : collects) {
            JSONObject post = key.startsWith(prefix) ? items.get(key.substring(prefix.length())) : null;
            if (post != null) {
                mine.add(0, view(post, r.get("memberId")));
            }
        }
        return page(mine, r);
    }

    /** The member's comments, newest first, each on the item it was written under. */
    public JSONObject requestMyComments(Req r) {
        String member = member(r);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : comments.values()) {
            JSONObject post = items.get(c.getString("contentid"));
            if (member.equals(c.getString("memberid")) && post != null) {
                JSONObject o = new JSONObject(true);
                o.put("contentid", post.getString("contentid"));
                o.put("title", post.getString("title"));
                o.put("style", post.getString("style"));
                o.put("summary", c.getString("content"));
                o.put("published", time(c.getLongValue("created")));
                o.put("appid", FORUM_APP);
                o.put("created", c.getLongValue("created"));
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("created")));
        return page(mine, r);
    }

    // ---- details ----

    public JSONObject requestPaoQuanDetail(Req r) {
        return detail(r);
    }

    public JSONObject requestPkDetail(Req r) {
        return detail(r);
    }

    private JSONObject detail(Req r) {
        String member = r.get("memberId");
        JSONObject post = visible(r.get("contentId"), member);
        post.put("pv", post.getIntValue("pv") + 1);
        read(member, post.getString("contentid"));
        return view(post, member);
    }

    // ---- comments ----

    public JSONObject requestCommentList(Req r) {
        String member = r.get("memberId");
        String key = r.get("contentId");
        boolean replies = Boolean.parseBoolean(r.get("isReply"));
        List<JSONObject> list = comments.values().stream()
                .filter(c -> !c.getBooleanValue("held") && (replies ? key.equals(c.getString("rootid"))
                        : key.equals(c.getString("contentid")) && c.getString("replyid").isEmpty()))
                .sorted(Comparator.comparingLong((JSONObject c) -> c.getLongValue("created")))
                .collect(Collectors.toList());
        if (!replies) {
            Collections.reverse(list);
        }
        JSONObject answer = page(list.stream().map(c -> reply(c, member, true)).collect(Collectors.toList()), r);
        answer.put("list", answer.remove("lists"));
        answer.put("total", list.size());
        JSONObject owner = replies ? comments.get(key) : items.get(key);
        answer.put("total_zan", owner == null ? 0 : owner.getIntValue(replies ? "zan_count" : "digg"));
        return answer;
    }

    /** A comment on content contentId, or a reply to comment replyId; held for review when sensitive. */
    public JSONObject comment(Req r) {
        String member = member(r);
        String content = r.get("content");
        if (content.isEmpty()) {
            throw new Refused("评论内容不能为空");
        }
        JSONObject post = visible(r.get("contentId"), member);
        String replyId = r.get("replyId");
        if (!replyId.isEmpty() && !comments.containsKey(replyId)) {
            throw new Refused("回复的评论不存在");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", newId());
        c.put("contentid", post.getString("contentid"));
        c.put("memberid", member);
        c.put("toid", r.get("toId"));
        c.put("content", content);
        c.put("replyid", replyId);
        c.put("votetype", r.get("voteType"));
        c.put("created", now());
        c.put("held", sensitive(content));
        c.put("rootid", root(c));
        comments.put(c.getString("id"), c);
        return sensitiveAnswer(c.getBooleanValue("held"), c.getString("id"));
    }

    // ---- writes on items ----

    public JSONObject sendPoster(Req r) {
        String member = member(r);
        String title = r.get("title");
        String content = r.get("content");
        if (title.isEmpty() || content.isEmpty()) {
            throw new Refused("标题和内容不能为空");
        }
        String menuId = r.get("menuId");
        if (menuName(menuId) == null) {
            throw new Refused("请选择帖子分类");
        }
        boolean held = sensitive(title + content);
        JSONObject post = newItem(member, title, content, r.get("attachments"));
        post.put("menuid", menuId);
        post.put("status", held ? 0 : 1);
        post.put("register", r.num("register", 0));
        post.put("content_array", r.get("editItems").isEmpty() ? null : r.get("editItems"));
        JSONArray joined = new JSONArray();
        for (String id : r.get("topicIds").split(",")) {
            if (topics.containsKey(id.trim())) {
                joined.add(id.trim());
            }
        }
        post.put("topics", joined);
        return sensitiveAnswer(held, post.getString("contentid"));
    }

    /** A complaint to a department; it starts pending (status 0). Signing in is not required. */
    public JSONObject sendComplaint(Req r) {
        String member = r.get("memberId");
        if (r.get("title").isEmpty() || r.get("content").isEmpty()) {
            throw new Refused("标题和内容不能为空");
        }
        JSONObject department = department(r.num("departmentId", 0));
        if (department == null || department.getIntValue("parent") == 0) {
            throw new Refused("请选择部门");
        }
        JSONObject post = newItem(member, r.get("title"), r.get("content"), r.get("attachments"));
        post.put("style", COMPLAINT);
        post.put("status", 0);
        post.put("departmentid", department.getIntValue("fid"));
        post.put("source", department.getString("name"));
        post.put("contact_name", r.get("contactName"));
        post.put("contact_mobile", r.get("contactMobile"));
        post.put("contact_address", r.get("contactAddress"));
        return sensitiveAnswer(sensitive(r.get("title") + r.get("content")), post.getString("contentid"));
    }

    public String deletePost(Req r) {
        String member = member(r);
        JSONObject post = item(r.get("contentId"));
        if (!member.equals(post.getString("memberid"))) {
            throw new Refused("只能删除自己的帖子");
        }
        items.remove(post.getString("contentid"));
        comments.values().removeIf(c -> post.getString("contentid").equals(c.getString("contentid")));
        return post.getString("contentid");
    }

    /** The member's vote on a PK item, once: "1" agree, "2" disagree; data is the new pkinfo. */
    public JSONObject pkAction(Req r) {
        String member = member(r);
        JSONObject post = visible(r.get("contentId"), member);
        JSONObject pk = post.getJSONObject("pkinfo");
        String vote = r.get("vote");
        if (pk == null || !("1".equals(vote) || "2".equals(vote))) {
            throw new Refused("无效的投票");
        }
        if (votes.putIfAbsent(member + "|" + post.getString("contentid"), Integer.parseInt(vote)) != null) {
            throw new Refused("您已经投过票了");
        }
        String count = "1".equals(vote) ? "agree_count" : "disagree_count";
        pk.put(count, pk.getIntValue(count) + 1);
        return view(post, member).getJSONObject("pkinfo");
    }

    /** A like, once per member: type 1 on content (its digg), type 2 on a comment; data is the new count. */
    public String zan(Req r) {
        String member = member(r);
        String id = r.get("contentId");
        int type = r.num("type", 1);
        JSONObject target = type == 2 ? comments.get(id) : visible(id, member);
        if (target == null) {
            throw new Refused("评论不存在");
        }
        if (!zans.add(member + "|" + type + "|" + id)) {
            throw new Refused("您已经赞过了");
        }
        String count = type == 2 ? "zan_count" : "digg";
        target.put(count, target.getIntValue(count) + 1);
        return target.getString(count);
    }

    /** Follows the author of content contentId (the content itself when it has none); cancel "1" stops. */
    public String concern(Req r) {
        String member = member(r);
        String key = member + "|" + followed(visible(r.get("contentId"), member));
        if ("1".equals(r.get("cancel"))) {
            follows.remove(key);
            return "0";
        }
        follows.add(key);
        return "1";
    }

    public String addCollect(Req r) {
        collects.add(member(r) + "|" + item(r.get("contentId")).getString("contentid"));
        return "1";
    }

    public String cancelCollect(Req r) {
        collects.remove(member(r) + "|" + r.get("contentId"));
        return "0";
    }

    public String noInterested(Req r) {
        notInterested.add(item(r.get("contentId")).getString("contentid"));
        return "ok";
    }

    public String zanAction(Req r) {
        return count("zan", r);
    }

    public String collectAction(Req r) {
        return count("collect", r);
    }

    public String shareAction(Req r) {
        return count("share", r);
    }

    // ---- complaints ----

    /** The children of node fid of the complaint tree: sections under 0, departments under a section. */
    public JSONObject obtainComplaintCityGroup(Req r) {
        int fid = r.num("fid", 0);
        JSONArray data = new JSONArray();
        for (JSONObject d : list(seed, "departments")) {
            if (d.getIntValue("parent") == fid) {
                JSONObject bean = new JSONObject(true);
                bean.put("fid", d.getIntValue("fid"));
                bean.put("name", d.getString("name"));
                data.add(bean);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("data", data);
        return answer;
    }

    public JSONObject obtainComplaintAgreement(Req r) {
        return copy(seed.getJSONObject("agreement"));
    }

    /** The author rates the answer to their complaint, once, when it has been answered (status 2). */
    public String sendReplyEvaluate(Req r) {
        String member = member(r);
        JSONObject post = item(r.get("contentId"));
        int level = r.num("level", 0);
        if (!member.equals(post.getString("memberid")) || !COMPLAINT.equals(post.getString("style"))) {
            throw new Refused("只能评价自己的留言");
        }
        if (post.getIntValue("status") != 2) {
            throw new Refused("留言尚未回复");
        }
        if (post.getIntValue("evaluate_level") != 0) {
            throw new Refused("您已经评价过了");
        }
        if (level < 1 || level > 3) {
            throw new Refused("请选择评价");
        }
        post.put("evaluate_level", level);
        return String.valueOf(level);
    }

    // ---- topics ----

    public JSONObject searchTopic(Req r) {
        String keyword = r.get("keyword");
        List<JSONObject> found = topics.values().stream().filter(t -> t.getString("title").contains(keyword))
                .sorted(hotFirst()).map(this::topic).collect(Collectors.toList());
        r.fields.put("pageSize", "20");
        return page(found, r);
    }

    public JSONObject hotTopicList(Req r) {
        return page(hotTopics(r.num("listId", 0)).stream().map(this::topic).collect(Collectors.toList()), r);
    }

    public JSONObject topicNewList(Req r) {
        String member = r.get("memberId");
        JSONObject topic = topics.get(r.get("topicId"));
        if (topic == null) {
            throw new Refused("话题不存在");
        }
        if (r.num("page", 1) <= 1) {
            topic.put("pv", topic.getIntValue("pv") + 1);
        }
        List<JSONObject> posts = sorted(items.values(), p -> isPublic(p) && p.getJSONArray("topics") != null
                && p.getJSONArray("topics").contains(topic.getString("contentid")), false);
        return page(views(posts, member), r);
    }

    /** Published items whose title or summary holds keyword (none for an empty keyword), newest first. */
    public JSONObject searchNews(Req r) {
        String keyword = r.get("keyword");
        List<JSONObject> found = sorted(items.values(), p -> isPublic(p) && !keyword.isEmpty()
                && (p.getString("title") + " " + p.getString("summary")).contains(keyword), false);
        return page(views(found, r.get("memberId")), r);
    }

    // ---- live rooms ----

    public JSONObject getCouquDetail(Req r) {
        JSONObject live = live(r.get("liveId"));
        live.put("pv", live.getIntValue("pv") + 1);
        read(r.get("memberId"), "live:" + live.getString("liveid"));
        JSONObject detail = copy(live);
        for (String key : new String[]{"play_url", "play_back", "thumb"}) {
            String url = detail.getString(key);
            if (url != null && !url.isEmpty() && !url.contains("://")) {
                detail.put(key, baseUrl + url);
            }
        }
        return wrap("detail", detail);
    }

    public JSONObject getCouquLiveInfo(Req r) {
        JSONObject status = new JSONObject(true);
        status.put("status", live(r.get("liveId")).getIntValue("status"));
        return wrap("basic", status);
    }

    // ---- uploads and analytics ----

    /**
     * Stores the multipart part "file" if sign is the app's signature (SignUtils) of the other
     * fields and time; data.common is the stored file's record as JSON text.
     */
    public JSONObject upload(Req r) {
        Map<String, String> signed = new HashMap<>(r.fields);
        signed.remove("sign");
        signed.remove("time");
        if (!SignUtils.sign(signed, r.get("time")).equals(r.get("sign"))) {
            throw new Refused("签名错误");
        }
        byte[] bytes = r.files.get("file");
        if (bytes == null) {
            throw new Refused("没有文件");
        }
        String original = r.fileNames.get("file");
        String name = newId() + (original.contains(".") ? original.substring(original.lastIndexOf('.')) : "");
        files.put(name, bytes);
        JSONObject file = new JSONObject(true);
        file.put("path", r.get("file_identifier").isEmpty() ? original : r.get("file_identifier"));
        file.put("file_identifier", r.get("file_identifier"));
        file.put("url", baseUrl + "files/" + name);
        file.put("vid", name);
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) {
                imageSizes.put(file.getString("url"), new int[]{image.getWidth(), image.getHeight()});
            }
        } catch (Exception ignored) {
            // not an image: no size
        }
        JSONObject data = copy(file);
        data.put("common", file.toJSONString());
        return data;
    }

    /** One analytics batch: the lines joined by "$drabetro$" in content. */
    public String log(Req r) {
        List<String> batch = new ArrayList<>();
        for (String line : r.get("content").split("\\$drabetro\\$")) {
            if (!line.isEmpty()) {
                batch.add(line);
            }
        }
        logBatches.add(batch);
        return String.valueOf(batch.size());
    }

    /** A published item's page, or one of the seed's pages: its title and text. */
    synchronized String contentPage(String id) {
        JSONObject pages = seed.getJSONObject("pages");
        JSONObject post = pages != null && pages.containsKey(id) ? pages.getJSONObject(id) : items.get(id);
        if (post == null || !isPublic(post)) {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(post.getString("title")) + "</title></head><body><h3>"
                + escape(post.getString("title")) + "</h3><p>" + escape(post.getString("summary")) + "</p></body></html>";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- views: stored records as the client's entities ----

    /** An item as NewItem JSON, with the member's own state on it. */
    private JSONObject view(JSONObject post, String member) {
        String id = post.getString("contentid");
        JSONObject o = new JSONObject(true);
        for (String key : new String[]{"contentid", "title", "summary", "published", "style", "status", "thumb", "source",
                "pv", "digg", "ontop", "ishot", "tid", "content_array", "reply_content", "reply_author", "reply_time",
                "evaluate_level", "isxianjian"}) {
            if (post.containsKey(key)) {
                o.put(key, post.get(key));
            }
        }
        o.put("appid", FORUM_APP);
        o.put("siteid", seed.getString("siteid"));
        o.put("url", baseUrl + "content/" + id);
        o.put("share_url", baseUrl + "content/" + id);
        JSONArray attachments = post.getJSONArray("attachments");
        o.put("attachments", attachments == null ? new JSONArray() : attachments);
        if (attachments != null && !attachments.isEmpty()) {
            o.put("share_image", attachments.getJSONObject(0).getString("url"));
        }
        o.put("user", author(post.getString("memberid")));
        o.put("comments", visibleComments(id));
        o.put("is_praised", zans.contains(member + "|1|" + id));
        o.put("isCollect", collects.contains(member + "|" + id));
        o.put("is_subscribed", follows.contains(member + "|" + followed(post)));
        String menu = menuName(post.getString("menuid"));
        if (menu != null) {
            JSONObject area = new JSONObject(true);
            area.put("area_id", post.getString("menuid"));
            area.put("area_name", menu);
            o.put("area_source", Collections.singletonList(area));
        }
        if (post.containsKey("pkinfo")) {
            JSONObject pk = copy(post.getJSONObject("pkinfo"));
            pk.put("status", votes.getOrDefault(member + "|" + id, 0));
            o.put("pkinfo", pk);
        }
        comments.values().stream().filter(c -> id.equals(c.getString("contentid")) && c.getString("replyid").isEmpty() && !c.getBooleanValue("held"))
                .max(Comparator.comparingInt((JSONObject c) -> c.getIntValue("zan_count")).thenComparingLong(c -> -c.getLongValue("created")))
                .ifPresent(c -> o.put("comment_content", reply(c, member, false)));
        return o;
    }

    /** A comment as PosterReplyItem JSON. */
    private JSONObject reply(JSONObject c, String member, boolean withParent) {
        String id = c.getString("id");
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("content", c.getString("content"));
        o.put("create_time", time(c.getLongValue("created")));
        o.put("contentid", c.getString("contentid"));
        o.put("content_id", c.getString("contentid"));
        o.put("replyid", c.getString("replyid"));
        o.put("votetype", c.getString("votetype"));
        o.put("user", author(c.getString("memberid")));
        o.put("zan_count", c.getIntValue("zan_count"));
        o.put("is_zan", zans.contains(member + "|2|" + id));
        o.put("reply_count", (int) comments.values().stream().filter(x -> id.equals(x.getString("rootid")) && !x.getBooleanValue("held")).count());
        JSONObject parent = comments.get(c.getString("replyid"));
        if (withParent && parent != null && !parent.getString("id").equals(c.getString("rootid"))) {
            o.put("reply_to_comment", reply(parent, member, false));
        }
        return o;
    }

    /** A topic as NewItem JSON (type 1 hot, 2 new). */
    private JSONObject topic(JSONObject t) {
        JSONObject o = copy(t);
        o.put("appid", FORUM_APP);
        return o;
    }

    /** A live room as a NewItem for the footprint list. */
    private JSONObject liveItem(JSONObject live) {
        JSONObject o = new JSONObject(true);
        o.put("contentid", live.getString("liveid"));
        o.put("title", live.getString("title"));
        o.put("thumb", live.getString("thumb"));
        o.put("appid", LIVE_APP);
        o.put("live_is_start", live.getIntValue("status") == 2 ? 1 : 2);
        o.put("pv", live.getIntValue("pv"));
        return o;
    }

    /** The member's own account (login, bindMobile); others see it without the mobile number. */
    private JSONObject account(String memberId) {
        JSONObject m = memberId == null ? null : members.get(memberId);
        return m == null ? null : copy(m);
    }

    private JSONObject author(String memberId) {
        JSONObject m = account(memberId);
        if (m != null) {
            m.remove("mobile");
        }
        return m;
    }

    // ---- helpers ----

    private String member(Req r) {
        String member = r.get("memberId");
        if (member.isEmpty() || !members.containsKey(member)) {
            throw new Refused("请先登录");
        }
        return member;
    }

    private JSONObject item(String id) {
        JSONObject post = items.get(id);
        if (post == null) {
            throw new Refused("内容不存在或已删除");
        }
        return post;
    }

    /** The item if the member may see it: published ones, and the author's own in any state. */
    private JSONObject visible(String id, String member) {
        JSONObject post = item(id);
        if (!isPublic(post) && !member.equals(post.getString("memberid"))) {
            throw new Refused("内容不存在或已删除");
        }
        return post;
    }

    private boolean isPublic(JSONObject post) {
        int status = post.getIntValue("status");
        return !notInterested.contains(post.getString("contentid"))
                && (COMPLAINT.equals(post.getString("style")) ? status >= 1 : status == 1);
    }

    private static boolean inStatus(int status, String listStatus) {
        switch (listStatus) {
            case "audit":
                return status == 0;
            case "pass":
                return status >= 1;
            case "reject":
                return status == -1;
            default:
                return true;
        }
    }

    private JSONObject newItem(String member, String title, String content, String attachments) {
        JSONObject post = new JSONObject(true);
        String id = newId();
        long created = now();
        post.put("contentid", id);
        post.put("title", title);
        post.put("summary", content);
        post.put("memberid", member.isEmpty() ? null : member);
        post.put("created", created);
        post.put("published", time(created));
        post.put("style", "");
        JSONArray media = new JSONArray();
        if (!attachments.isEmpty()) {
            for (Object f : JSON.parseArray(attachments)) {
                JSONObject file = (JSONObject) f;
                JSONObject m = new JSONObject(true);
                m.put("url", file.getString("url"));
                int[] size = imageSizes.getOrDefault(file.getString("url"), new int[2]);
                m.put("width", size[0]);
                m.put("height", size[1]);
                media.add(m);
            }
        }
        post.put("attachments", media);
        items.put(id, post);
        return post;
    }

    private JSONObject sensitiveAnswer(boolean held, String id) {
        JSONObject answer = new JSONObject(true);
        answer.put("hasSensitive", held ? 1 : 0);
        answer.put("data", id);
        return answer;
    }

    private boolean sensitive(String text) {
        JSONArray words = seed.getJSONArray("sensitiveWords");
        return words != null && words.stream().anyMatch(w -> text.contains(String.valueOf(w)));
    }

    private String followed(JSONObject post) {
        return post.getString("memberid") != null ? post.getString("memberid") : post.getString("contentid");
    }

    private int visibleComments(String contentId) {
        return (int) comments.values().stream().filter(c -> contentId.equals(c.getString("contentid")) && !c.getBooleanValue("held")).count();
    }

    private String root(JSONObject c) {
        JSONObject node = c;
        while (!node.getString("replyid").isEmpty() && comments.containsKey(node.getString("replyid"))) {
            node = comments.get(node.getString("replyid"));
        }
        return node == c ? "" : node.getString("id");
    }

    private void read(String member, String key) {
        if (members.containsKey(member)) {
            reads.computeIfAbsent(member, k -> new ArrayList<>()).add(new String[]{key, String.valueOf(now())});
        }
    }

    private String menuName(String menuId) {
        JSONObject menus = seed.getJSONObject("menus");
        for (String kind : new String[]{"domain_menus", "area_menus"}) {
            for (JSONObject m : list(menus, kind)) {
                if (m.getString("menuid").equals(menuId)) {
                    return m.getString("name");
                }
            }
        }
        return null;
    }

    private JSONObject department(int fid) {
        for (JSONObject d : list(seed, "departments")) {
            if (d.getIntValue("fid") == fid) {
                return d;
            }
        }
        return null;
    }

    private JSONObject live(String liveId) {
        JSONObject live = lives.get(liveId);
        if (live == null) {
            throw new Refused("直播不存在");
        }
        return live;
    }

    private List<JSONObject> hotTopics(int listId) {
        return topics.values().stream().filter(t -> t.getIntValue("listid") == listId).sorted(hotFirst()).collect(Collectors.toList());
    }

    private static Comparator<JSONObject> hotFirst() {
        return Comparator.comparingInt((JSONObject t) -> -t.getIntValue("ontop")).thenComparingInt(t -> -t.getIntValue("pv"));
    }

    /** Items passing the filter, pinned ones first when pinnedFirst, then newest first. */
    private static List<JSONObject> sorted(java.util.Collection<JSONObject> all, Predicate<JSONObject> filter, boolean pinnedFirst) {
        return all.stream().filter(filter)
                .sorted(Comparator.comparingInt((JSONObject p) -> pinnedFirst ? -p.getIntValue("ontop") : 0)
                        .thenComparingLong(p -> -p.getLongValue("created")))
                .collect(Collectors.toList());
    }

    private List<JSONObject> views(List<JSONObject> posts, String member) {
        return posts.stream().map(p -> view(p, member)).collect(Collectors.toList());
    }

    /** Page page (from 1) of pageSize (default 20): {lists, nextpage}. */
    private static JSONObject page(List<JSONObject> all, Req r) {
        int size = Math.max(r.num("pageSize", 20), 1);
        int page = Math.max(r.num("page", 1), 1);
        int from = Math.min((page - 1) * size, all.size());
        JSONObject answer = new JSONObject(true);
        answer.put("lists", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
        answer.put("nextpage", from + size < all.size());
        return answer;
    }

    /** How often action ("zan", "collect", "share") was counted for content contentId. */
    public synchronized int count(String action, String contentId) {
        return counts.getOrDefault(action + "|" + contentId, 0);
    }

    private String count(String action, Req r) {
        return String.valueOf(counts.merge(action + "|" + r.get("contentId"), 1, Integer::sum));
    }

    private static JSONObject wrap(String key, JSONObject record) {
        JSONObject inner = new JSONObject(true);
        inner.put("data", record);
        JSONObject middle = new JSONObject(true);
        middle.put(key, inner);
        JSONObject outer = new JSONObject(true);
        outer.put("data", middle);
        return outer;
    }

    private static List<JSONObject> list(JSONObject parent, String key) {
        JSONArray array = parent.getJSONArray(key);
        return array == null ? Collections.emptyList() : array.toJavaList(JSONObject.class);
    }

    private static JSONObject copy(JSONObject o) {
        return JSON.parseObject(o.toJSONString(), com.alibaba.fastjson.parser.Feature.OrderedField);
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static long numeric(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Now, strictly later than the previous write, so writes keep their order. */
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static long parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
