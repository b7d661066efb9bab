/*
 * Robolectric tests for publishing an experience and then using it: details, like, comments and
 * replies, edit and delete, plus refusals of an incomplete draft. openPublish logs a new account
 * in and picks a brand and model, so the publish form starts with a car chosen. Pictures are real
 * PNG files written to a per-test TemporaryFolder. pick() hands them to the app by giving
 * PhotoPickerActivity a result and finishing it, without using the picker's own UI. Car info rows
 * are filled through their dialogs, which dialogOf waits for; text rows go through
 * TextEditorActivity. Every step waits on screens until the expected activity is on top.
 */
package com.dalnovex.greendog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnovex.greendog.activity.AllCommentActivity;
import com.dalnovex.greendog.activity.ExperienceCarInfoActivity;
import com.dalnovex.greendog.activity.ExperienceDetailActivity;
import com.dalnovex.greendog.activity.ExperiencePublishActivity;
import com.dalnovex.greendog.activity.MainActivity;
import com.dalnovex.greendog.activity.OneCommentActivity;
import com.dalnovex.greendog.activity.SearchActivity;
import com.dalnovex.greendog.activity.SelectCarBrandActivity;
import com.dalnovex.greendog.activity.SelectCarModelActivity;
import com.dalnovex.greendog.activity.TextEditorActivity;
import com.foamtrace.photopicker.PhotoPickerActivity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import stubs.launch.Screens;

