package com.dalnovex.greendog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalnovex.greendog.activity.LoginActivity;
import com.dalnovex.greendog.activity.MainActivity;
import com.yanzhenjie.album.AlbumActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import stubs.launch.Screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share to drive the screens: tapping views, pictures, the login prompt. */
public final class Ui {

    private Ui() {
    }

    /** The first shown view with this text, or the clickable row around it. */
    public static View clickable(Activity activity, String text) {
        View view = Screens.find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no '" + text + "' in " + Screens.visibleTexts(activity));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the first shown view with this text, or the clickable row around it. */
    public static void clickText(Activity activity, String text) {
        clickable(activity, text).performClick();
    }

    public static void assertShows(Activity activity, String... texts) {
        for (String text : texts) {
            assertTrue(text + " not in " + Screens.visibleTexts(activity), Screens.visibleTexts(activity).contains(text));
        }
    }

    /** A view of the menu that the top screen shows in its pop-up window. */
    public static View menuItem(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** A small real picture on the device, in one colour. */
    public static String picture(String name, int argb) throws IOException {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                image.setRGB(x, y, argb);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }

    /** Chooses these pictures in the album the app opened. */
    public static void pickInAlbum(Screens screens, String... paths) throws Exception {
        Activity album = screens.runUntil(AlbumActivity.class, 3000);
        album.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(paths))));
        album.finish();
    }

    /** Logs in on the login screen; gives the main screen it returns to. */
    public static MainActivity logIn(Screens screens, LoginActivity login, String phone, String password) throws Exception {
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        screens.run(100);
        MainActivity main = screens.runUntil(MainActivity.class, 5000);
        screens.run(1000);
        return main;
    }

    /** Answers the "please log in" prompt with a new account through the login screen. */
    public static void logIn(Screens screens, String mobile, String nickname) throws Exception {
        TestServer.get().addUser(mobile, "123456", nickname);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.tv_confirm).performClick();
        LoginActivity login = screens.runUntil(LoginActivity.class, 3000);
        ((EditText) login.findViewById(R.id.edit_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        screens.run(1500);
    }
}
