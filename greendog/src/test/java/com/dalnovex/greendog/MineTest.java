/*
 * Robolectric tests for the Mine tab: editing my profile, the favourite, like and follow lists,
 * and the certification form. logInOnMineTab creates an account on TestServer and logs in from the
 * Mine tab. The main field holds the latest MainActivity, which the helpers replace as screens
 * come and go. Every click goes through click(View), which runs screens for 300 ms, so consecutive
 * taps are handled one at a time. certificationOf reads what the server recorded, so the form is
 * checked by the request it sent as well as by its toast.
 */
package com.dalnovex.greendog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dalnovex.greendog.activity.DogFoodDetailsActivity;
import com.dalnovex.greendog.activity.EditUserInfoActivity;
import com.dalnovex.greendog.activity.FragmentHolderActivity;
import com.dalnovex.greendog.activity.LoginActivity;
import com.dalnovex.greendog.activity.MainActivity;
import com.dalnovex.greendog.fragment.QuestionListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import stubs.launch.Screens;

import static com.dalnovex.greendog.Ui.assertShows;
import static com.dalnovex.greendog.Ui.pickInAlbum;
import static com.dalnovex.greendog.Ui.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.launch.Screens.findExact;
import static stubs.launch.Screens.first;

/** The Mine tab: my info and its editor, favourites, likes, follows, certification. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private final Screens screens = new Screens();
    /**
     * Set by logInOnMineTab and openRow, so a test and its helpers act on the same current
     * MainActivity.
     */
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws IOException {
        TestServer.get();
    }

    @Test
    public void editedInfoAndCollectedLikedFollowedShowUnderMine() throws Exception {
        String author = TestServer.get().addUser("13900001801", "123456", "收藏的作者");
        TestServer.get().addPost(author, "收藏又喜欢的狗粮", "车库里的新车");
        // no nickname yet: the profile is incomplete, so the editor opens after the login
        logInOnMineTab("13900001802", null);
        EditUserInfoActivity edit = screens.runUntil(EditUserInfoActivity.class, 3000);
        screens.run(1000);
        click(edit, R.id.rl_nickname);
        // Tapping the nickname row opens a text dialog, and the latest dialog is taken to be that
        // one.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText("改名车主");
        click(input.findViewById(R.id.tv_confirm));
        screens.run(1000);
        click(edit, R.id.rl_carinfo);
        screens.run(1000);
        // The car info dialog is confirmed without changes, and its preselected model then shows
        // as "A4L" under Mine.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        screens.run(1000);
        edit.finish();
        main = screens.runUntil(MainActivity.class, 3000);
        screens.run(1000);
        assertShows(main, "改名车主", "A4L");
        // gender, place and status are still empty: my row opens the editor again
        click(main, R.id.rl_mine);
        screens.runUntil(EditUserInfoActivity.class, 3000).finish();

        main = screens.runUntil(MainActivity.class, 3000);
        click(main, R.id.tab_home);
        // The post seeded above is opened from the home feed, where it is liked, collected and its
        // author followed.
        clickText(main, "收藏又喜欢的狗粮");
        DogFoodDetailsActivity details = screens.runUntil(DogFoodDetailsActivity.class, 3000);
        screens.run(1500);
        click(details, R.id.iv_favorite);
        click(details, R.id.iv_collection);
        click(details, R.id.tv_follow);
        // An extra second lets the three requests finish before the details close and the Mine
        // lists are loaded.
        screens.run(1000);
        details.finish();
        main = screens.runUntil(MainActivity.class, 3000);
        click(main, R.id.tab_mine);

        // Each list page is opened from its row. The two post lists must each hold just the seeded
        // post, and the follow list its author.
        assertFirstPostOf(openRow(R.id.rl_myfavorite), "车库里的新车");
        assertFirstPostOf(openRow(R.id.rl_mylike), "车库里的新车");
        assertShows(openRow(R.id.rl_myfollow), "收藏的作者");
    }

    @Test
    public void certificationRefusesAMalformedPhoneThenIsRecorded() throws Exception {
        String uid = logInOnMineTab("13900001803", "认证车主");
        FragmentHolderActivity form = openRow(R.id.rl_apply_certificate);
        input(form, R.id.rl_jobArea, "汽车维修");
        // A seven-digit number is entered so the commit below is refused by the phone check.
        input(form, R.id.rl_phoneNum, "1390000");
        input(form, R.id.rl_certificate_reason, "十年修车经验");
        RecyclerView pictures = (RecyclerView) form.findViewById(R.id.idImage_recyclerView);
        // The first cell of the picture grid opens the album, from which one generated picture is
        // picked.
        click(pictures.getChildAt(0).findViewById(R.id.iv));
        pickInAlbum(screens, picture("idcard.png", 0xff000000));
        screens.runUntil(FragmentHolderActivity.class, 3000);

        click(form, R.id.btn_commit);
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        // The refusal happens before anything is sent, so the server holds no request for this
        // uid.
        assertEquals(null, certificationOf(uid));

        input(form, R.id.rl_phoneNum, "13900001803");
        click(form, R.id.btn_commit);
        // A valid commit closes the form and returns to MainActivity, after which the recorded
        // request is read.
        screens.runUntil(MainActivity.class, 5000);
        Map<String, String> request = certificationOf(uid);
        assertEquals("汽车维修", request.get("job"));
        assertEquals("13900001803", request.get("mobile"));
        assertEquals("十年修车经验", request.get("content"));
        // Only the presence of an uploaded picture reference is checked, as a non-empty value.
        assertTrue(request.get("idcard_pic").length() > 0);
    }

    /** Starts the app on the Mine tab and logs in there with a new account; returns its uid. */
    private String logInOnMineTab(String mobile, String nickname) throws Exception {
        // A null nickname leaves the profile incomplete, which is what sends the first test into
        // the editor after login.
        String uid = TestServer.get().addUser(mobile, "123456", nickname);
        screens.launch();
        main = screens.runUntil(MainActivity.class, 10000);
        click(main, R.id.tab_mine);
        click(main, R.id.login);
        LoginActivity login = screens.runUntil(LoginActivity.class, 2000);
        ((EditText) login.findViewById(R.id.edit_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        click(login, R.id.btn_login);
        // The 1500 ms run lets the login reply arrive and the Mine tab update before the caller
        // continues.
        screens.run(1500);
        return uid;
    }

    /** Taps a row of the Mine tab and waits for its page. */
    private FragmentHolderActivity openRow(int row) throws Exception {
        main = screens.runUntil(MainActivity.class, 3000);
        click(main, row);
        FragmentHolderActivity page = screens.runUntil(FragmentHolderActivity.class, 3000);
        screens.run(1500);
        return page;
    }

    /** The posts tab of a favourites page holds the post: its one cell opens it. */
    private void assertFirstPostOf(FragmentHolderActivity page, String text) throws Exception {
        // The holder's fragment is a pager. The posts tab is found among its child fragments as
        // the QuestionListFragment, and if several match the last one is used.
        Fragment pager = page.getSupportFragmentManager().findFragmentById(R.id.activity_fragment_holder);
        RecyclerView cells = null;
        for (Fragment tab : pager.getChildFragmentManager().getFragments()) {
            if (tab instanceof QuestionListFragment) {
                cells = first(tab.getView(), RecyclerView.class);
            }
        }
        // Exactly one cell is expected, so an extra or missing post in the list fails here.
        assertEquals(1, cells.getChildCount());
        click(cells.getChildAt(0));
        DogFoodDetailsActivity details = screens.runUntil(DogFoodDetailsActivity.class, 3000);
        screens.run(1500);
        assertShows(details, text);
        details.finish();
        // The details are closed, then the list page, so the next openRow starts from
        // MainActivity.
        screens.runUntil(FragmentHolderActivity.class, 3000).finish();
    }

    /** Fills a field of the certification form through its text dialog. */
    private void input(Activity form, int row, String text) throws Exception {
        click(form, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        // Confirm stores the dialog's text in the form field behind the row.
        click(dialog.findViewById(R.id.tv_confirm));
    }

    private static Map<String, String> certificationOf(String uid) throws IOException {
        // Requests are scanned in order and the first one with a matching uid is returned; with no
        // match the result is null.
        for (Map<String, String> request : TestServer.get().certifications()) {
            if (uid.equals(request.get("uid"))) {
                return request;
            }
        }
        return null;
    }

    private void click(Activity activity, int id) throws Exception {
        click(activity.findViewById(id));
    }

    private void click(View view) throws Exception {
        view.performClick();
        screens.run(300);
    }

    /** Taps the shown view with this text, or the clickable row around it. */
    private void clickText(Activity activity, String text) throws Exception {
        View view = findExact(activity.getWindow().getDecorView(), text);
        // The climb stops at the first view with a click listener, or at the top of the hierarchy,
        // whose parent is not a View.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }
}
