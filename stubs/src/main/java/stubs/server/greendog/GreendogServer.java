package stubs.server.greendog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import stubs.server.FormServer;
import stubs.server.FormServer.Request;

/**
 * Stand-in for the greendog app's server (which can't be had here): answers the app's form posts
 * under "/version_1_2/" on 127.0.0.1 with the JSON shapes its models read. Car brands, cities,
 * statuses and topics come from seed.json; accounts, sessions, posts ("question"), experiences
 * ("evaluate"), answers, comments, likes, collects, follows, notices, positions and cabbage
 * balances live in memory and come from what the app sends. Balances start at 0, WeChat pay
 * stays unpaid and nothing here credits a balance: only a test's own code pays in.
 */
public class GreendogServer {

    static final int ERR_RELOGIN = 40002;
    static final int ERR_NO_THIRD_PARTY = 40021;
    static final int ERR_FAIL = 1;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final FormServer server;
    private final JsonObject seed;
    private final AtomicInteger ids = new AtomicInteger(1000);

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Post> experiences = new LinkedHashMap<>();
    final Map<String, Answer> answers = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Picture> pictures = new LinkedHashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, String> lastCodes = new LinkedHashMap<>();
    private final List<Map<String, String>> cashOuts = new ArrayList<>();
    private final List<Map<String, String>> certifications = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    /** An account; ids and totals are strings, as the app reads them. */
    static class User {
        String id, mobile, password, token, nickname = "", avatar = "", sex = "0", age = "",
                provinceId = "", cityId = "", statusId = "", brandId = "", modelId = "";
        String wxOpenid, qqOpenid, wbOpenid;
        Double latitude, longitude;
        int rest, rewardTotal;
        long joined = now();
        final Set<String> following = new LinkedHashSet<>();
        final Set<String> topicsFollowed = new LinkedHashSet<>();
    }

    /** A dog-food post (question) or an experience (evaluate); the experience fields stay empty for a post. */
    static class Post {
        String id, uid, title = "", content = "", thumbId = "";
        boolean experience;
        List<String> tags = new ArrayList<>(), pictures = new ArrayList<>(), topicIds = new ArrayList<>();
        final Map<String, String> car = new LinkedHashMap<>();
        long postdate = now();
        int hits;
        final Set<String> likes = new LinkedHashSet<>(), collects = new LinkedHashSet<>();
        final List<String> answerIds = new ArrayList<>();
        final List<String[]> payments = new ArrayList<>();
    }

    /** A comment on a post or an experience (the API calls it an answer). */
    static class Answer {
        String id, uid, content;
        boolean experience;
        long postdate = now();
        final Set<String> likes = new LinkedHashSet<>();
        final List<String> commentIds = new ArrayList<>();
    }

    /** A reply under an answer, maybe to another reply (parentId). */
    static class Comment {
        String id, answerId, uid, parentId, content;
        long postdate = now();
        final Set<String> likes = new LinkedHashSet<>();
    }

    static class Picture {
        String id, filename;
        int width, height;
    }

    static class Topic {
        String id, title, pic;
        final Set<String> followers = new LinkedHashSet<>();
    }

    /** A notice to one user: ntype 1 like, 3 like of a comment, 4 comment, 6 reply, 7 tip, 8 follow. */
    static class Notice {
        String id, toUid, fromUid, ntype, heading, content, thumb = "";
        long postdate = now();
        boolean read;
    }

