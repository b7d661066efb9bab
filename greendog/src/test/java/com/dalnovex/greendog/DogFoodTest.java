/*
 * End-to-end Robolectric tests that drive the dog food screens through one Screens object per
 * test, against a TestServer touched once before the class runs. A test seeds users and posts on
 * the server when it needs them and launches the app with start(). It then taps views, sends
 * editor actions and clicks menu items, running screens for fixed millisecond budgets so replies
 * and screen switches have landed before the next step. openPost and pickPictures bundle the
 * repeated navigation. Likes, follows and comments are checked after the post is reopened, so the
 * counts and texts come from a fresh load and not from the screen that changed them.
 */
package com.dalnovex.greendog;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnovex.greendog.activity.DogFoodDetailsActivity;
import com.dalnovex.greendog.activity.HotTopicDetailActivity;
import com.dalnovex.greendog.activity.HotTopicListActivity;
import com.dalnovex.greendog.activity.MainActivity;
import com.dalnovex.greendog.activity.OneCommentActivity;
import com.dalnovex.greendog.activity.PhotosActivity;
import com.dalnovex.greendog.activity.ProMosaicActivity;
import com.dalnovex.greendog.activity.PublishDogFoodActivity;
import com.dalnovex.greendog.activity.SearchActivity;
import com.dalnovex.greendog.pullrecycler.PullRecycler;
import com.yalantis.ucrop.UCrop4Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import stubs.launch.Screens;

import static com.dalnovex.greendog.Ui.assertShows;
import static com.dalnovex.greendog.Ui.clickText;
import static com.dalnovex.greendog.Ui.logIn;
import static com.dalnovex.greendog.Ui.menuItem;
import static com.dalnovex.greendog.Ui.picture;
import static com.dalnovex.greendog.Ui.pickInAlbum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static stubs.launch.Screens.find;

