package com.dalnovex.charelsyoo.stupideddog;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.dalnovex.charelsyoo.stupideddog.ui.activity.MainFrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.launch.Screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S10-S13: nearby users, chats and notices, my page, another user's page. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    private Screens screens;

    /** Starts the app with the device at the given position and shows the main frame's tab. */
    private MainFrameActivity start(double latitude, double longitude, int tab) throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        screens = new Screens();
        screens.launch();
        MainFrameActivity main = screens.runUntil(MainFrameActivity.class, 10000);
        main.findViewById(new int[]{R.id.act_mainframe_tab_rl0, R.id.act_mainframe_tab_rl1,
                R.id.act_mainframe_tab_rl2, R.id.act_mainframe_tab_rl3}[tab]).performClick();
        screens.run(1500);
        return main;
    }

    private static void clickPopupRow(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void nearbyUsersShowWithTheirDistanceAndTheStatusPopupNarrowsThem() throws Exception {
        TestServer.saveUser("13900001001", "看附近");
        long owner = TestServer.get().addUser("13900001002", "123456", "有车的人");
        TestServer.get().setProfile(owner, 1, 4, 101, 11);
        TestServer.get().setPosition(owner, 39.91, 116.40);
        long buyer = TestServer.get().addUser("13900001003", "123456", "想买车的人");
        TestServer.get().setProfile(buyer, 2, 3, 101, 21);
        TestServer.get().setPosition(buyer, 39.90, 116.50);

        MainFrameActivity main = start(39.90, 116.40, 1);
        System.out.println("DBG " + Screens.visibleTexts(main));
        assertTrue(Screens.visibleTexts(main).contains("有车的人"));
        assertTrue(Screens.visibleTexts(main).contains("1.1km"));
        assertTrue(Screens.visibleTexts(main).contains("奥迪A4L, 北京"));

        main.findViewById(R.id.frag_nearby_change_status_tv).performClick();
        clickPopupRow(R.id.popwindow_change_status_buy_rl);
        screens.run(1500);
        assertTrue(Screens.visibleTexts(main).contains("想买车的人"));
        assertTrue(Screens.visibleTexts(main).contains("8.5km"));
        assertFalse(Screens.visibleTexts(main).contains("有车的人"));
    }
}
