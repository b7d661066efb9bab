package stubs.server.stupideddog;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stubs.server.FormServer;
import stubs.server.FormServer.Request;

/**
 * Stand-in for the stupideddog app's server (which can't be had here): a small working server on
 * 127.0.0.1 that answers the paths the app's NetWorkUtils posts to ("ctrl/action" under baseUrl()).
 * It keeps its data in memory: car brands and models, provinces and cities and the statuses come
 * from seed.json; accounts, sessions, profiles, questions, pictures, answers, comments, likes,
 * collects, follows, positions and notices from what the app sends. Verification codes are made
 * here and read with codeFor(mobile) (the SMS stand-in also prints them).
 */
public class StupideddogServer {

    private static final String OK = "0";
    private static final String SEED = "/stubs/server/stupideddog/seed.json";

    /** A refused request: answered as {errcode, errmsg}. */
    private static class Refusal extends Exception {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Action {
        Object answer(Request request) throws Exception;
    }

    // seed data (field names as in seed.json)
    private static class Seed {
        String app_version;
        List<Status> statuses;
        List<Province> provinces;
        List<Brand> brands;
    }

    private static class Status {
        long id;
        String title;
        String short_title;
    }

    private static class Province {
        int id;
        String title;
        List<City> cities;
    }

    private static class City {
        int id;
        String title;
        transient int provinceId;
    }

    private static class Brand {
        int id;
        String title;
        String icon;
        List<Model> models;
    }

    private static class Model {
        int id;
        String title;
        String icon;
        transient int brandId;
    }

    // data from the app
    private static class User {
        long id;
        String mobile;
        String password;
        String imPassword;
        String nickname = "";
        String avatar = "";
        int sex;
        long statusId;
        long cityId;
        long modelId;
        Double latitude;
        Double longitude;
        final Set<Long> follows = new LinkedHashSet<>();
        final Set<Long> collects = new LinkedHashSet<>();
    }

    private static class Code {
        String code;
        int type;
        long expires;
    }

    private static class Upload {
        long id;
        String path;
        int width;
        int height;
    }

    private static class Question {
        long id;
        long userId;
        String title;
        String content;
        long postdate;
        final List<Upload> pictures = new ArrayList<>();
        final Set<Long> likes = new HashSet<>();
    }

    private static class Answer {
        long id;
        long questionId;
        long userId;
        String content;
        long postdate;
        final Set<Long> likes = new HashSet<>();
    }

    private static class Comment {
        long id;
        long answerId;
        long userId;
        long parentId;
        String content;
        long postdate;
        final Set<Long> likes = new HashSet<>();
    }

    private static class Notice {
        long toUserId;
        long fromUserId;
        int ntype;
        long questionId;
        String heading;
        String content;
        String title = "";
        String answerContent = "";
        String commentContent = "";
    }

    private final FormServer http;
    private final SecureRandom random = new SecureRandom();
    private final Seed seed;
    private final Map<Long, Status> statuses = new HashMap<>();
    private final Map<Long, City> cities = new HashMap<>();
    private final Map<Long, Model> models = new HashMap<>();
    private final Map<Long, Brand> brands = new HashMap<>();

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<Long, Upload> uploads = new LinkedHashMap<>();
    private final Map<Long, Question> questions = new LinkedHashMap<>();
    private final Map<Long, Answer> answers = new LinkedHashMap<>();
    private final Map<Long, Comment> comments = new LinkedHashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private long lastId;

