/*
 * Tests nearby car fans, a user's page, follows, notices and private chat by driving the app's
 * screens under Robolectric. logInAt grants the location permission, sets a last known GPS fix and
 * logs a user in, so nearby distances are measured from that point. TestServer.place puts the
 * other users at coordinates close to it. Each test that places users works at its own latitudes
 * and longitudes and with its own phone numbers, so users from other tests land far away. row and
 * findExact locate views by their text, and row climbs to the clickable parent before a tap.
 */
package com.dalnovex.greendog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnovex.greendog.activity.ChatDetailActivity;
import com.dalnovex.greendog.activity.CustomFilterTagActivity;
import com.dalnovex.greendog.activity.FragmentHolderActivity;
import com.dalnovex.greendog.activity.LoginActivity;
import com.dalnovex.greendog.activity.MainActivity;
import com.dalnovex.greendog.activity.UserDetailActivity;
import com.dalnovex.greendog.fragment.CarFansRecommendFragment;
import com.dalnovex.greendog.widget.CarStatusTextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import stubs.launch.Screens;

import static com.dalnovex.greendog.Ui.menuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.launch.Screens.findExact;
import static stubs.launch.Screens.first;

/**
 * Car fans, a user's page, notices and private chat: each from the app's start,
 * through its screens, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CarFansTest {

    private Screens screens;
    private MainActivity main;

    /**
     * Touches the shared TestServer once before any test runs, so a failure while bringing it up
     * ends the class before any screen is launched.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        TestServer.get();
    }

    @Test
    public void nearbyFansShowTheirDistanceAndAreFilteredByGender() throws Exception {
        String he = TestServer.get().addUser("13900000301", "secret", "附近男车主");
        TestServer.get().addPost(he, "他的狗粮", "");
        // 30.01 is 0.01 degree north of the viewer, who is placed at 30.0.
        TestServer.get().place(he, 30.01, 120.0, "1");
        // 30.02 is twice as far north, so this user shows 2.22 km.
        TestServer.get().place(TestServer.get().addUser("13900000302", "secret", "附近女车主"), 30.02, 120.0, "2");
        TestServer.get().addUser("13900000303", "secret", "找车友的人");
        logInAt("13900000303", 30.0, 120.0);

        showNearby();
        // 0.01 degree of latitude is 1.11 km
        List<String> texts = Screens.visibleTexts(main);
        // texts.toString() is the failure message, listing what was on screen.
        assertTrue(texts.toString(), texts.contains("附近男车主") && texts.contains("1.11km") && texts.contains("2.22km"));

        filter(2);
        texts = Screens.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("附近女车主") && !texts.contains("附近男车主"));
        // The women-only result must also appear in the recommend page inside the car fans tab,
        // not only in the nearby page.
        assertTrue(findExact(carFansPage(CarFansRecommendFragment.class), "附近女车主") != null);

        // custom: men only
        filter(3);
        // The custom button opens CustomFilterTagActivity; its confirm menu item returns to main
        // with the choice.
        CustomFilterTagActivity custom = screens.runUntil(CustomFilterTagActivity.class, 2000);
        click(custom, R.id.rb_man);
        shadowOf(custom).clickMenuItem(R.id.action_confirm);
        screens.runUntil(MainActivity.class, 2000);
        screens.run(1000);
        texts = Screens.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("附近男车主") && !texts.contains("附近女车主"));
    }

    @Test
    public void statusLabelsShownTogetherKeepTheirOwnColours() {
        // Both labels are made from the application context; only the second is given a type.
        CarStatusTextView owner = new CarStatusTextView(RuntimeEnvironment.getApplication());
        CarStatusTextView buyer = new CarStatusTextView(RuntimeEnvironment.getApplication());
        buyer.setType("买车");
        // Comparing the two after setting only one checks that one label's type does not change
        // the other's colour.
        assertNotEquals(colour(owner), colour(buyer));
    }

    @Test
    public void followingFromAUserPageShowsInMyFollowsAndNoticesThem() throws Exception {
        String he = TestServer.get().addUser("13900000311", "secret", "被关注的车主");
        TestServer.get().addPost(he, "被关注者的狗粮", "");
        // At the same latitude, 40, this user is 0.01 degree of longitude east of the viewer.
        TestServer.get().place(he, 40.0, 100.01, "1");
        TestServer.get().addUser("13900000312", "secret", "关注别人的车主");
        logInAt("13900000312", 40.0, 100.0);

        showNearby();
        click(row(main, "被关注的车主"));
        UserDetailActivity page = screens.runUntil(UserDetailActivity.class, 2000);
        screens.run(1500);
        assertTrue(Screens.visibleTexts(page).toString(), Screens.visibleTexts(page).contains("发布了狗粮 被关注者的狗粮"));
        click(page, R.id.tv_follow);
        screens.run(1000);
        assertEquals("已关注", ((TextView) page.findViewById(R.id.tv_follow)).getText().toString());

        // share, with a report of this user
        shadowOf(page).clickMenuItem(R.id.action_share);
        // menuItem finds the report entry in the share sheet that opened.
        click(menuItem(R.id.layout_report));
        screens.run(1000);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> report = TestServer.get().reports().get(TestServer.get().reports().size() - 1);
        // The report must name the followed user's id with channel 1.
        assertEquals(he + "/1", report.get("report_id") + "/" + report.get("channel_id"));

        page.finish();
        screens.runUntil(MainActivity.class, 2000);
        click(main, R.id.tab_mine);
        // Opens the mine tab's follows list, which must now include the followed user.
        click(main, R.id.rl_myfollow);
        FragmentHolderActivity follows = screens.runUntil(FragmentHolderActivity.class, 2000);
        screens.run(1000);
        assertTrue(Screens.visibleTexts(follows).contains("被关注的车主"));
        follows.finish();
        screens.runUntil(MainActivity.class, 2000);

        // he logs in on this phone: one unread notice, read once the notices are open
        logIn((LoginActivity) screens.start(new Intent(main, LoginActivity.class)), "13900000311");
        // The follow above left him one unread notice.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_unread)).getText().toString());
        click(main, R.id.layout_notice);
        FragmentHolderActivity notices = screens.runUntil(FragmentHolderActivity.class, 2000);
        screens.run(1000);
        List<String> texts = Screens.visibleTexts(notices);
        assertTrue(texts.toString(), texts.contains("关注别人的车主") && texts.contains("关注了你"));
        notices.finish();
        screens.runUntil(MainActivity.class, 2000);
        screens.run(1000);
        // Once the notices have been opened and closed, the unread badge is hidden.
        assertFalse(main.findViewById(R.id.tv_unread).isShown());
    }

    @Test
    public void aMessageSentFromAUserPageShowsInTheConversations() throws Exception {
        TestServer.get().place(TestServer.get().addUser("13900000321", "secret", "私信对象"), 50.0, 80.01, "1");
        TestServer.get().addUser("13900000322", "secret", "发私信的车主");
        logInAt("13900000322", 50.0, 80.0);

        // a page whose user info never came (a user the server does not know): share and message wait
        UserDetailActivity none = (UserDetailActivity) screens.start(new Intent(main, UserDetailActivity.class).putExtra("user_id", "0"));
        screens.run(1000);
        shadowOf(none).clickMenuItem(R.id.action_share);
        click(none, R.id.tv_send_msg);
        // run returns the top activity; the page still being on top means the tap started no chat.
        assertTrue(screens.run(500) == none);
        none.finish();
        screens.runUntil(MainActivity.class, 2000);

        showNearby();
        click(row(main, "私信对象"));
        UserDetailActivity page = screens.runUntil(UserDetailActivity.class, 2000);
        screens.run(1000);
        click(page, R.id.tv_send_msg);
        ChatDetailActivity chat = screens.runUntil(ChatDetailActivity.class, 2000);
        screens.run(500);
        // The chat's input is found as the first EditText under the decor view, without an id.
        EditText input = first(chat.getWindow().getDecorView(), EditText.class);
        input.setText("周末一起洗车吗");
        // row finds the send button by its text and climbs to the clickable view.
        click(row(chat, "发送"));
        screens.run(500);
        assertTrue(Screens.visibleTexts(chat).contains("周末一起洗车吗"));

        chat.finish();
        screens.runUntil(UserDetailActivity.class, 2000).finish();
        screens.runUntil(MainActivity.class, 2000);
        click(main, R.id.layout_notice);
        FragmentHolderActivity notices = screens.runUntil(FragmentHolderActivity.class, 2000);
        ((ViewPager) notices.findViewById(R.id.base_viewPager)).setCurrentItem(1);
        screens.run(1000);
        List<String> texts = Screens.visibleTexts(notices);
        assertTrue(texts.toString(), texts.contains("私信对象") && texts.contains("周末一起洗车吗"));
    }

    @Test
    public void aVisitorSeesNearbyFansOnceThePhoneHasAPlaceAndLogsInToOpenOne() throws Exception {
        TestServer.get().place(TestServer.get().addUser("13900000331", "secret", "定位后的车主"), 20.01, 60.0, "1");
        // The permission and GPS are enabled but no fix is set yet, so the first visit to the
        // nearby page has no place.
        LocationManager locationManager = allowLocation();
        screens = new Screens();
        screens.launch();
        main = screens.runUntil(MainActivity.class, 10000);
        showNearby();
        assertEquals("无法获取位置", ShadowToast.getTextOfLatestToast());

        // The simulated fix arrives after launch, so the nearby list must refresh on its own to
        // show 1.11 km.
        shadowOf(locationManager).simulateLocation(place(20.0, 60.0));
        screens.run(1000);
        assertTrue(Screens.visibleTexts(main).toString(), Screens.visibleTexts(main).contains("1.11km"));
        click(row(main, "定位后的车主"));
        // A visitor opening a fan gets the login prompt; confirming it leads to LoginActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        screens.runUntil(LoginActivity.class, 2000);
    }

    private View carFansPage(Class<? extends Fragment> type) {
        // Searches the child fragments of the tab tagged 1 and returns the view of the first one
        // of the given type. If that tag is not found, the chained call throws.
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("1").getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page.getView();
            }
        }
        // Fails the test if no page of that type is in the tab.
        throw new AssertionError(type.getSimpleName() + " not in the car fans tab");
    }

    private void showNearby() throws Exception {
        click(main, R.id.tab_car_fans);
        screens.run(1500);
        ((ViewPager) main.findViewById(R.id.base_viewPager)).setCurrentItem(1);
        screens.run(1000);
    }

    /** The colour of a status label. */
    private static int colour(View label) {
        // GradientDrawable.getColor needs API 24 or later; the cast fails if the background is not
        // a GradientDrawable.
        return ((GradientDrawable) label.getBackground()).getColor().getDefaultColor();
    }

    /** The shown row (or button) of a list that has this text. */
    private static View row(Activity activity, String text) {
        View view = findExact(activity.getWindow().getDecorView(), text);
        // The failure message lists the texts that were shown.
        assertTrue(text + " not shown in " + Screens.visibleTexts(activity), view != null);
        // Climbs parents until it reaches a clickable view or the root; the root is returned even
        // if it is not clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Picks a button of the car fans filter sheet: 0 all, 1 men, 2 women, 3 custom. */
    private void filter(int index) throws Exception {
        click(main, R.id.tv_filter);
        // The sheet's buttons are the children of the first child of the dialog's content view, in
        // the order the index counts.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        click(sheet.getChildAt(index));
        screens.run(1000);
    }

    /** Starts the app where the phone is at a known place and logs in on the mine tab. */
    private void logInAt(String phone, double latitude, double longitude) throws Exception {
        // The last known GPS fix is set before launch, so the app has a place as soon as it asks.
        shadowOf(allowLocation()).setLastKnownLocation(LocationManager.GPS_PROVIDER, place(latitude, longitude));

        screens = new Screens();
        screens.launch();
        main = screens.runUntil(MainActivity.class, 10000);
        click(main, R.id.tab_mine);
        click(main, R.id.login);
        logIn(screens.runUntil(LoginActivity.class, 2000), phone);
    }

    private static LocationManager allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return locationManager;
    }

    private static Location place(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void logIn(LoginActivity login, String phone) throws Exception {
        // main is replaced by the MainActivity that Ui.logIn returns, for the checks after login.
        main = Ui.logIn(screens, login, phone, "secret");
    }

    private void click(Activity activity, int id) throws Exception {
        click(activity.findViewById(id));
    }

    private void click(View view) throws Exception {
        // After each tap the app runs 100 ms, so click handlers and posted work happen before the
        // next step.
        view.performClick();
        screens.run(100);
    }
}
