/*
 * Exercises the question features under Robolectric. A signed-in user set up through TestServer
 * opens the main frame, posts questions, browses the feed tabs and search, opens details and
 * comment lists, and answers, comments, replies, likes, follows and collects. Replies arrive on
 * other threads, so every check goes through until, which runs the looper in 100 ms steps for up
 * to 20 s of wall time; toast, like and shownAtTheEnd are built on it. item finds a list row by
 * its text, and open taps a view and waits for the given activity.
 */
package com.dalnovex.charelsyoo.stupideddog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.ui.activity.MainFrameActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.PicturesDisplayActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.PostQuestionActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.QuestionCommentListActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.QuestionDetailActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.SearchQuestionActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.PostQuestionImageArrayAdapter;
import com.foamtrace.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubs.launch.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ask a question, find it in the feed tabs and by search, open it, answer, comment and reply. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    /**
     * JUnit makes a new instance for each test, so each test tracks only its own activities.
     */
    private final Screens screens = new Screens();

    @Test
    public void askedQuestionShowsInTheNewestTabAndTakesAnswerCommentAndReply() throws Exception {
        // Posting a question with a picture, a title and content must toast 发布成功. The app is then
        // launched again, and the new question is looked for in the 最新 tab.
        TestServer.saveUser("13900000101", "提问者");
        MainFrameActivity main = start();

        PostQuestionActivity post = open(main, R.id.frag_question_toolbar_public_iv, PostQuestionActivity.class);
        addPictureFromPicker(post);
        type(post, R.id.act_post_question_post_title_et, "机油多久换一次");
        type(post, R.id.act_post_question_post_content_et, "新车五千公里了");
        post.findViewById(R.id.act_post_question_toolbar_post_tv).performClick();
        assertTrue(toast("发布成功"));

        main = start();
        QuestionDetailActivity detail = open(item(tab(main, "最新"), "机油多久换一次"), QuestionDetailActivity.class);
        // The detail is loaded over the network, so the test polls for the content text.
        assertTrue(until(() -> Screens.visibleTexts(detail).contains("新车五千公里了")));
        send(detail, R.id.act_question_detail_input_bar, "五千公里换");
        // The new answer is added to the list, so the list is scrolled to its end until the answer
        // shows; liking it must then make its count read 1.
        assertTrue(shownAtTheEnd(detail, R.id.act_question_detail_recyclerview, "五千公里换"));
        assertTrue(like(detail, "五千公里换", R.id.holder_question_detail_comment_raise_rl, R.id.holder_question_detail_comment_raise_tv));

        // Tapping the answer's row opens its comment list.
        QuestionCommentListActivity comments = open(item(detail, "五千公里换"), QuestionCommentListActivity.class);
        send(comments, R.id.act_question_comment_list_input_bar, "看说明书");
        assertTrue(shownAtTheEnd(comments, R.id.act_question_comment_list_recyclerview, "看说明书"));
        // The reply link is found by its 回复 text inside the comment's row. After tapping it, the
        // next send goes out as a reply and must toast 回复成功.
        ArrayList<View> reply = new ArrayList<>();
        item(comments, "看说明书").findViewsWithText(reply, "回复", View.FIND_VIEWS_WITH_TEXT);
        reply.get(0).performClick();
        send(comments, R.id.act_question_comment_list_input_bar, "说明书丢了");
        assertTrue(toast("回复成功"));
        assertTrue(shownAtTheEnd(comments, R.id.act_question_comment_list_recyclerview, "说明书丢了"));
        // Above the reply, the comment list must still show the answer and the first comment.
        assertTrue(Screens.visibleTexts(comments).containsAll(Arrays.asList("五千公里换", "看说明书")));
        assertTrue(like(comments, "看说明书", R.id.holder_question_comment_list_like_rl, R.id.holder_question_comment_list_like_tv));
    }

    @Test
    public void detailsFollowLikeCollectShareAndShowThePictures() throws Exception {
        // The viewer is signed in and opens the author's question. The viewer's own question is
        // there to show that the 关注 tab leaves it out.
        long viewer = TestServer.saveUser("13900000104", "看客");
        long author = TestServer.get().addUser("13900000105", "123456", "车主");
        TestServer.get().addQuestion(author, "刹车有异响", "踩下去咯吱", jpeg(8, 6));
        TestServer.get().addQuestion(viewer, "自己问的", "不是关注的人", jpeg(8, 6));
        MainFrameActivity main = start();
        QuestionDetailActivity detail = open(item(tab(main, "最新"), "刹车有异响"), QuestionDetailActivity.class);

        // The follow button belongs to the detail header, which exists only after the load.
        assertTrue(until(() -> detail.findViewById(R.id.holder_question_detail_follow_tv) != null));
        TextView follow = (TextView) detail.findViewById(R.id.holder_question_detail_follow_tv);
        // Three taps toggle the follow state: followed, not followed, followed. The author is
        // therefore still followed when the 关注 tab is checked at the end.
        for (String shown : new String[]{"已关注", "关注", "已关注"}) {
            follow.performClick();
            assertTrue(until(() -> shown.equals(follow.getText().toString())));
        }
        TextView like = (TextView) detail.findViewById(R.id.holder_question_detail_like_tv);
        like.performClick();
        assertTrue(until(() -> "1".equals(like.getText().toString())));
        // The parent of the collect icon takes the tap, and the icon's selected state flips on and
        // then back off.
        View collect = detail.findViewById(R.id.inflate_question_input_bar_collect_iv);
        ((View) collect.getParent()).performClick();
        assertTrue(until(collect::isSelected));
        ((View) collect.getParent()).performClick();
        assertTrue(until(() -> !collect.isSelected()));

        // Sharing through the dialog's dialog_share_weixin_ll item must toast 分享成功. Tapping the
        // picture then opens PicturesDisplayActivity.
        detail.findViewById(R.id.act_question_detail_toolbar_share_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_weixin_ll).performClick();
        assertTrue(toast("分享成功"));
        open(detail, R.id.inflate_picture_iv, PicturesDisplayActivity.class);

        // A new launch loads the feed after the follow. Its 关注 tab must list the followed author's
        // question and not the viewer's own.
        View following = tab(start(), "关注");
        assertTrue(until(() -> shows(following, "刹车有异响")));
        assertTrue(!shows(following, "自己问的"));
    }

    @Test
    public void searchFindsQuestionsByAKeywordAndRefusesAnEmptyOne() throws Exception {
        long uid = TestServer.saveUser("13900000102", "搜索者");
        // One question matches the keyword 雨刮 and one does not; each gets a single byte as picture
        // data.
        TestServer.get().addQuestion(uid, "雨刮器异响怎么办", "下雨天吱吱响", new byte[]{1});
        TestServer.get().addQuestion(uid, "空调不制冷", "夏天很热", new byte[]{1});
        MainFrameActivity main = start();

        SearchQuestionActivity search = open(main, R.id.frag_question_toolbar_search_iv, SearchQuestionActivity.class);
        // A keyword of one space is refused with 请输入关键字, and the search screen stays on top.
        search(search, " ");
        assertTrue(toast("请输入关键字") && screens.top() == search);
        // A real keyword opens a result screen that lists only the matching title.
        search(search, "雨刮");
        assertTrue(until(() -> Screens.visibleTexts(screens.top()).contains("雨刮器异响怎么办")));
        assertTrue(!Screens.visibleTexts(screens.top()).contains("空调不制冷"));

        // Finishing the results returns to the search screen. There a keyword with no match must
        // toast 暂无相关问题.
        screens.top().finish();
        search(screens.runUntil(SearchQuestionActivity.class, 5000), "轮毂");
        assertTrue(toast("暂无相关问题"));
    }

    @Test
    public void emptyTitleOrContentIsRefusedBeforeAnyRequest() throws Exception {
        TestServer.saveUser("13900000103", "急性子");
        MainFrameActivity main = start();
        PostQuestionActivity post = open(main, R.id.frag_question_toolbar_public_iv, PostQuestionActivity.class);
        addPictureFromPicker(post);

        // With a picture but no title, posting is refused with 请填写标题; with a title but no content,
        // with 请填写内容. After 300 ms more the post screen is still on top and not finishing.
        post.findViewById(R.id.act_post_question_toolbar_post_tv).performClick();
        assertTrue(toast("请填写标题"));
        type(post, R.id.act_post_question_post_title_et, "只有标题");
        post.findViewById(R.id.act_post_question_toolbar_post_tv).performClick();
        assertTrue(toast("请填写内容"));
        screens.run(300);
        assertTrue(screens.top() == post && !post.isFinishing());
    }

    @Test
    public void aCameraPhotoIsAddedAfterThePageWasRecreatedMeanwhile() throws Exception {
        // Built through ActivityController rather than Screens, so the test can recreate the
        // activity while the camera is out.
        ActivityController<PostQuestionActivity> controller = Robolectric.buildActivity(PostQuestionActivity.class).setup();
        ((GridView) controller.get().findViewById(R.id.act_post_question_post_image_gv)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Dialog item 0 starts the camera, and its intent carries the target file's Uri in
        // EXTRA_OUTPUT.
        Intent camera = shadowOf(controller.get()).getNextStartedActivity();
        // The JPEG is written where the camera would have put it, before the activity is
        // recreated.
        Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), jpeg(8, 6));
        // recreate replaces the activity instance. The result then reaches the new instance with
        // request code 1 and no data, so the page must find the photo from the EXTRA_OUTPUT path
        // alone, leaving one image in its adapter.
        PostQuestionActivity post = controller.recreate().get();
        shadowOf(post).callOnActivityResult(1, Activity.RESULT_OK, null);
        GridView grid = (GridView) post.findViewById(R.id.act_post_question_post_image_gv);
        assertEquals(1, ((PostQuestionImageArrayAdapter) grid.getAdapter()).getImageList().size());
    }

    @Test
    public void aQuestionWithoutPicturesShowsItsDetails() throws Exception {
        long uid = TestServer.saveUser("13900000106", "不拍照");
        // The question is added without a picture, and the detail screen is started directly with
        // its id in the id extra.
        long id = TestServer.get().addQuestion(uid, "只有文字的问题", "没有配图");
        Activity detail = screens.start(new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class).putExtra("id", id));
        assertTrue(until(() -> Screens.visibleTexts(detail).contains("没有配图")));
    }

    /**
     * Launches the app and waits up to 20 s for the main frame; every caller first signs a user in
     * with saveUser.
     */
    private MainFrameActivity start() throws Exception {
        screens.launch();
        return screens.runUntil(MainFrameActivity.class, 20000);
    }

    /**
     * Finds the view by id and hands it to the View overload.
     */
    private <T extends Activity> T open(Activity from, int id, Class<T> type) throws Exception {
        return open(from.findViewById(id), type);
    }

    private <T extends Activity> T open(View view, Class<T> type) throws Exception {
        // performClick runs the listener at once, and runUntil then waits up to 20 s for the
        // target activity.
        view.performClick();
        return screens.runUntil(type, 20000);
    }

    /** Runs the app until the condition holds (the network answers on its own threads), at most 20 s. */
    private boolean until(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time rather than looper time, because replies come from other
        // threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            screens.run(100);
        }
        // The condition is checked once more after the loop, so the result reflects the last state
        // even when the deadline ended the wait.
        return condition.call();
    }

    private boolean toast(String text) throws Exception {
        // Only the latest toast is compared, so a matching toast that a later one replaced does
        // not count.
        return until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks a small JPEG: the add tile, "图库", and the picker hands the file back. */
    private void addPictureFromPicker(PostQuestionActivity post) throws Exception {
        // The picker's result names a file, so a real file is written to the cache directory
        // first.
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "oil.jpg");
        Files.write(jpeg.toPath(), jpeg(8, 6));
        ((GridView) post.findViewById(R.id.act_post_question_post_image_gv)).getChildAt(0).performClick();
        // The grid's first child is the add tile, and item 1 of the dialog it opens leads to the
        // photo picker.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1);
        PhotoPickerActivity picker = screens.runUntil(PhotoPickerActivity.class, 20000);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(jpeg.getPath());
        // The picker is not operated: the test sets its result with the file path under
        // EXTRA_RESULT and finishes it, which hands the path back to the post screen. The final
        // 300 ms lets the page add the picture.
        picker.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT, paths));
        picker.finish();
        screens.runUntil(PostQuestionActivity.class, 20000);
        screens.run(300);
    }

    /**
     * Encodes a black RGB image of the given size as JPEG bytes with ImageIO; jpeg(8, 6) gives an
     * 8-by-6 picture.
     */
    private static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types into the input bar's comment box and taps 发送. */
    private static void send(Activity activity, int bar, String text) {
        // The input bar appears on several screens, so its comment box and send button are looked
        // up inside the given bar.
        View inputBar = activity.findViewById(bar);
        ((EditText) inputBar.findViewById(R.id.inflate_question_input_bar_comment_edit)).setText(text);
        inputBar.findViewById(R.id.inflate_question_input_bar_comment_send_tv).performClick();
    }

    /** Types the keywords and taps 搜索. */
    private static void search(SearchQuestionActivity search, String keywords) {
        type(search, R.id.act_search_question_keywords_et, keywords);
        search.findViewById(R.id.act_search_question_search_tv).performClick();
    }

    /** Scrolls the list to its end until the text shows. */
    private boolean shownAtTheEnd(Activity activity, int id, String text) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        return until(() -> {
            // The list is scrolled to its last item on every poll, because it grows when the new
            // item arrives.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Screens.visibleTexts(activity).contains(text);
        });
    }

    /** Taps the question tab with the title and gives its page. */
    private View tab(MainFrameActivity main, String title) throws Exception {
        // The tab layout belongs to the question fragment and may not exist yet.
        assertTrue(until(() -> main.findViewById(R.id.frag_question_toolbar_tablayout) != null));
        TabLayout tabs = (TabLayout) main.findViewById(R.id.frag_question_toolbar_tablayout);
        // Every tab whose text equals the title is selected. With no match nothing changes, and
        // the page-title assertion below fails.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        screens.run(300);
        ViewPager pager = (ViewPager) main.findViewById(R.id.frag_question_viewpager);
        assertEquals(title, pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // The page view is taken from the adapter's fragment at the pager's current item.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /**
     * findViewsWithText also matches a view whose text contains the given text, ignoring case, so
     * this is a containment test.
     */
    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Taps the like of the list row that shows the text until its count reads 1. */
    private boolean like(Activity activity, String text, int button, int count) throws Exception {
        // The row is looked up again for the count, since the list may rebind its rows after the
        // like.
        item(activity, text).findViewById(button).performClick();
        return until(() -> "1".equals(((TextView) item(activity, text).findViewById(count)).getText().toString()));
    }

    private View item(Activity activity, String text) throws Exception {
        return item(activity.getWindow().getDecorView(), text);
    }

    /** The list row that shows the text, once it shows. */
    private View item(View root, String text) throws Exception {
        // Fails with the text in the message if it does not show within 20 s.
        assertTrue(text + " not shown", until(() -> shows(root, text)));
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match and climbs to the ancestor whose parent is a RecyclerView, which
        // is the list row.
        View view = found.get(0);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
