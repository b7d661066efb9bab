package com.dalnovex.greendog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnovex.greendog.activity.DogFoodDetailsActivity;
import com.dalnovex.greendog.activity.LoginActivity;
import com.dalnovex.greendog.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stubs.launch.Screens;

import static org.junit.Assert.assertTrue;

/** G6-G10: dog food in the feed and its details, likes and comments, publishing, topics, search. */
@RunWith(RobolectricTestRunner.class)
public class DogFoodTest {

    private final Screens screens = new Screens();

    @BeforeClass
    public static void startServer() throws IOException {
        TestServer.get();
    }

    @Test
    public void feedOpensAPostWithItsPicturesTextAndAuthor() throws Exception {
        String uid = TestServer.get().addUser("13900000601", "123456", "狗粮作者");
        TestServer.get().addPost(uid, "山路上的落日", "傍晚的山路很美", "落日", "山路");
        MainActivity main = start();

        clickText(main, "山路上的落日");
        logIn("13900000602", "游客转车主");
        clickText(screens.runUntil(MainActivity.class, 5000), "山路上的落日");
        DogFoodDetailsActivity details = screens.runUntil(DogFoodDetailsActivity.class, 5000);
        screens.run(1500);

        assertShows(details, "傍晚的山路很美", "落日", "山路", "狗粮作者");
    }

    // ---------------------------------------------------------------- driving the screens

    private MainActivity start() throws Exception {
        screens.launch();
        MainActivity main = screens.runUntil(MainActivity.class, 10000);
        screens.run(1500);
        return main;
    }

    /** Answers the "please log in" prompt with a new account through the login screen. */
    private void logIn(String mobile, String nickname) throws Exception {
        TestServer.get().addUser(mobile, "123456", nickname);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.tv_confirm).performClick();
        LoginActivity login = screens.runUntil(LoginActivity.class, 3000);
        ((EditText) login.findViewById(R.id.edit_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        screens.run(1500);
    }

    /** Taps the first shown view with this text, or the clickable row around it. */
    private static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no '" + text + "' in " + Screens.visibleTexts(activity));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void assertShows(Activity activity, String... texts) {
        for (String text : texts) {
            assertTrue(text + " not in " + Screens.visibleTexts(activity), Screens.visibleTexts(activity).contains(text));
        }
    }
}