    private GreendogServer(int port) throws IOException {
        server = new FormServer(port, "/version_1_2/");
        try (InputStreamReader in = new InputStreamReader(
                GreendogServer.class.getResourceAsStream("/stubs/server/greendog/seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, JsonObject.class);
        }
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            Topic topic = new Topic();
            topic.id = str(e, "id");
            topic.title = str(e, "title");
            topic.pic = str(e, "pic");
            topics.put(topic.id, topic);
        }
        GreendogRoutes.register(this, server);
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free port. */
    public static GreendogServer start(int port) throws IOException {
        GreendogServer s = new GreendogServer(port);
        s.server.start();
        return s;
    }

    /** The base URL to give the app's Retrofit client, ending in "/version_1_2/". */
    public String baseUrl() {
        return server.baseUrl();
    }

    /** Where the uploaded pictures are served: the app puts their relative paths after it. */
    public String pictureUrl() {
        return server.baseUrl().replace("version_1_2/", "");
    }

    public void stop() {
        server.stop();
    }

    public static void main(String[] args) throws IOException {
        GreendogServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8001);
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- for tests and the start

    /** Adds an account with a finished profile; returns its uid. */
    public synchronized String addUser(String mobile, String password, String nickname) {
        User user = newUser(mobile, password);
        user.nickname = nickname == null ? "" : nickname;
        return user.id;
    }

    /** Adds a dog-food post by uid with one plain 4x3 picture; returns its id. */
    public synchronized String addPost(String uid, String title, String content, String... tags) throws IOException {
        Post post = new Post();
        post.id = nextId();
        post.uid = uid;
        post.title = title == null ? "" : title;
        post.content = content == null ? "" : content;
        post.tags.addAll(Arrays.asList(tags));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        Picture picture = upload(png.toByteArray(), "post.png");
        post.pictures.add(picture.id);
        post.thumbId = picture.id;
        posts.put(post.id, post);
        return post.id;
    }

    /** Puts a user at a place with a sex ("1" man, "2" woman), as their phone and profile would. */
    public synchronized void place(String uid, double latitude, double longitude, String sex) {
        User user = users.get(uid);
        user.latitude = latitude;
        user.longitude = longitude;
        user.sex = sex;
    }

    /** The last verification code sent to this phone, or null. */
    public synchronized String codeFor(String mobile) {
        return lastCodes.get(mobile);
    }

    public synchronized int balanceOf(String uid) {
        return users.get(uid).rest;
    }

    public synchronized List<Map<String, String>> cashOuts() {
        return new ArrayList<>(cashOuts);
    }

    public synchronized List<Map<String, String>> certifications() {
        return new ArrayList<>(certifications);
    }

    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    // ---------------------------------------------------------------- shared by the routes

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    JsonObject seed() {
        return seed;
    }

    User newUser(String mobile, String password) {
        User user = new User();
        user.id = nextId();
        user.mobile = mobile;
        user.password = password;
        users.put(user.id, user);
        return user;
    }

    User byMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile != null && user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    String sendCode(String mobile, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(mobile + "|" + type, code);
        lastCodes.put(mobile, code);
        return code;
    }

    /** A code is used once, for the phone and type it was made for. */
    boolean takeCode(String mobile, String type, String code) {
        String key = mobile + "|" + type;
        if (code != null && code.equals(codes.get(key))) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The signed-in user of a request, or null for a visitor or a stale token. */
    User viewer(Request r) {
        User user = users.get(r.get("uid", ""));
        String token = r.get("user_token");
        return user != null && user.token != null && user.token.equals(token) ? user : null;
    }

    Picture keepPicture(String filename, int width, int height) {
        Picture picture = new Picture();
        picture.id = nextId();
        picture.filename = filename;
        picture.width = width;
        picture.height = height;
        pictures.put(picture.id, picture);
        return picture;
    }

    Picture upload(byte[] data, String name) {
        int width = 1;
        int height = 1;
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
            }
        } catch (IOException | RuntimeException e) {
            // not an image this JVM reads: keep it square
        }
        return keepPicture(server.keepUpload(data, name), width, height);
    }

    /** The path of a picture by id, or the text itself when it is already a path. */
    String picturePath(String idOrPath) {
        Picture picture = pictures.get(idOrPath);
        return picture != null ? picture.filename : idOrPath == null ? "" : idOrPath;
    }

    void notice(String toUid, User from, String ntype, String heading, String content, String thumb) {
        if (toUid == null || from == null || toUid.equals(from.id)) {
            return;
        }
        Notice notice = new Notice();
        notice.id = nextId();
        notice.toUid = toUid;
        notice.fromUid = from.id;
        notice.ntype = ntype;
        notice.heading = heading;
        notice.content = content == null ? "" : content;
        notice.thumb = thumb == null ? "" : thumb;
        notices.add(notice);
    }

    void recordCashOut(Map<String, String> request) {
        cashOuts.add(request);
    }

    void recordCertification(Map<String, String> request) {
        certifications.add(request);
    }

    void recordReport(Map<String, String> request) {
        reports.add(request);
    }

    String seedTitle(String array, String id) {
        for (JsonElement e : seed.getAsJsonArray(array)) {
            if (str(e, "id").equals(id)) {
                return str(e, "title");
            }
        }
        return "";
    }

    String cityTitle(String cityId) {
        for (JsonElement p : seed.getAsJsonArray("provinces")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
                if (str(c, "id").equals(cityId)) {
                    return str(c, "title");
                }
            }
        }
        return "";
    }

    String provinceTitle(String provinceId) {
        return seedTitle("provinces", provinceId);
    }

    JsonArray seedArray(String name) {
        return seed.getAsJsonArray(name);
    }

    static String str(JsonElement e, String name) {
        JsonElement value = e.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Newest first. */
    static <T> List<T> newest(List<T> list, Comparator<T> byDate) {
        List<T> copy = new ArrayList<>(list);
        Collections.sort(copy, byDate.reversed());
        return copy;
    }
}