    private StupideddogServer(int port) throws IOException {
        http = new FormServer(port, "/");
        try (InputStream in = StupideddogServer.class.getResourceAsStream(SEED)) {
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        for (Status status : seed.statuses) {
            statuses.put(status.id, status);
        }
        for (Province province : seed.provinces) {
            for (City city : province.cities) {
                city.provinceId = province.id;
                cities.put((long) city.id, city);
            }
        }
        for (Brand brand : seed.brands) {
            brands.put((long) brand.id, brand);
            for (Model model : brand.models) {
                model.brandId = brand.id;
                models.put((long) model.id, model);
            }
        }
        route("user/sendverifycode", this::sendVerifyCode);
        route("user/register", this::register);
        route("user/login", this::login);
        route("user/resetpass", this::resetPass);
        route("my/updatepass", this::updatePass);
        route("my/index", this::myIndex);
        route("my/modify", this::modify);
        route("my/answer", r -> userAnswers(r, session(r)));
        route("my/collect", r -> userCollects(r, session(r)));
        route("space/index", this::spaceIndex);
        route("space/answer", r -> userAnswers(r, spaceUser(r)));
        route("space/collect", r -> userCollects(r, spaceUser(r)));
        route("follow/add", r -> follow(r, true));
        route("follow/del", r -> follow(r, false));
        route("follow/mylist", r -> followList(r, true));
        route("follow/me", r -> followList(r, false));
        route("other/uploadpic", this::uploadPic);
        route("other/checkversion", r -> data(seed.app_version));
        route("question/ask", this::ask);
        route("question/search", this::search);
        route("question/detail", this::detail);
        route("question/answer", this::answer);
        route("question/comment", r -> comment(r, false));
        route("question/commentagain", r -> comment(r, true));
        route("question/commentlist", this::commentList);
        route("question/questionlike", this::questionLike);
        route("question/answerlike", this::answerLike);
        route("question/commentlike", this::commentLike);
        route("question/questioncollect", r -> collect(r, true));
        route("question/questionuncollect", r -> collect(r, false));
        route("index/status", r -> data(statusList()));
        route("index/city", r -> data(cityList()));
        route("index/model", r -> data(modelList()));
        route("index/search", this::nearby);
        route("message/newnotice", this::newNotice);
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: a free port). */
    public static StupideddogServer start(int port) throws IOException {
        StupideddogServer server = new StupideddogServer(port);
        server.http.start();
        return server;
    }

    /** The base URL for NetWorkUrl.serverUrl; the app appends "ctrl/action". */
    public String baseUrl() {
        return http.baseUrl();
    }

    public void stop() {
        http.stop();
    }

    public static void main(String[] args) throws IOException {
        StupideddogServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println(server.baseUrl());
    }

    // ---- for tests and the start ----

    /** The last verification code sent to this mobile, or null. */
    public synchronized String codeFor(String mobile) {
        Code code = codes.get(mobile);
        return code == null ? null : code.code;
    }

    /** Adds an account (its profile counts as complete when a nickname is given) and gives its uid. */
    public synchronized long addUser(String mobile, String password, String nickname) {
        return newUser(mobile, password, nickname).id;
    }

    /** Sets a user's sex (0..2), status (1..4), city and car model as my/modify would. */
    public synchronized void setProfile(long uid, int sex, long statusId, long cityId, long modelId) {
        User user = users.get(uid);
        user.sex = sex;
        user.statusId = statusId;
        user.cityId = cityId;
        user.modelId = modelId;
    }

    /** Sets a user's last position, as index/search would. */
    public synchronized void setPosition(long uid, double latitude, double longitude) {
        User user = users.get(uid);
        user.latitude = latitude;
        user.longitude = longitude;
    }

    /** Adds a question with its pictures (image files; the app's detail screen needs one) and gives its id. */
    public synchronized long addQuestion(long uid, String title, String content, byte[]... pictures) {
        List<Upload> kept = new ArrayList<>();
        for (byte[] picture : pictures) {
            kept.add(keep(picture, "picture.jpg"));
        }
        return newQuestion(users.get(uid), title, content, kept).id;
    }

    // ---- plumbing ----

    private void route(String path, Action action) {
        http.route(path, request -> {
            synchronized (this) {
                try {
                    return action.answer(request);
                } catch (Refusal refusal) {
                    return reply(refusal.code, refusal.getMessage());
                }
            }
        });
    }

    private static Map<String, Object> reply(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", code);
        reply.put("errmsg", message);
        return reply;
    }

    private static Map<String, Object> data(Object data) {
        Map<String, Object> reply = reply(OK, "成功");
        reply.put("data", data);
        return reply;
    }

    /** Cuts one page ("pageid" from 1; 0 counts as 1) and puts its pageinfo into reply, if given. */
    private static <T> List<T> page(List<T> all, Request request, int size, Map<String, Object> reply) {
        int psize = (int) Math.max(1, request.getLong("psize", size));
        int pnow = (int) Math.max(1, request.getLong("pageid", 1));
        if (reply != null) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("psize", psize);
            info.put("pnow", pnow);
            info.put("page_count", (all.size() + psize - 1) / psize);
            info.put("total", all.size());
            reply.put("pageinfo", info);
        }
        int from = (int) Math.min(all.size(), (long) (pnow - 1) * psize);
        return all.subList(from, Math.min(all.size(), from + psize));
    }

    /** The list, or false where the app reads an empty list as false. */
    private static Object listOrFalse(List<?> list) {
        return list.isEmpty() ? (Object) false : list;
    }

    private static <T> List<T> newestFirst(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(0, item);
        }
        return list;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private long nextId() {
        return ++lastId;
    }

    private static String text(Request request, String name, String missing) throws Refusal {
        String value = request.get(name, "").trim();
        if (value.isEmpty()) {
            throw new Refusal("1002", missing);
        }
        return value;
    }

