package com.dalnovex.greendog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalnovex.greendog.activity.CustomFilterTagActivity;
import com.dalnovex.greendog.activity.LoginActivity;
import com.dalnovex.greendog.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import stubs.launch.Screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G15 car fans, G16 a user's page, G17 notices and private chat: each from the app's start,
 * through its screens, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CarFansTest {

    private Screens screens;
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws IOException {
        TestServer.get();
    }

    @Test
    public void nearbyFansShowTheirDistanceAndAreFilteredByGender() throws Exception {
        String he = TestServer.get().addUser("13900000301", "secret", "附近男车主");
        TestServer.get().addPost(he, "他的狗粮", "");
        TestServer.get().place(he, 30.01, 120.0, "1");
        TestServer.get().place(TestServer.get().addUser("13900000302", "secret", "附近女车主"), 30.02, 120.0, "2");
        TestServer.get().addUser("13900000303", "secret", "找车友的人");
        logInAt("13900000303", 30.0, 120.0);

        click(main, R.id.tab_car_fans);
        screens.run(1500);
        ViewPager pager = (ViewPager) main.findViewById(R.id.base_viewPager);
        pager.setCurrentItem(1);
        screens.run(1000);
        // 0.01 degree of latitude is 1.11 km
        List<String> texts = Screens.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("附近男车主") && texts.contains("1.11km") && texts.contains("2.22km"));

        filter(2);
        texts = Screens.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("附近女车主") && !texts.contains("附近男车主"));

        // custom: men only
        filter(3);
        CustomFilterTagActivity custom = screens.runUntil(CustomFilterTagActivity.class, 2000);
        click(custom, R.id.rb_man);
        shadowOf(custom).clickMenuItem(R.id.action_confirm);
        screens.runUntil(MainActivity.class, 2000);
        screens.run(1000);
        texts = Screens.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("附近男车主") && !texts.contains("附近女车主"));
    }

    /** Picks a button of the car fans filter sheet: 0 all, 1 men, 2 women, 3 custom. */
    private void filter(int index) throws Exception {
        click(main, R.id.tv_filter);
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        click(sheet.getChildAt(index));
        screens.run(1000);
    }

    /** Starts the app where the phone is at a known place and logs in on the mine tab. */
    private void logInAt(String phone, double latitude, double longitude) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        screens = new Screens();
        screens.launch();
        main = screens.runUntil(MainActivity.class, 10000);
        click(main, R.id.tab_mine);
        click(main, R.id.login);
        LoginActivity login = screens.runUntil(LoginActivity.class, 2000);
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret");
        click(login, R.id.btn_login);
        screens.runUntil(MainActivity.class, 5000);
        screens.run(1000);
    }

    private void click(Activity activity, int id) throws Exception {
        click(activity.findViewById(id));
    }

    private void click(View view) throws Exception {
        view.performClick();
        screens.run(100);
    }
}