import static com.dalnovex.greendog.Ui.assertShows;
import static com.dalnovex.greendog.Ui.clickText;
import static com.dalnovex.greendog.Ui.logIn;
import static com.dalnovex.greendog.Ui.menuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing an experience, then its details, like, comments, replies, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceTest {

    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards; image() writes its
     * PNGs there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Screens screens = new Screens();

    @BeforeClass
    public static void startServer() throws IOException {
        TestServer.get();
    }

    @Test
    public void publishedExperienceIsListedOpenedLikedCommentedEditedAndDeleted() throws Exception {
        // The new account enters the form with "奥迪" and "A4L" already chosen; A4L is the text used
        // later to find and check the experience.
        ExperiencePublishActivity publish = openPublish("13900001101", "体验车主");
        publish.findViewById(R.id.iv_cover).performClick();
        pick(image("cover.png"));
        clickAddPhoto(publish);
        // The add cell opens the picker again, this time for two photos in one result.
        pick(image("front.png"), image("back.png"));
        enterCarInfo(publish);
        editText(publish, "购车理由", "油耗低空间大");
        editText(publish, "车辆缺点", "后排有点窄");
        shadowOf(publish).clickMenuItem(R.id.action_publish);
        screens.runUntil(MainActivity.class, 8000);

        // The experience is reached through search, not the feed; openFromSearch selects the
        // search's second tab.
        ExperienceDetailActivity details = openFromSearch("油耗低空间大");
        // Some car details are hidden until "展开更多信息" is tapped, so the expansion must come before
        // the assertion.
        clickText(details, "展开更多信息");
        // "25.5万元" and "3.0万公里" come from the numbers 25.5 and 3 typed in enterCarInfo. The place
        // and driving habit come from the wheel entries that choose() confirmed.
        assertShows(details, "油耗低空间大", "后排有点窄", "A4L", "北京 北京", "25.5万元", "市区通勤", "3.0万公里", "体验车主");

        details.findViewById(R.id.iv_favorite).performClick();
        comment(details, R.id.ed_comment, "说得很实在");
        clickText(details, "说得很实在");
        OneCommentActivity one = screens.runUntil(OneCommentActivity.class, 5000);
        screens.run(1000);
        comment(one, R.id.ed_comment, "同感");
        one.findViewById(R.id.iv_praise).performClick();
        one.finish();
        // Closing the comment screen returns to the details, which get 1500 ms to reload before
        // the reply and like count are checked.
        details = screens.runUntil(ExperienceDetailActivity.class, 5000);
        screens.run(1500);
        assertShows(details, "说得很实在", "体验车主 : 同感");
        assertEquals("1", ((TextView) details.findViewById(R.id.tv_favorite_count)).getText().toString());
        // iv_comment opens the screen with all comments, which must show the same comment and
        // reply.
        details.findViewById(R.id.iv_comment).performClick();
        AllCommentActivity all = screens.runUntil(AllCommentActivity.class, 5000);
        screens.run(1500);
        assertShows(all, "说得很实在", "体验车主 : 同感");
        all.finish();

        details = screens.runUntil(ExperienceDetailActivity.class, 5000);
        authorMenu(details, R.id.layout_edit);
        publish = screens.runUntil(ExperiencePublishActivity.class, 5000);
        editText(publish, "车辆缺点", "隔音一般");
        shadowOf(publish).clickMenuItem(R.id.action_publish);
        details = screens.runUntil(ExperienceDetailActivity.class, 5000);
        screens.run(1500);
        // Only the defect text was changed, so the reason and the place must survive the edit.
        assertShows(details, "油耗低空间大", "隔音一般", "北京 北京");

        authorMenu(details, R.id.layout_delete);
        // The delete returns to the search screen the details were opened from.
        SearchActivity search = screens.runUntil(SearchActivity.class, 5000);
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screens.run(1500);
        assertFalse(Screens.visibleTexts(search).contains("A4L"));
    }

    @Test
    public void publishingWithoutCoverOrCarInfoIsRefusedAndTheDraftIsKept() throws Exception {
        ExperiencePublishActivity publish = openPublish("13900001102", "草稿车主");
        shadowOf(publish).clickMenuItem(R.id.action_publish);
        // With no cover the form is refused at once, with the cover message.
        assertEquals("请选择一张体验封面", ShadowToast.getTextOfLatestToast());

        publish.findViewById(R.id.iv_cover).performClick();
        pick(image("cover.png"));
        // Leaving the form goes back to the model list, and choosing "Q5" opens a new publish
        // form.
        publish.finish();
        clickText(screens.runUntil(SelectCarModelActivity.class, 3000), "Q5");
        publish = screens.runUntil(ExperiencePublishActivity.class, 3000);
        clickAddPhoto(publish);
        pick(image("side.png"));
        shadowOf(publish).clickMenuItem(R.id.action_publish);
        screens.run(500);
        // The second refusal names the car info, not the cover. The cover picked before leaving
        // has therefore carried over into the new form.
        assertEquals("请添加车辆信息", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.top() instanceof ExperiencePublishActivity);
    }

    // ---------------------------------------------------------------- driving the screens

    private ExperiencePublishActivity openPublish(String mobile, String nickname) throws Exception {
        screens.launch();
        // The first launch gets 10 s to reach MainActivity and 1500 ms more to settle before the
        // create entry is tapped.
        MainActivity main = screens.runUntil(MainActivity.class, 10000);
        screens.run(1500);
        // A tap while logged out leads to the login; once logged in, the same entry is tapped
        // again to reach the brand list.
        main.findViewById(R.id.ll_create_experience).performClick();
        logIn(screens, mobile, nickname);
        main = screens.runUntil(MainActivity.class, 5000);
        main.findViewById(R.id.ll_create_experience).performClick();
        SelectCarBrandActivity brands = screens.runUntil(SelectCarBrandActivity.class, 5000);
        screens.run(1500);
        clickText(brands, "奥迪");
        SelectCarModelActivity models = screens.runUntil(SelectCarModelActivity.class, 5000);
        screens.run(1500);
        clickText(models, "A4L");
        return screens.runUntil(ExperiencePublishActivity.class, 5000);
    }

    /** A small real picture on disk. */
    private String image(String name) throws IOException {
        File file = new File(folder.getRoot(), name);
        // An 8×6 RGB image is written as PNG, so the app gets a real image file rather than an
        // empty one.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    /** Chooses these pictures in the album picker the app opened. */
    private void pick(String... paths) throws Exception {
        PhotoPickerActivity picker = screens.runUntil(PhotoPickerActivity.class, 3000);
        // The picked paths go back under PhotoPickerActivity.EXTRA_RESULT. Finishing the picker
        // delivers RESULT_OK to the screen that opened it.
        picker.setResult(Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(paths))));
        picker.finish();
        // The 500 ms run lets the opening screen handle the result before the test goes on.
        screens.run(500);
    }

    private void clickAddPhoto(ExperiencePublishActivity publish) {
        ViewGroup photos = (ViewGroup) publish.findViewById(R.id.recyclerView);
        // The add cell is taken as the grid's last child, so it stays reachable after photos have
        // been added in front of it.
        photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.iv_pic).performClick();
    }

    private void enterCarInfo(ExperiencePublishActivity publish) throws Exception {
        clickText(publish, "车辆信息");
        ExperienceCarInfoActivity info = screens.runUntil(ExperienceCarInfoActivity.class, 3000);
        choose(info, R.id.ll_buy_date);
        choose(info, R.id.ll_buy_place);
        number(info, R.id.ll_car_price, "25.5");
        choose(info, R.id.ll_driving_habit);
        number(info, R.id.ll_mileage, "3");
        number(info, R.id.ll_maintain_count, "2");
        number(info, R.id.ll_repair_count, "0");
        // Confirming the car info screen should return to the publish form; the wait below fails
        // the step if it does not.
        shadowOf(info).clickMenuItem(R.id.action_confirm);
        screens.runUntil(ExperiencePublishActivity.class, 3000);
    }

    /** Taps a row and confirms the first entry of the wheel dialog it opens. */
    private void choose(Activity activity, int row) throws Exception {
        dialogOf(activity, row).findViewById(R.id.tv_confirm).performClick();
    }

    private void number(Activity activity, int row, String value) throws Exception {
        Dialog dialog = dialogOf(activity, row);
        ((EditText) dialog.findViewById(R.id.et_content)).setText(value);
        // The text must be set before confirm, because confirm is what the row takes its value
        // from.
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /** Taps a row (its click listener takes one tap per looper turn) and waits for its dialog. */
    private Dialog dialogOf(Activity activity, int row) throws Exception {
        screens.run(100);
        activity.findViewById(row).performClick();
        // The wait is measured in real milliseconds, in steps of 100 ms of looper time, for up to
        // 5000 ms.
        long end = System.currentTimeMillis() + 5000;
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is not yet showing, or a ProgressDialog shown while data loads, is skipped
        // until the row's own dialog appears.
        while ((!dialog.isShowing() || dialog instanceof ProgressDialog) && System.currentTimeMillis() < end) {
            screens.run(100);
            dialog = ShadowDialog.getLatestDialog();
        }
        // After the deadline the latest dialog is returned whatever its state.
        return dialog;
    }

    private void editText(ExperiencePublishActivity publish, String row, String text) throws Exception {
        // The row is found by its label, which opens the shared text editor for that field.
        clickText(publish, row);
        TextEditorActivity editor = screens.runUntil(TextEditorActivity.class, 3000);
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        shadowOf(editor).clickMenuItem(R.id.action_confirm);
        screens.runUntil(ExperiencePublishActivity.class, 3000);
    }

    /** Taps an entry of the author's menu (more) on the details screen. */
    private void authorMenu(ExperienceDetailActivity details, int entry) {
        shadowOf(details).clickMenuItem(R.id.action_more);
        // menuItem finds the entry in the menu that action_more opened; the test passes
        // layout_edit or layout_delete.
        menuItem(entry).performClick();
    }

    private ExperienceDetailActivity openFromSearch(String keyword) throws Exception {
        MainActivity main = screens.runUntil(MainActivity.class, 3000);
        main.findViewById(R.id.tv_search).performClick();
        SearchActivity search = screens.runUntil(SearchActivity.class, 3000);
        EditText input = (EditText) search.findViewById(R.id.et_search);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screens.run(1000);
        ((TabLayout) search.findViewById(R.id.tabLayout)).getTabAt(1).select();
        screens.run(1500);
        clickText(search, "A4L");
        ExperienceDetailActivity details = screens.runUntil(ExperienceDetailActivity.class, 3000);
        screens.run(1500);
        return details;
    }

    private void comment(Activity activity, int field, String text) throws Exception {
        EditText input = (EditText) activity.findViewById(field);
        input.setText(text);
        // IME_ACTION_SEND submits the text, and the 1500 ms run lets the new comment or reply show
        // before the next tap.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        screens.run(1500);
    }
}
