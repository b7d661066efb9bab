/*
 * Covers nearby users, chats and notices, the user's own page and other users' pages under
 * Robolectric. Each test prepares users, profiles, positions, questions and actions on TestServer,
 * often posting as another user through login and as. It then calls start, which sets the device's
 * last known GPS location and opens a main-frame tab. Checks read the screen's visible texts
 * through await, which runs the looper in 50 ms steps until a predicate holds, and click finds a
 * view by its text and taps it or its list row. Pickers are driven by drag on wheels and by raw
 * touches on the letter index.
 */
package com.dalnovex.charelsyoo.stupideddog;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.CarModelChoiceActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.ChatActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.EditPersonalInfoActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.FollowActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.MainFrameActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.MyCollectActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.PeopleCommentListActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.SearchUserModelActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.UserInfoActivity;
import com.foamtrace.photopicker.PhotoPickerActivity;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import stubs.launch.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.launch.Screens.find;
import static stubs.launch.Screens.first;

/** Nearby users, chats and notices, my page, another user's page. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * Replaced on every call to start, so it tracks only the activities of the latest launch.
     */
    private Screens screens;

    /** Starts the app with the device at the given position and shows the main frame's tab. */
    private MainFrameActivity start(double latitude, double longitude, int tab) throws Exception {
        // The location is set before launch, so a position read at start-up is this one.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        screens = new Screens();
        screens.launch();
        MainFrameActivity main = screens.runUntil(MainFrameActivity.class, 10000);
        // tab picks one of the four tab views in order, rl0 to rl3, and the 500 ms run lets that
        // tab's fragment show.
        main.findViewById(new int[]{R.id.act_mainframe_tab_rl0, R.id.act_mainframe_tab_rl1,
                R.id.act_mainframe_tab_rl2, R.id.act_mainframe_tab_rl3}[tab]).performClick();
        screens.run(500);
        return main;
    }

    private static List<String> visible(Activity activity) {
        return Screens.visibleTexts(activity);
    }

    /** Runs the looper until the screen's texts pass the check (at most 5 s) and gives them. */
    private List<String> await(Activity activity, Predicate<List<String>> check) throws Exception {
        // Runs at most 100 rounds of 50 ms, about 5 s of looper time. The texts are read again
        // after the loop, so the caller sees the final state whether or not the check passed.
        for (int i = 0; i < 100 && !check.test(visible(activity)); i++) {
            screens.run(50);
        }
        return visible(activity);
    }

    private boolean shows(Activity activity, String text) throws Exception {
        // List.contains needs an entry equal to the whole text; a longer text that merely contains
        // it does not count here.
        return await(activity, texts -> texts.contains(text)).contains(text);
    }

    private static View popup() {
        // Each picker step asks for the application's latest popup again, since popups open and
        // close between steps.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Clicks the view that shows the text: the nearest of it and its parents that takes clicks, or its list row. */
    private static void click(View root, String text) {
        View view = find(root, text);
        assertTrue("nothing shows " + text, view != null);
        // Climbs until a view has a click listener. If a parent is an AdapterView, the view is one
        // of its rows, so the list's item click is fired with that row's position and id instead.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent;
        }
        // If no view up to the root has a listener, the topmost view reached gets the click.
        view.performClick();
    }

    private static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    private static String text(Activity activity, int id) {
        // Trimmed, so surrounding spaces do not affect the equality checks.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /** Drags a wheel up by the given number of its rows (16sp text, rows 2.2 text heights). */
    private static void drag(View wheel, int rows) {
        // The row height is truncated to whole pixels before multiplying. With scaledDensity 1.0 a
        // row is (int) 35.2 = 35 px, so rows 2 drags 70 px.
        float distance = rows * (int) (16 * wheel.getResources().getDisplayMetrics().scaledDensity * 2.2f);
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // Down at the wheel's centre, a move up by the distance 50 ms later, and the release at
        // the same point after 100 ms, all sharing the start time t.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - distance, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - distance, 0));
    }

    /** A user with a profile at a position, as the nearby search finds them. */
    private static long addNearby(String phone, String nickname, int sex, long statusId, long cityId, long modelId,
                                  double latitude, double longitude) throws Exception {
        // The password 123456 matches what login sends for these users.
        long uid = TestServer.get().addUser(phone, "123456", nickname);
        TestServer.get().setProfile(uid, sex, statusId, cityId, modelId);
        TestServer.get().setPosition(uid, latitude, longitude);
        return uid;
    }

    /** Logs in on the stand-in as another device of that user would: the session's fields. */
    private static String[] login(String phone) throws Exception {
        // Returns uid and user_token from the login reply as name/value pairs, ready to be put in
        // front of other requests.
        JSONObject reply = TestServer.post("user/login", "mobile", phone, "password", "123456");
        return new String[]{"uid", String.valueOf(reply.getLong("uid")), "user_token", reply.getString("user_token")};
    }

    /** Posts as the user of the session. */
    private static JSONObject as(String[] session, String path, String... fields) throws Exception {
        // Session pairs come first, then the request's own fields. For example, the 4 session
        // strings plus question_id and its value make a 6-string array.
        String[] all = new String[session.length + fields.length];
        System.arraycopy(session, 0, all, 0, session.length);
        System.arraycopy(fields, 0, all, session.length, fields.length);
        return TestServer.post(path, all);
    }

    @Test
    public void nearbyUsersShowWithTheirDistanceAndTheStatusPopupNarrowsThem() throws Exception {
        // The device sits at 39.90, 116.40. 有车的人 is 0.01° of latitude north, about 1.11 km,
        // expected as 1.1km. 想买车的人 is 0.1° of longitude east, about 111.32 × cos 39.9° × 0.1 ≈ 8.5
        // km.
        TestServer.saveUser("13900001001", "看附近");
        addNearby("13900001002", "有车的人", 1, 4, 101, 11, 39.91, 116.40);
        addNearby("13900001003", "想买车的人", 2, 3, 101, 21, 39.90, 116.50);

        MainFrameActivity main = start(39.90, 116.40, 1);
        assertTrue(shows(main, "1.1km"));
        assertTrue(visible(main).containsAll(Arrays.asList("有车的人", "奥迪A4L, 北京")));

        // The buy item of the status popup narrows the list. await waits until the first user is
        // gone, then the other user must show with 8.5km.
        main.findViewById(R.id.frag_nearby_change_status_tv).performClick();
        popup().findViewById(R.id.popwindow_change_status_buy_rl).performClick();
        List<String> texts = await(main, t -> !t.contains("有车的人"));
        assertTrue(texts.containsAll(Arrays.asList("想买车的人", "8.5km")));
        assertFalse(texts.contains("有车的人"));
    }

    @Test
    public void theFilterScreenNarrowsNearbyUsersBySexCityAndCar() throws Exception {
        TestServer.saveUser("13900002001", "筛选的人");
        // Each of the other three users differs from 广州宝马女车主 in sex, city or car, and all sit
        // beside the device. Only the profile filters can therefore separate them, and only that
        // user must remain.
        addNearby("13900002002", "广州宝马女车主", 2, 4, 301, 21, 23.10, 113.30);
        addNearby("13900002003", "广州宝马男车主", 1, 4, 301, 22, 23.10, 113.31);
        addNearby("13900002004", "广州奥迪女车主", 2, 4, 301, 11, 23.10, 113.32);
        addNearby("13900002005", "北京宝马女车主", 2, 4, 101, 21, 23.10, 113.33);
        MainFrameActivity main = start(23.10, 113.29, 1);
        assertTrue(shows(main, "广州奥迪女车主"));

        SearchUserModelActivity filter;
        // The early city tap must leave the screen usable: after the lock is released and a second
        // has run, the picker is opened again and used normally.
        synchronized (TestServer.get()) { // the stand-in answers once the block ends: the cities have not come yet
            main.findViewById(R.id.frag_nearby_top_search_rl).performClick();
            filter = screens.runUntil(SearchUserModelActivity.class, 5000);
            filter.findViewById(R.id.act_search_usermodel_city_tv).performClick();
        }
        screens.run(1000);
        // Female is chosen, then the province wheel is dragged two rows and confirmed, and the
        // test expects 广州.
        filter.findViewById(R.id.act_search_usermodel_sex_female_rl).performClick();
        filter.findViewById(R.id.act_search_usermodel_city_tv).performClick();
        screens.run(300);
        drag(popup().findViewById(R.id.popwindow_province_loopview), 2);
        screens.run(500);
        popup().findViewById(R.id.popwindow_city_confirm_tv).performClick();
        assertEquals("广州", text(filter, R.id.act_search_usermodel_city_tv));
        // Reopening the picker and confirming without dragging must keep 广州, so the picker has to
        // open at the current choice.
        filter.findViewById(R.id.act_search_usermodel_city_tv).performClick();
        screens.run(300);
        popup().findViewById(R.id.popwindow_city_confirm_tv).performClick();
        assertEquals("广州", text(filter, R.id.act_search_usermodel_city_tv));

        CarModelChoiceActivity cars;
        View letters;
        synchronized (TestServer.get()) { // the car models have not come yet
            filter.findViewById(R.id.act_search_usermodel_car_tv).performClick();
            cars = screens.runUntil(CarModelChoiceActivity.class, 5000);
            letters = cars.findViewById(R.id.act_car_model_letterlistview);
            // A touch at 2.5/28 of the letter bar's height must show B in the index label. This is
            // checked once while the car models are held back and again after 宝马 shows.
            letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, letters.getHeight() * 2.5f / 28, 0));
            assertEquals("B", text(cars, R.id.act_car_model_letter_index_tv));
            letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, letters.getHeight() * 2.5f / 28, 0));
        }
        assertTrue(shows(cars, "宝马"));
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, letters.getHeight() * 2.5f / 28, 0));
        assertEquals("B", text(cars, R.id.act_car_model_letter_index_tv));
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, letters.getHeight() * 2.5f / 28, 0));
        click(cars, "宝马");
        screens.run(500);
        // The brand row opens a popup of its series; picking 宝马3系 returns to the filter with that
        // label.
        click(popup(), "宝马3系");
        screens.runUntil(SearchUserModelActivity.class, 5000);
        assertEquals("宝马3系", text(filter, R.id.act_search_usermodel_car_tv));
        filter.findViewById(R.id.act_search_usermodel_confirm_tv).performClick();
        screens.runUntil(MainFrameActivity.class, 5000);
        // 广州奥迪女车主 was listed before confirming, so waiting for it to vanish waits for the filtered
        // reply.
        List<String> texts = await(main, t -> !t.contains("广州奥迪女车主"));
        assertTrue(texts.contains("广州宝马女车主"));
        assertFalse(texts.contains("广州宝马男车主") || texts.contains("广州奥迪女车主") || texts.contains("北京宝马女车主"));
    }

    @Test
    public void theNearbyLookupAnswersWithTheStatuses() throws Exception {
        TestServer.get();
        CompletableFuture<String[]> reply = new CompletableFuture<>();
        // getNearby calls back with a String array whose element 1 is read as JSON with errcode 0.
        // If no callback comes within 10 s, get throws TimeoutException.
        NetWorkUtils.getNearby(reply::complete);
        assertEquals("0", new JSONObject(reply.get(10, TimeUnit.SECONDS)[1]).getString("errcode"));
    }

    @Test
    public void aMessageSentFromAUsersPageShowsInTheConversationList() throws Exception {
        TestServer.saveUser("13900003001", "发消息的人");
        addNearby("13900003002", "收消息的人", 1, 4, 201, 31, 31.20, 121.40);
        MainFrameActivity main = start(31.20, 121.41, 1);
        // The nearby row opens the user's page, and its toolbar icon opens a chat with that user.
        click(main, "收消息的人");
        UserInfoActivity page = screens.runUntil(UserInfoActivity.class, 5000);
        assertTrue(shows(page, "收消息的人"));
        page.findViewById(R.id.act_userinfo_toolbar_setting_iv).performClick();
        ChatActivity chat = screens.runUntil(ChatActivity.class, 5000);
        assertTrue(visible(chat).contains("收消息的人"));
        // The message goes into the first EditText under the chat window, then the view showing 发送
        // is tapped.
        first(chat.getWindow().getDecorView(), EditText.class).setText("周末一起拼车吗");
        click(chat, "发送");
        assertTrue(shows(chat, "周末一起拼车吗"));

        // Back out to the main frame, then open the chat tab rl2 and its first page, where the
        // conversation must list the message.
        chat.finish();
        screens.runUntil(UserInfoActivity.class, 5000).finish();
        screens.runUntil(MainFrameActivity.class, 5000);
        main.findViewById(R.id.act_mainframe_tab_rl2).performClick();
        ((ViewPager) main.findViewById(R.id.frag_chats_viewpager)).setCurrentItem(0);
        assertTrue(shows(main, "周末一起拼车吗"));
        // The parent of the message preview must also show the other user's nickname, which ties
        // the preview to that conversation.
        View row = (View) find(main.getWindow().getDecorView(), "周末一起拼车吗").getParent();
        assertNotNull(find(row, "收消息的人"));
        // Tapping the preview reopens the chat with the same user.
        click(main, "周末一起拼车吗");
        chat = screens.runUntil(ChatActivity.class, 5000);
        assertTrue(visible(chat).contains("收消息的人"));
    }

    @Test
    public void aReplyAndALikeOnMyAnswerShowInTheNotices() throws Exception {
        TestServer.saveUser("13900005001", "回答问题的人");
        long asker = TestServer.get().addUser("13900005002", "123456", "楼主");
        long question = TestServer.get().addQuestion(asker, "雨刮器多久换一次", "冬天刮不干净", new byte[]{1});
        String[] me = login("13900005001");
        as(me, "question/answer", "question_id", String.valueOf(question), "content", "一年换一次");
        String answer = as(me, "my/answer").getJSONArray("data").getJSONObject(0).getString("id");
        String[] poster = login("13900005002");
        as(poster, "question/comment", "answer_id", answer, "content", "谢谢你的回答");
        as(poster, "question/answerlike", "answer_id", answer);

        // The position does not matter here. Tab 2 must show the comment notice quoting my answer,
        // and pager page 2 must show the like notice.
        MainFrameActivity main = start(0, 0, 2);
        assertTrue(shows(main, "回复我： 谢谢你的回答"));
        assertTrue(visible(main).contains("我的回答：一年换一次"));
        ((ViewPager) main.findViewById(R.id.frag_chats_viewpager)).setCurrentItem(2);
        assertTrue(shows(main, "赞了我的回答"));
    }

    /** Native graphics: the avatar's thumbnail is made as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myEditedInfoStatusAndCarShowOnMyPageWithMyAnswersAndCollections() throws Exception {
        TestServer.saveUser("13900006001", "旧昵称");
        long asker = TestServer.get().addUser("13900006002", "123456", "问问题的人");
        long question = TestServer.get().addQuestion(asker, "机油多久换", "半合成的", new byte[]{1});
        String[] me = login("13900006001");
        as(me, "question/answer", "question_id", String.valueOf(question), "content", "五千公里");
        as(me, "question/questioncollect", "question_id", String.valueOf(question));
        // An 8-by-8 PNG is put in the media store and reading images is granted, so the picker's
        // grid has a picture at item 0 for the avatar step.
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "avatar.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (OutputStream out = resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image))) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        MainFrameActivity main = start(0, 0, 3);
        assertTrue(shows(main, "旧昵称"));
        EditPersonalInfoActivity edit;
        synchronized (TestServer.get()) { // the cities have not come yet
            main.findViewById(R.id.frag_my_avator_iv).performClick();
            edit = screens.runUntil(EditPersonalInfoActivity.class, 5000);
            edit.findViewById(R.id.act_editinfo_user_city_tv).performClick();
        }
        assertTrue(shows(edit, "旧昵称"));
        edit.findViewById(R.id.act_editinfo_user_city_tv).performClick();
        screens.run(300);
        drag(popup().findViewById(R.id.popwindow_province_loopview), 2);
        screens.run(500);
        popup().findViewById(R.id.popwindow_city_confirm_tv).performClick();
        edit.findViewById(R.id.act_editinfo_user_city_tv).performClick();
        screens.run(300);
        popup().findViewById(R.id.popwindow_city_confirm_tv).performClick();
        assertEquals("广州", text(edit, R.id.act_editinfo_user_city_tv));
        ((EditText) edit.findViewById(R.id.act_editinfo_username_tv)).setText("新昵称");
        // After the new nickname, posting is refused first for the missing state (请填写状态) and then
        // for the avatar (请重新选择头像); each toast is read after 100 ms.
        edit.findViewById(R.id.act_editinfo_post_tv).performClick();
        screens.run(100);
        assertEquals("请填写状态", ShadowToast.getTextOfLatestToast());
        // State item 1 is chosen, and the user's own page later shows 我买：.
        edit.findViewById(R.id.act_editinfo_user_state_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        edit.findViewById(R.id.act_editinfo_post_tv).performClick();
        screens.run(100);
        assertEquals("请重新选择头像", ShadowToast.getTextOfLatestToast());
        // The avatar is taken from the picker's first grid item; posting then leads back to a main
        // frame.
        edit.findViewById(R.id.act_editinfo_avatar_iv).performClick();
        PhotoPickerActivity picker = screens.runUntil(PhotoPickerActivity.class, 5000);
        GridView grid = first(picker.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(null, 0, 0);
        screens.runUntil(EditPersonalInfoActivity.class, 5000);
        edit.findViewById(R.id.act_editinfo_post_tv).performClick();

        // The main frame reached after posting is taken from runUntil, and the rest of the test
        // works on it rather than on main.
        MainFrameActivity again = screens.runUntil(MainFrameActivity.class, 10000);
        again.findViewById(R.id.act_mainframe_tab_rl3).performClick();
        assertTrue(shows(again, "新昵称"));
        assertTrue(shows(again, "我买："));
        again.findViewById(R.id.frag_my_toolbar_about_car_iv).performClick();
        // The sale item of the status popup switches the label to 我售：. The car chosen next (本田,
        // then 雅阁) follows it after three spaces.
        popup().findViewById(R.id.popwindow_change_status_sale_rl).performClick();
        assertTrue(shows(again, "我售："));
        again.findViewById(R.id.frag_my_car_type_tv).performClick();
        CarModelChoiceActivity cars = screens.runUntil(CarModelChoiceActivity.class, 5000);
        assertTrue(shows(cars, "本田"));
        click(cars, "本田");
        screens.run(300);
        click(popup(), "雅阁");
        screens.runUntil(MainFrameActivity.class, 5000);
        assertTrue(shows(again, "我售：   雅阁"));

        // My answers list must show the answer posted through the request above, and my
        // collections must show the collected question.
        again.findViewById(R.id.frag_my_commentrla).performClick();
        assertTrue(shows(screens.runUntil(PeopleCommentListActivity.class, 5000), "五千公里"));
        screens.top().finish();
        screens.runUntil(MainFrameActivity.class, 5000).findViewById(R.id.frag_my_collectrla).performClick();
        assertTrue(shows(screens.runUntil(MyCollectActivity.class, 5000), "机油多久换"));
    }

    @Test
    public void followingAUserPutsThemInMyFollowsAndMeInTheirFansAndTheirPageShowsTheirAnswersAndCollections() throws Exception {
        TestServer.saveUser("13900004001", "关注别人的人");
        // The followed user also answers and collects a question, so the answers and collections
        // lists on their page have entries.
        addNearby("13900004002", "被关注的人", 2, 4, 401, 41, 30.27, 120.15);
        long asker = TestServer.get().addUser("13900004003", "123456", "提问的人");
        long question = TestServer.get().addQuestion(asker, "帕萨特油耗怎么样", "市区开", new byte[]{1});
        String[] star = login("13900004002");
        as(star, "question/answer", "question_id", String.valueOf(question), "content", "百公里八个油");
        as(star, "question/questioncollect", "question_id", String.valueOf(question));

        MainFrameActivity main = start(30.27, 120.16, 1);
        click(main, "被关注的人");
        UserInfoActivity page = screens.runUntil(UserInfoActivity.class, 5000);
        assertTrue(shows(page, "被关注的人"));
        // Following turns the button into 已关注, and their fans list, titled 被关注的人的粉丝, must show me.
        page.findViewById(R.id.act_userinfo_follow_tv).performClick();
        assertTrue(shows(page, "已关注"));
        page.findViewById(R.id.act_userinfo_follwedrla).performClick();
        FollowActivity fans = screens.runUntil(FollowActivity.class, 5000);
        assertTrue(shows(fans, "关注别人的人"));
        assertTrue(visible(fans).contains("被关注的人的粉丝"));
        // Each list is finished to get back to the page, which is looked up again with runUntil.
        screens.top().finish();
        screens.runUntil(UserInfoActivity.class, 5000);
        page.findViewById(R.id.act_userinfo_commentrla).performClick();
        assertTrue(shows(screens.runUntil(PeopleCommentListActivity.class, 5000), "百公里八个油"));
        screens.top().finish();
        screens.runUntil(UserInfoActivity.class, 5000).findViewById(R.id.act_userinfo_collectrla).performClick();
        assertTrue(shows(screens.runUntil(MyCollectActivity.class, 5000), "帕萨特油耗怎么样"));
        screens.top().finish();
        screens.runUntil(UserInfoActivity.class, 5000).finish();

        screens.runUntil(MainFrameActivity.class, 5000);
        // My own follows list now holds that user. Opening their page from there shows 已关注, and
        // one more tap unfollows back to 关注.
        main.findViewById(R.id.act_mainframe_tab_rl3).performClick();
        main.findViewById(R.id.frag_my_followrla).performClick();
        FollowActivity follows = screens.runUntil(FollowActivity.class, 5000);
        assertTrue(shows(follows, "被关注的人"));
        click(follows, "被关注的人");
        page = screens.runUntil(UserInfoActivity.class, 5000);
        assertTrue(shows(page, "已关注"));
        page.findViewById(R.id.act_userinfo_follow_tv).performClick();
        await(page, t -> !t.contains("已关注"));
        assertEquals("关注", text(page, R.id.act_userinfo_follow_tv));
    }
}