/** Dog food in the feed and its details, likes and comments, publishing, topics, search. */
@RunWith(RobolectricTestRunner.class)
public class DogFoodTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own Screens
     * and none sees the activity stack left by another.
     */
    private final Screens screens = new Screens();

    @BeforeClass
    public static void startServer() throws IOException {
        // Only the side effect of get() matters here: any IOException it throws fails the whole
        // class before the first test starts.
        TestServer.get();
    }

    @Test
    public void feedOpensAPostWithItsTextTagsAndAuthorToFollow() throws Exception {
        // addUser returns the uid that addPost needs as the author; the last two strings of
        // addPost are the tags the details screen must show below.
        String uid = TestServer.get().addUser("13900000601", "123456", "狗粮作者");
        TestServer.get().addPost(uid, "山路上的落日", "傍晚的山路很美", "落日", "山路");
        MainActivity main = start();

        clickText(main, "山路上的落日");
        // The first tap on the post is made while logged out and is followed by the login;
        // openPost then taps the title again from MainActivity to reach the details.
        logIn(screens, "13900000602", "游客转车主");
        DogFoodDetailsActivity details = openPost("山路上的落日");

        assertShows(details, "傍晚的山路很美", "落日", "山路", "狗粮作者");
        details.findViewById(R.id.tv_follow).performClick();
        // The follow request gets a second to finish. The details are then closed and reopened, so
        // the "已关注" label is read from a newly loaded screen.
        screens.run(1000);
        details.finish();
        assertShows(openPost("山路上的落日"), "已关注");
    }

    @Test
    public void publishedPostShowsInFeedAndTopicThenIsEditedAndDeleted() throws Exception {
        MainActivity main = start();
        // Two generated pictures, each named with its fill colour, go through the album;
        // pickPictures returns the PhotosActivity that holds them.
        PhotosActivity photos = pickPictures(main, "13900000801", picture("a.png", 0xff3366cc), picture("b.png", 0xffcc6633));
        photos.findViewById(R.id.tv_crop).performClick();
        // "完成" confirms the crop on the UCrop screen, which then hands control back to
        // PhotosActivity.
        clickText(screens.runUntil(UCrop4Activity.class, 3000), "完成");
        screens.runUntil(PhotosActivity.class, 3000).findViewById(R.id.tv_mosaic).performClick();
        ProMosaicActivity mosaic = screens.runUntil(ProMosaicActivity.class, 3000);
        View canvas = mosaic.findViewById(R.id.iv_content);
        // A down and an up at the same point (40, 40), 10 ms apart, make one tap on the mosaic
        // canvas.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 40, 40, 0));
        shadowOf(mosaic).clickMenuItem(R.id.action_done);
        // Done on the mosaic screen returns to PhotosActivity, and its own done opens the publish
        // form.
        shadowOf(screens.runUntil(PhotosActivity.class, 3000)).clickMenuItem(R.id.action_done);

        PublishDogFoodActivity publish = screens.runUntil(PublishDogFoodActivity.class, 3000);
        screens.run(1000);
        ((EditText) publish.findViewById(R.id.et_story)).setText("露营车尾箱改装");
        EditText tag = (EditText) publish.findViewById(R.id.ed_tag);
        tag.setText("露营");
        // IME_ACTION_DONE turns the typed text into a tag; the details screen later shows it as
        // "露营".
        tag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Tapping the topic chip files the post under "自驾游", which is where the topic list finds
        // it further down.
        clickText(publish, "自驾游");
        // The menu_crop item is the send action on this form; a successful send ends on
        // MainActivity.
        shadowOf(publish).clickMenuItem(R.id.menu_crop);
        main = screens.runUntil(MainActivity.class, 5000);
        ((PullRecycler) main.findViewById(R.id.pullRecycler)).onRefresh();
        screens.run(1500);

        main.findViewById(R.id.tv_topic).performClick();
        screens.runUntil(HotTopicListActivity.class, 3000);
        // run returns an activity here, the topic list, and the tap uses it directly.
        clickText(screens.run(1500), "#自驾游");
        HotTopicDetailActivity topic = screens.runUntil(HotTopicDetailActivity.class, 3000);
        screens.run(1500);
        assertShows(topic, "露营车尾箱改装");
        topic.findViewById(R.id.iv_like).performClick();
        screens.run(1000);
        topic.finish();
        // The first finish closes the topic detail; the activity returned by run(500), the topic
        // list, is closed next, so MainActivity is on top again.
        screens.run(500).finish();

        clickText(screens.runUntil(MainActivity.class, 3000), "露营车尾箱改装");
        DogFoodDetailsActivity details = screens.runUntil(DogFoodDetailsActivity.class, 3000);
        screens.run(1500);
        assertShows(details, "露营车尾箱改装", "露营");
        // A count of "1" proves the like given on the topic screen reached the same post the feed
        // opens.
        assertEquals("1", ((TextView) details.findViewById(R.id.tv_favorite_count)).getText().toString());
        // One child per picked picture: two were picked, so two are expected.
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.dd_pic_layout)).getChildCount());

        shadowOf(details).clickMenuItem(R.id.action_more);
        menuItem(R.id.layout_edit).performClick();
        // The edit entry reopens the publish form with the post loaded; only the story is changed
        // before sending again.
        PublishDogFoodActivity edit = screens.runUntil(PublishDogFoodActivity.class, 3000);
        ((EditText) edit.findViewById(R.id.et_story)).setText("露营车尾箱改装第二版");
        shadowOf(edit).clickMenuItem(R.id.menu_crop);
        details = screens.runUntil(DogFoodDetailsActivity.class, 5000);
        screens.run(1500);
        assertShows(details, "露营车尾箱改装第二版");

        shadowOf(details).clickMenuItem(R.id.action_more);
        menuItem(R.id.layout_delete).performClick();
        main = screens.runUntil(MainActivity.class, 5000);
        screens.run(1500);
        // After the delete the app returns to the feed, and the edited story must no longer be
        // among its visible texts.
        assertFalse(Screens.visibleTexts(main).contains("露营车尾箱改装第二版"));
    }

    @Test
    public void aPostTakesALikeACollectAndACommentWithItsReplies() throws Exception {
        String uid = TestServer.get().addUser("13900000701", "123456", "被点赞的人");
        TestServer.get().addPost(uid, "雨天的挡风玻璃", "雨刮器换新了");
        MainActivity main = start();
        clickText(main, "雨天的挡风玻璃");
        logIn(screens, "13900000702", "点赞的人");
        DogFoodDetailsActivity details = openPost("雨天的挡风玻璃");

        details.findViewById(R.id.iv_favorite).performClick();
        // A short run between the like and the collect lets the first tap be handled before the
        // second.
        screens.run(300);
        details.findViewById(R.id.iv_collection).performClick();
        EditText comment = (EditText) details.findViewById(R.id.ed_comment);
        comment.setText("换的什么牌子");
        // IME_ACTION_SEND submits the comment, and the 1500 ms run lets it appear in the list so
        // the next tap can find its text.
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        screens.run(1500);
        clickText(details, "换的什么牌子");

        OneCommentActivity one = screens.runUntil(OneCommentActivity.class, 3000);
        screens.run(1500);
        one.findViewById(R.id.iv_praise).performClick();
        screens.run(300);
        // tv_reply_action prepares ed_comment for a reply, so the send below posts "原厂的" under the
        // comment rather than as a new top-level comment.
        one.findViewById(R.id.tv_reply_action).performClick();
        EditText reply = (EditText) one.findViewById(R.id.ed_comment);
        reply.setText("原厂的");
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        screens.run(1500);
        RecyclerView replies = (RecyclerView) one.findViewById(R.id.item_comments_recyclerView);
        // Only one reply exists, so child 0 is the one just sent and gets the reply's praise.
        replies.getChildAt(0).findViewById(R.id.iv_praise).performClick();
        screens.run(1000);
        one.finish();
        // run(500) returns the details screen under the closed comment screen; finishing it lets
        // openPost load the post again.
        screens.run(500).finish();

        details = openPost("雨天的挡风玻璃");
        assertEquals("1", ((TextView) details.findViewById(R.id.tv_favorite_count)).getText().toString());
        assertEquals("1", ((TextView) details.findViewById(R.id.tv_collection_count)).getText().toString());
        // Replies appear on the details screen as "nickname : text", using the nickname of the
        // account that wrote them.
        assertShows(details, "换的什么牌子", "点赞的人 : 原厂的");
        clickText(details, "换的什么牌子");
        one = screens.runUntil(OneCommentActivity.class, 3000);
        screens.run(1500);
        assertEquals("1", ((TextView) one.findViewById(R.id.tv_praise_count)).getText().toString());
        replies = (RecyclerView) one.findViewById(R.id.item_comments_recyclerView);
        assertEquals("1", ((TextView) replies.getChildAt(0).findViewById(R.id.tv_praise_count)).getText().toString());
    }

    @Test
    public void topicsAreSearchedOpenedAndFollowed() throws Exception {
        // a topic list re-created with its saved state (a rotation) still shows one list
        HotTopicListActivity rotated = Robolectric.buildActivity(HotTopicListActivity.class).setup().recreate().get();
        // After the recreate the container must hold exactly one child, meaning the restored list
        // is not added a second time.
        assertEquals(1, ((ViewGroup) rotated.findViewById(R.id.fl_container)).getChildCount());
        MainActivity main = start();
        main.findViewById(R.id.tv_topic).performClick();
        HotTopicListActivity list = screens.runUntil(HotTopicListActivity.class, 3000);
        screens.run(1000);
        EditText search = (EditText) list.findViewById(R.id.et_search);
        search.setText("新手");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screens.run(1500);
        // The search for "新手" must filter the list, so a topic without that text, "#自驾游", is gone.
        assertFalse(Screens.visibleTexts(list).contains("#自驾游"));

        clickText(list, "#新手上路");
        logIn(screens, "13900000901", "关注话题的人");
        // The first tap on the topic came before the login; the topic is tapped again on the list
        // returned afterwards.
        clickText(screens.runUntil(HotTopicListActivity.class, 3000), "#新手上路");
        HotTopicDetailActivity topic = screens.runUntil(HotTopicDetailActivity.class, 3000);
        screens.run(1500);
        // The label reads like "12狗粮 30关注". Splitting on either separator gives ["12", "30"], and
        // Java's split drops the trailing empty string.
        String[] counts = ((TextView) topic.findViewById(R.id.tv_follow_count)).getText().toString().split("狗粮 |关注");
        topic.findViewById(R.id.tv_follow).performClick();
        screens.run(1500);
        assertShows(topic, "已关注");
        topic.finish();

        list = screens.runUntil(HotTopicListActivity.class, 3000);
        screens.run(1500);
        // The expected label is rebuilt from the counts read before the follow, with one follower
        // added. For example, "12狗粮 30关注" becomes "12狗粮 31关注".
        assertShows(list, "#新手上路", counts[0] + "狗粮 " + (Integer.parseInt(counts[1]) + 1) + "关注");
    }

    @Test
    public void searchFindsPostsTopicsAndUsersAndKeepsTheHistory() throws Exception {
        String uid = TestServer.get().addUser("13900001001", "123456", "改装老王");
        TestServer.get().addPost(uid, "改装排气的声音", "声浪大了很多");
        MainActivity main = start();
        main.findViewById(R.id.tv_search).performClick();
        SearchActivity search = screens.runUntil(SearchActivity.class, 3000);
        screens.run(1000);
        // These three entries must show on the search screen before anything is typed.
        assertShows(search, "晒晒我的爱车", "自驾游", "改装");

        EditText input = (EditText) search.findViewById(R.id.et_search);
        input.setText("改装");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screens.run(1500);
        assertShows(search, "改装排气的声音");
        ViewPager tabs = (ViewPager) search.findViewById(R.id.view_pager);
        // Pages are chosen by index: page 2 is expected to list the topic and page 3 the user, as
        // the assertions after each switch check.
        tabs.setCurrentItem(2);
        screens.run(1500);
        assertShows(search, "#改装");
        tabs.setCurrentItem(3);
        screens.run(1500);
        assertShows(search, "改装老王");
        search.findViewById(R.id.tv_cancel).performClick();

        screens.runUntil(MainActivity.class, 3000).findViewById(R.id.tv_search).performClick();
        search = screens.runUntil(SearchActivity.class, 3000);
        screens.run(1000);
        ListView history = (ListView) search.findViewById(R.id.lv_history);
        assertNotNull(find(history, "改装"));
        // Tapping the first history row (position 0, id 0) runs the stored search again, so the
        // seeded post reappears without typing.
        history.performItemClick(history.getChildAt(0), 0, 0);
        screens.run(1500);
        assertShows(search, "改装排气的声音");
    }

    @Test
    public void publishingWithoutTextOrPictureIsRefused() throws Exception {
        MainActivity main = start();
        String path = picture("c.png", 0xff33cc66);
        // With a single picture, done is clicked straight away, with no crop or mosaic, to reach
        // the publish form.
        shadowOf(pickPictures(main, "13900000802", path)).clickMenuItem(R.id.action_done);
        PublishDogFoodActivity publish = screens.runUntil(PublishDogFoodActivity.class, 3000);
        screens.run(1000);

        shadowOf(publish).clickMenuItem(R.id.menu_crop);
        screens.run(1000);
        // Sending with no story is refused with a toast before any upload.
        assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());

        // a picked picture whose file is gone is not sent, and a new post has no other
        new File(path).delete();
        ((EditText) publish.findViewById(R.id.et_story)).setText("图片已删的狗粮");
        shadowOf(publish).clickMenuItem(R.id.menu_crop);
        screens.run(1000);
        // The form stays open because the only picked picture can no longer be read.
        assertFalse(publish.isFinishing());

        RecyclerView grid = (RecyclerView) publish.findViewById(R.id.recyclerView);
        // iv_close on the only picture cell removes it, leaving a text-only post.
        grid.getChildAt(0).findViewById(R.id.iv_close).performClick();
        screens.run(500);
        ((EditText) publish.findViewById(R.id.et_story)).setText("只有文字的狗粮");
        shadowOf(publish).clickMenuItem(R.id.menu_crop);
        screens.run(1000);
        assertEquals("没有上传图片", ShadowToast.getTextOfLatestToast());
        // A post with text but no picture is refused too, and the form again stays open.
        assertFalse(publish.isFinishing());
    }

    // ---------------------------------------------------------------- driving the screens

    private MainActivity start() throws Exception {
        screens.launch();
        // The first launch gets 10 s to reach MainActivity; the extra 1500 ms lets the feed load
        // before the first tap.
        MainActivity main = screens.runUntil(MainActivity.class, 10000);
        screens.run(1500);
        return main;
    }

    /** Taps a post in the home feed and waits for its details. */
    private DogFoodDetailsActivity openPost(String title) throws Exception {
        // The title is tapped on whichever MainActivity is current, so callers must have closed
        // any screens above it.
        clickText(screens.runUntil(MainActivity.class, 3000), title);
        DogFoodDetailsActivity details = screens.runUntil(DogFoodDetailsActivity.class, 3000);
        screens.run(1500);
        return details;
    }

    /** Logs in from the "+" menu's dog food entry and picks these pictures in the album. */
    private PhotosActivity pickPictures(MainActivity main, String mobile, String... paths) throws Exception {
        main.findViewById(R.id.fl_create).performClick();
        // The first taps on the create entry come while logged out and lead to the login. The same
        // two taps are repeated afterwards to reach the album.
        main.findViewById(R.id.ll_create_dog_food).performClick();
        logIn(screens, mobile, "发狗粮的人");
        main.findViewById(R.id.fl_create).performClick();
        main.findViewById(R.id.ll_create_dog_food).performClick();
        pickInAlbum(screens, paths);
        return screens.runUntil(PhotosActivity.class, 3000);
    }
}