    /** The user whose uid and user_token the request carries. */
    private User session(Request request) throws Refusal {
        Long uid = sessions.get(request.get("user_token", ""));
        if (uid == null || uid != request.getLong("uid", -1)) {
            throw new Refusal("1001", "请先登录");
        }
        return users.get(uid);
    }

    private User user(long id) throws Refusal {
        User user = users.get(id);
        if (user == null) {
            throw new Refusal("3001", "用户不存在");
        }
        return user;
    }

    private User spaceUser(Request request) throws Refusal {
        session(request);
        return user(request.getLong("id", 0));
    }

    private User byMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private User newUser(String mobile, String password, String nickname) {
        User user = new User();
        user.id = nextId();
        user.mobile = mobile;
        user.password = password;
        user.nickname = nickname == null ? "" : nickname;
        user.imPassword = token().substring(0, 12);
        users.put(user.id, user);
        return user;
    }

    private String token() {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            token.append(Integer.toHexString(random.nextInt(16)));
        }
        return token.toString();
    }

    private Upload keep(byte[] data, String name) {
        Upload upload = new Upload();
        upload.id = nextId();
        upload.path = http.keepUpload(data, name);
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            upload.width = image.getWidth();
            upload.height = image.getHeight();
        } catch (Exception e) {
            // not an image ImageIO reads: shown square
            upload.width = 1;
            upload.height = 1;
        }
        uploads.put(upload.id, upload);
        return upload;
    }

    private Question newQuestion(User user, String title, String content, List<Upload> pictures) {
        Question question = new Question();
        question.id = nextId();
        question.userId = user.id;
        question.title = title;
        question.content = content;
        question.postdate = now();
        question.pictures.addAll(pictures);
        questions.put(question.id, question);
        return question;
    }

    /** Writes a notice to the owner of what was liked or answered (none to oneself). */
    private Notice notice(User from, long toUserId, int ntype, long questionId, String heading, String content) {
        Notice notice = new Notice();
        notice.fromUserId = from.id;
        notice.toUserId = toUserId;
        notice.ntype = ntype;
        notice.questionId = questionId;
        notice.heading = heading;
        notice.content = content;
        if (from.id != toUserId) {
            notices.add(notice);
        }
        return notice;
    }

    // ---- titles and counts ----

    private String statusTitle(User user) {
        Status status = statuses.get(user.statusId);
        return status == null ? "" : status.short_title;
    }

    private String cityTitle(User user) {
        City city = cities.get(user.cityId);
        return city == null ? "" : city.title;
    }

    private String modelTitle(User user) {
        Model model = models.get(user.modelId);
        return model == null ? "" : model.title;
    }

    private String brandTitle(User user) {
        Model model = models.get(user.modelId);
        return model == null ? "" : brands.get((long) model.brandId).title;
    }

    private List<User> fans(User user) {
        List<User> fans = new ArrayList<>();
        for (User other : users.values()) {
            if (other.follows.contains(user.id)) {
                fans.add(other);
            }
        }
        return fans;
    }

    private List<Answer> answersOf(long userId) {
        List<Answer> list = new ArrayList<>();
        for (Answer answer : answers.values()) {
            if (answer.userId == userId) {
                list.add(answer);
            }
        }
        return list;
    }

    private int likesReceived(User user) {
        int likes = 0;
        for (Question question : questions.values()) {
            likes += question.userId == user.id ? question.likes.size() : 0;
        }
        for (Answer answer : answers.values()) {
            likes += answer.userId == user.id ? answer.likes.size() : 0;
        }
        for (Comment comment : comments.values()) {
            likes += comment.userId == user.id ? comment.likes.size() : 0;
        }
        return likes;
    }

    private List<Comment> commentsOf(long answerId) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (comment.answerId == answerId) {
                list.add(comment);
            }
        }
        return list;
    }

    private int answerCount(long questionId) {
        int count = 0;
        for (Answer answer : answers.values()) {
            count += answer.questionId == questionId ? 1 : 0;
        }
        return count;
    }

    private static int friend(User viewer, User user) {
        return viewer.follows.contains(user.id) && user.follows.contains(viewer.id) ? 1 : 0;
    }

    // ---- object shapes ----

    private Map<String, Object> userData(User user, User viewer) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("receive_money", 0);
        data.put("verified", 0);
        data.put("sex", user.sex);
        data.put("collect_total", user.collects.size());
        data.put("answer_total", answersOf(user.id).size());
        data.put("follow_total", user.follows.size());
        data.put("followed_total", fans(user).size());
        data.put("nickname", user.nickname);
        data.put("brand_title", brandTitle(user));
        data.put("model_title", modelTitle(user));
        data.put("status_short_title", statusTitle(user));
        data.put("like_total", likesReceived(user));
        data.put("city_title", cityTitle(user));
        data.put("avatar", user.avatar);
        if (viewer != null) {
            data.put("if_friend", friend(viewer, user));
            data.put("if_follow", viewer.follows.contains(user.id) ? 1 : 0);
            data.put("username", user.mobile);
        }
        return data;
    }

    private Map<String, Object> questionRow(Question question) {
        User user = users.get(question.userId);
        Upload first = question.pictures.isEmpty() ? null : question.pictures.get(0);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", question.id);
        row.put("title", question.title);
        row.put("content", question.content);
        row.put("filename", first == null ? "" : first.path);
        row.put("width", first == null ? 0 : first.width);
        row.put("height", first == null ? 0 : first.height);
        row.put("nickname", user.nickname);
        row.put("avatar", user.avatar);
        row.put("answer_total", answerCount(question.id));
        return row;
    }

    private List<Map<String, Object>> questionRows(List<Question> list) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Question question : list) {
            rows.add(questionRow(question));
        }
        return rows;
    }

    private Map<String, Object> commentRow(Comment comment) {
        User user = users.get(comment.userId);
        Comment parent = comments.get(comment.parentId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", comment.id);
        row.put("user_id", comment.userId);
        row.put("parent_id", comment.parentId);
        row.put("content", comment.content);
        row.put("postdate", comment.postdate);
        row.put("like_total", comment.likes.size());
        row.put("nickname", user.nickname);
        row.put("verified", 0);
        row.put("avatar", user.avatar);
        row.put("parent_nickname", parent == null ? "" : users.get(parent.userId).nickname);
        row.put("original_poster", answers.get(comment.answerId).userId == comment.userId ? 1 : 0);
        return row;
    }

    private Map<String, Object> answerRow(Answer answer) {
        User user = users.get(answer.userId);
        List<Comment> list = commentsOf(answer.id);
        List<Map<String, Object>> inline = new ArrayList<>();
        for (Comment comment : list.subList(0, Math.min(3, list.size()))) {
            inline.add(commentRow(comment));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", answer.id);
        row.put("user_id", answer.userId);
        row.put("content", answer.content);
        row.put("postdate", answer.postdate);
        row.put("like_total", answer.likes.size());
        row.put("nickname", user.nickname);
        row.put("avatar", user.avatar);
        row.put("verified", 0);
        row.put("sex", user.sex);
        row.put("comment_total", list.size());
        row.put("comment_list", listOrFalse(inline));
        return row;
    }

    private Map<String, Object> followRow(User user) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", user.id);
        row.put("status_short_title", statusTitle(user));
        row.put("nickname", user.nickname);
        row.put("sex", user.sex);
        row.put("model_title", modelTitle(user));
        row.put("city_title", cityTitle(user));
        row.put("avatar", user.avatar);
        row.put("userid", user.id);
        return row;
    }

    // ---- accounts ----

    private Object sendVerifyCode(Request request) throws Refusal {
        String mobile = request.get("mobile", "").trim();
        int type = (int) request.getLong("type", 1);
        if (!mobile.matches("1\\d{10}")) {
            throw new Refusal("2001", "手机号格式不正确");
        }
        if (type == 1 && byMobile(mobile) != null) {
            throw new Refusal("2002", "该手机号已注册");
        }
        if (type == 2 && byMobile(mobile) == null) {
            throw new Refusal("2003", "该手机号未注册");
        }
        Code code = new Code();
        code.code = String.format("%06d", random.nextInt(1000000));
        code.type = type;
        code.expires = now() + 60 * Math.max(1, request.getLong("minute", 5));
        codes.put(mobile, code);
        // Unlike a real sign-up server, which texts the code to the phone, this stub only prints
        // the code and keeps it for codeFor.
        System.out.println("stupideddog stand-in: verification code for " + mobile + ": " + code.code);
        return reply(OK, "发送成功");
    }

    private void checkCode(String mobile, String verify, int type) throws Refusal {
        Code code = codes.get(mobile);
        if (code == null || code.type != type || !code.code.equals(verify)) {
            throw new Refusal("2004", "验证码错误");
        }
        if (code.expires < now()) {
            throw new Refusal("2005", "验证码已过期");
        }
        codes.remove(mobile);
    }

    private Object register(Request request) throws Refusal {
        String mobile = text(request, "mobile", "请输入手机号");
        if (byMobile(mobile) != null) {
            throw new Refusal("2002", "该手机号已注册");
        }
        String password = text(request, "password", "请输入密码");
        checkCode(mobile, request.get("verify", ""), 1);
        newUser(mobile, password, "");
        return reply(OK, "注册成功");
    }

    private Object login(Request request) throws Refusal {
        User user = byMobile(request.get("mobile", "").trim());
        if (user == null) {
            throw new Refusal("2003", "该手机号未注册");
        }
        if (!user.password.equals(request.get("password", ""))) {
            throw new Refusal("2006", "密码错误");
        }
        String token = token();
        sessions.put(token, user.id);
        Map<String, Object> im = new LinkedHashMap<>();
        im.put("username", user.mobile);
        im.put("password", user.imPassword);
        Map<String, Object> thirdParty = new LinkedHashMap<>();
        thirdParty.put("if_wx_binding", 0);
        thirdParty.put("if_qq_binding", 0);
        thirdParty.put("if_wb_binding", 0);
        Map<String, Object> reply = reply(OK, "登录成功");
        reply.put("user_token", token);
        reply.put("uid", user.id);
        reply.put("is_public", "1");
        reply.put("if_complte", user.nickname.isEmpty() ? "0" : "1");
        reply.put("imdata", im);
        reply.put("thirdparty", thirdParty);
        return reply;
    }

    private Object resetPass(Request request) throws Refusal {
        String mobile = text(request, "mobile", "请输入手机号");
        User user = byMobile(mobile);
        if (user == null) {
            throw new Refusal("2003", "该手机号未注册");
        }
        String password = text(request, "password", "请输入密码");
        checkCode(mobile, request.get("verify", ""), 2);
        user.password = password;
        return reply(OK, "重置成功");
    }

    private Object updatePass(Request request) throws Refusal {
        User user = session(request);
        if (!user.password.equals(request.get("oldpassword", ""))) {
            throw new Refusal("2007", "原密码错误");
        }
        user.password = text(request, "password", "请输入新密码");
        return reply(OK, "修改成功");
    }

    // ---- profiles ----

    private List<Question> questionsOf(User user) {
        List<Question> list = new ArrayList<>();
        for (Question question : questions.values()) {
            if (question.userId == user.id) {
                list.add(0, question);
            }
        }
        return list;
    }

    private Object myIndex(Request request) throws Refusal {
        User user = session(request);
        Map<String, Object> reply = reply(OK, "成功");
        reply.put("userdata", userData(user, null));
        reply.put("questiondata", listOrFalse(questionRows(page(questionsOf(user), request, 10, null))));
        return reply;
    }

    private Object spaceIndex(Request request) throws Refusal {
        User viewer = session(request);
        User user = user(request.getLong("id", 0));
        Map<String, Object> reply = reply(OK, "成功");
        reply.put("userdata", userData(user, viewer));
        reply.put("questiodata", listOrFalse(questionRows(page(questionsOf(user), request, 10, null))));
        return reply;
    }

    private Object modify(Request request) throws Refusal {
        User user = session(request);
        Map<String, String> fields = request.fields;
        if (fields.containsKey("nickname") && fields.get("nickname").trim().isEmpty()) {
            throw new Refusal("1002", "请填写昵称");
        }
        long sex = request.getLong("sex", user.sex);
        long statusId = request.getLong("status_id", user.statusId);
        long cityId = request.getLong("city_id", user.cityId);
        long modelId = request.getLong("model_id", user.modelId);
        if (sex < 0 || sex > 2 || (statusId != 0 && !statuses.containsKey(statusId))
                || (cityId != 0 && !cities.containsKey(cityId)) || (modelId != 0 && !models.containsKey(modelId))) {
            throw new Refusal("1002", "资料有误");
        }
        if (fields.containsKey("nickname")) {
            user.nickname = fields.get("nickname").trim();
        }
        user.avatar = request.get("avatar", user.avatar);
        user.sex = (int) sex;
        user.statusId = statusId;
        user.cityId = cityId;
        user.modelId = modelId;
        return reply(OK, "修改成功");
    }

    private Object uploadPic(Request request) throws Refusal {
        session(request);
        byte[] file = request.files.get("file");
        if (file == null || file.length == 0) {
            throw new Refusal("4001", "请选择图片");
        }
        Upload upload = keep(file, request.get("file"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("thumb_id", upload.id);
        data.put("filename", upload.path);
        data.put("thumb", upload.path);
        Map<String, Object> reply = reply(OK, "上传成功");
        reply.put("data", data);
        return reply;
    }

    // ---- follows ----

    private Object follow(Request request, boolean add) throws Refusal {
        User user = session(request);
        User other = user(request.getLong("follow_id", 0));
        if (add) {
            if (other == user) {
                throw new Refusal("3003", "不能关注自己");
            }
            if (!user.follows.add(other.id)) {
                throw new Refusal("3002", "已经关注过了");
            }
            return reply(OK, "关注成功");
        }
        if (!user.follows.remove(other.id)) {
            throw new Refusal("3002", "尚未关注");
        }
        return reply(OK, "取消关注成功");
    }

    /** uid here names the user whose list is shown (the app sends the viewer's token with it). */
    private Object followList(Request request, boolean following) throws Refusal {
        if (!sessions.containsKey(request.get("user_token", ""))) {
            throw new Refusal("1001", "请先登录");
        }
        User user = user(request.getLong("uid", 0));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (following) {
            for (Long id : newestFirst(user.follows)) {
                rows.add(followRow(users.get(id)));
            }
        } else {
            for (User fan : newestFirst(fans(user))) {
                rows.add(followRow(fan));
            }
        }
        return data(rows);
    }

    // ---- questions ----

    private Object ask(Request request) throws Refusal {
        User user = session(request);
        String title = text(request, "title", "请填写标题");
        String content = text(request, "content", "请填写内容");
        // the pictures are named by the thumb_id (or path) that other/uploadpic gave, in any
        // field about pictures, several to a field if need be ("3,4,5")
        Set<Upload> pictures = new LinkedHashSet<>();
        for (Map.Entry<String, String> field : request.fields.entrySet()) {
            if (!field.getKey().matches(".*(thumb|pic|img|image|file).*")) {
                continue;
            }
            for (String token : field.getValue().split("[^0-9A-Za-z_./-]+")) {
                for (Upload upload : uploads.values()) {
                    if (token.equals(String.valueOf(upload.id)) || token.equals(upload.path)) {
                        pictures.add(upload);
                    }
                }
            }
        }
        if (pictures.isEmpty()) {
            throw new Refusal("1002", "请添加图片");
        }
        newQuestion(user, title, content, new ArrayList<>(pictures).subList(0, Math.min(9, pictures.size())));
        return reply(OK, "发布成功");
    }

    private Question question(long id) throws Refusal {
        Question question = questions.get(id);
        if (question == null) {
            throw new Refusal("3001", "问题不存在");
        }
        return question;
    }

    private int score(Question question) {
        int collects = 0;
        for (User user : users.values()) {
            collects += user.collects.contains(question.id) ? 1 : 0;
        }
        return question.likes.size() + answerCount(question.id) + collects;
    }

    private Object search(Request request) {
        User viewer = users.get(request.getLong("uid", 0));
        String keywords = request.get("keywords", "").trim().toLowerCase();
        List<Question> list = new ArrayList<>();
        for (Question question : newestFirst(questions.values())) {
            if (!keywords.isEmpty() && !(question.title + "\n" + question.content).toLowerCase().contains(keywords)) {
                continue;
            }
            if ("1".equals(request.get("is_follow")) && (viewer == null || !viewer.follows.contains(question.userId))) {
                continue;
            }
            list.add(question);
        }
        if ("1".equals(request.get("is_best"))) {
            // recommended: the most liked, answered and collected first (a stable sort keeps newest first among equals)
            final Map<Question, Integer> scores = new HashMap<>();
            for (Question question : list) {
                scores.put(question, score(question));
            }
            Collections.sort(list, new Comparator<Question>() {
                @Override
                public int compare(Question a, Question b) {
                    return scores.get(b) - scores.get(a);
                }
            });
        }
        Map<String, Object> reply = reply(OK, "成功");
        reply.put("data", listOrFalse(questionRows(page(list, request, 10, reply))));
        return reply;
    }

    private Object detail(Request request) throws Refusal {
        User viewer = session(request);
        Question question = question(request.getLong("question_id", 0));
        User user = users.get(question.userId);
        int collects = 0;
        for (User other : users.values()) {
            collects += other.collects.contains(question.id) ? 1 : 0;
        }
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (Upload upload : question.pictures) {
            Map<String, Object> picture = new LinkedHashMap<>();
            picture.put("filename", upload.path);
            picture.put("width", upload.width);
            picture.put("height", upload.height);
            pictures.add(picture);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", question.id);
        data.put("title", question.title);
        data.put("content", question.content);
        data.put("tags", "");
        data.put("like_total", question.likes.size());
        data.put("dislike_total", 0);
        data.put("collect_total", collects);
        data.put("share_total", 0);
        data.put("postdate", question.postdate);
        data.put("if_collect", viewer.collects.contains(question.id) ? 1 : 0);
        data.put("if_friend", friend(viewer, user));
        data.put("if_follow", viewer.follows.contains(user.id) ? 1 : 0);
        data.put("user_id", user.id);
        data.put("nickname", user.nickname);
        data.put("sex", user.sex);
        data.put("status_short_title", statusTitle(user));
        data.put("brand_title", brandTitle(user));
        data.put("model_title", modelTitle(user));
        data.put("city_title", cityTitle(user));
        data.put("avatar", user.avatar);
        data.put("pictures", pictures);
        List<Answer> list = new ArrayList<>();
        for (Answer answer : newestFirst(answers.values())) {
            if (answer.questionId == question.id) {
                list.add(answer);
            }
        }
        Map<String, Object> reply = reply(OK, "成功");
        reply.put("questiondata", data);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Answer answer : page(list, request, 10, reply)) {
            rows.add(answerRow(answer));
        }
        reply.put("answerdata", listOrFalse(rows));
        return reply;
    }

    private Object answer(Request request) throws Refusal {
        User user = session(request);
        Question question = question(request.getLong("question_id", 0));
        Answer answer = new Answer();
        answer.content = text(request, "content", "请填写回答");
        answer.id = nextId();
        answer.questionId = question.id;
        answer.userId = user.id;
        answer.postdate = now();
        answers.put(answer.id, answer);
        notice(user, question.userId, 4, question.id, "回答了我的狗粮", answer.content).title = question.title;
        return reply(OK, "回答成功");
    }

    private Answer answerOf(Request request) throws Refusal {
        Answer answer = answers.get(request.getLong("answer_id", 0));
        if (answer == null) {
            throw new Refusal("3001", "回答不存在");
        }
        return answer;
    }

    private Object comment(Request request, boolean reply) throws Refusal {
        User user = session(request);
        Answer answer = answerOf(request);
        Comment parent = null;
        if (reply) {
            parent = comments.get(request.getLong("parent_id", 0));
            if (parent == null || parent.answerId != answer.id) {
                throw new Refusal("3001", "评论不存在");
            }
        }
        Comment comment = new Comment();
        comment.content = text(request, "content", "请填写评论");
        comment.id = nextId();
        comment.answerId = answer.id;
        comment.userId = user.id;
        comment.parentId = parent == null ? 0 : parent.id;
        comment.postdate = now();
        comments.put(comment.id, comment);
        if (parent == null) {
            notice(user, answer.userId, 5, answer.questionId, "评论了我的回答", comment.content).answerContent = answer.content;
        } else {
            notice(user, parent.userId, 6, answer.questionId, "回复了我的评论", comment.content).commentContent = parent.content;
        }
        return reply(OK, reply ? "回复成功" : "评论成功");
    }

    private Object commentList(Request request) throws Refusal {
        session(request);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment comment : commentsOf(answerOf(request).id)) {
            rows.add(commentRow(comment));
        }
        return data(rows);
    }

    private Object questionLike(Request request) throws Refusal {
        User user = session(request);
        Question question = question(request.getLong("question_id", 0));
        if (!question.likes.add(user.id)) {
            throw new Refusal("3002", "已经赞过了");
        }
        notice(user, question.userId, 1, question.id, "赞了我的狗粮", question.title);
        return reply(OK, "点赞成功");
    }

    private Object answerLike(Request request) throws Refusal {
        User user = session(request);
        Answer answer = answerOf(request);
        if (!answer.likes.add(user.id)) {
            throw new Refusal("3002", "已经赞过了");
        }
        notice(user, answer.userId, 2, answer.questionId, "赞了我的回答", answer.content);
        return reply(OK, "点赞成功");
    }

    private Object commentLike(Request request) throws Refusal {
        User user = session(request);
        Comment comment = comments.get(request.getLong("comment_id", 0));
        if (comment == null) {
            throw new Refusal("3001", "评论不存在");
        }
        if (!comment.likes.add(user.id)) {
            throw new Refusal("3002", "已经赞过了");
        }
        notice(user, comment.userId, 3, answers.get(comment.answerId).questionId, "赞了我的评论", comment.content);
        return reply(OK, "点赞成功");
    }

    private Object collect(Request request, boolean add) throws Refusal {
        User user = session(request);
        Question question = question(request.getLong("question_id", 0));
        if (add) {
            if (!user.collects.add(question.id)) {
                throw new Refusal("3002", "已经收藏过了");
            }
            return reply(OK, "收藏成功");
        }
        if (!user.collects.remove(question.id)) {
            throw new Refusal("3002", "尚未收藏");
        }
        return reply(OK, "取消收藏成功");
    }

    private Object userAnswers(Request request, User user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> reply = reply(OK, "成功");
        for (Answer answer : page(newestFirst(answersOf(user.id)), request, 20, reply)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", answer.id);
            row.put("content", answer.content);
            row.put("postdate", answer.postdate);
            row.put("question_id", answer.questionId);
            row.put("title", questions.get(answer.questionId).title);
            rows.add(row);
        }
        reply.put("data", rows);
        return reply;
    }

    private Object userCollects(Request request, User user) {
        List<Question> list = new ArrayList<>();
        for (Long id : newestFirst(user.collects)) {
            list.add(questions.get(id));
        }
        Map<String, Object> reply = reply(OK, "成功");
        reply.put("data", questionRows(page(list, request, 10, reply)));
        return reply;
    }

    // ---- index ----

    private List<Map<String, Object>> statusList() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Status status : seed.statuses) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", status.id);
            row.put("title", status.title);
            row.put("short_title", status.short_title);
            rows.add(row);
        }
        return rows;
    }

    private List<Map<String, Object>> cityList() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Province province : seed.provinces) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (City city : province.cities) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", city.id);
                row.put("province_id", province.id);
                row.put("title", city.title);
                list.add(row);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", province.id);
            row.put("title", province.title);
            row.put("city", list);
            rows.add(row);
        }
        return rows;
    }

    /** The brands from the last letter to the first: the app reverses the list it gets. */
    private List<Map<String, Object>> modelList() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Brand brand : newestFirst(seed.brands)) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Model model : brand.models) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", model.id);
                row.put("brand_id", brand.id);
                row.put("title", model.title);
                row.put("icon", model.icon);
                list.add(row);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", brand.id);
            row.put("title", brand.title);
            row.put("icon", brand.icon);
            row.put("model", list);
            rows.add(row);
        }
        return rows;
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Object nearby(Request request) throws Refusal {
        User viewer = session(request);
        final double latitude;
        final double longitude;
        try {
            latitude = Double.parseDouble(request.get("latitude", ""));
            longitude = Double.parseDouble(request.get("longitude", ""));
        } catch (NumberFormatException e) {
            throw new Refusal("1002", "无法获取位置");
        }
        viewer.latitude = latitude;
        viewer.longitude = longitude;
        long sex = request.getLong("sex", 0);
        long statusId = request.getLong("status_id", 0);
        long cityId = request.getLong("city_id", 0);
        long brandId = request.getLong("brand_id", 0);
        final Map<User, Double> found = new HashMap<>();
        for (User user : users.values()) {
            Model model = models.get(user.modelId);
            if (user == viewer || user.latitude == null
                    || (sex != 0 && user.sex != sex) || (statusId != 0 && user.statusId != statusId)
                    || (cityId != 0 && user.cityId != cityId) || (brandId != 0 && (model == null || model.brandId != brandId))) {
                continue;
            }
            found.put(user, distance(latitude, longitude, user.latitude, user.longitude));
        }
        List<User> list = new ArrayList<>(found.keySet());
        Collections.sort(list, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                return Double.compare(found.get(a), found.get(b));
            }
        });
        Map<String, Object> reply = reply(OK, "成功");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User user : page(list, request, 50, reply)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", user.id);
            row.put("nickname", user.nickname);
            row.put("sex", user.sex);
            row.put("status_short_title", statusTitle(user));
            row.put("brand_title", brandTitle(user));
            row.put("model_title", modelTitle(user));
            row.put("city_title", cityTitle(user));
            row.put("avatar", user.avatar);
            row.put("distance", Math.round(found.get(user) * 100) / 100.0);
            rows.add(row);
        }
        reply.put("data", rows);
        return reply;
    }

    // ---- notices ----

    private Object newNotice(Request request) throws Refusal {
        User user = session(request);
        Set<String> types = new HashSet<>();
        Collections.addAll(types, request.get("ntype", "1,2,3,4,5,6").split("\\s*,\\s*"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Notice notice : newestFirst(notices)) {
            if (notice.toUserId != user.id || !types.contains(String.valueOf(notice.ntype))) {
                continue;
            }
            User from = users.get(notice.fromUserId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ntype", notice.ntype);
            row.put("question_id", notice.questionId);
            row.put("user_id", notice.toUserId);
            row.put("operate_user_id", from.id);
            row.put("nickname", from.nickname);
            row.put("avatar", from.avatar);
            row.put("heading", notice.heading);
            row.put("content", notice.content);
            row.put("title", notice.title);
            row.put("answer_content", notice.answerContent);
            row.put("comment_content", notice.commentContent);
            rows.add(row);
        }
        return data(rows);
    }
}
