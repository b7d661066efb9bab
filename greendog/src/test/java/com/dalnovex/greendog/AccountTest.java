/*
 * Drives the app's account screens under Robolectric, with TestServer holding the users and the
 * verification codes. Each test builds a fresh Screens, launches the app and opens the main
 * screen's mine tab. It then clicks and types through the login, register, password-reset, WeChat
 * and settings screens. Every click is followed by a short Screens.run so that handlers and server
 * replies land before the next assertion. Users are added to the shared server before launch, each
 * with its own phone number, so tests in this class do not collide on accounts.
 */
package com.dalnovex.greendog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalnovex.greendog.activity.AboutUsActivity;
import com.dalnovex.greendog.activity.EditUserInfoActivity;
import com.dalnovex.greendog.activity.FragmentHolderActivity;
import com.dalnovex.greendog.activity.LoginActivity;
import com.dalnovex.greendog.activity.MainActivity;
import com.dalnovex.greendog.activity.RegisterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubs.launch.Screens;

import static com.dalnovex.greendog.Ui.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Log in, register, reset a password, third-party login, settings and log out:
 * each from the app's start, through its screens, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Made fresh by startOnMineTab; the click helpers run it after every tap, so a test must call
     * startOnMineTab before its first click.
     */
    private Screens screens;
    /**
     * The main screen found at launch. Later text checks read this instance, unless a test
     * reassigns it, as the register test does when a new main screen opens.
     */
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
    public void visitorLogsInWithPhoneAndPassword() throws Exception {
        // The account exists on the server before launch, so the login below has a matching phone
        // and password.
        TestServer.get().addUser("13900000201", "secret1", "登录车主");
        startOnMineTab();
        // Before login the mine tab shows its login entry; this is the visitor state the test
        // starts from.
        assertTrue(main.findViewById(R.id.login).isShown());

        // a visitor meets the login dialog at the notices
        click(main, R.id.layout_notice);
        // The dialog is read from ShadowDialog right after the notice tap; confirming it is what
        // opens LoginActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        LoginActivity login = screens.runUntil(LoginActivity.class, 2000);

        type(login, R.id.edit_phone, "13900000201");
        type(login, R.id.edit_password, "wrong");
        // A wrong password must give the error toast and leave LoginActivity on top, so the same
        // activity is reused for the second try.
        click(login, R.id.btn_login);
        screens.run(1000);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.top() instanceof LoginActivity);

        // Only the password is retyped; the phone number is still in its field from the failed
        // attempt.
        type(login, R.id.edit_password, "secret1");
        click(login, R.id.btn_login);
        // runUntil waits for MainActivity to be on top again. The extra run lets the mine tab load
        // the nickname before it is checked.
        screens.runUntil(MainActivity.class, 5000);
        screens.run(1000);
        assertTrue(Screens.visibleTexts(main).contains("登录车主"));
    }

    @Test
    public void visitorRegistersWithAVerificationCode() throws Exception {
        startOnMineTab();
        click(main, R.id.register);
        RegisterActivity register = screens.runUntil(RegisterActivity.class, 2000);

        // A 7-digit number is refused with the format toast as soon as a code is asked for.
        type(register, R.id.edit_phone, "1390000");
        click(register, R.id.btn_getVerifyCode);
        screens.run(1000);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        type(register, R.id.edit_phone, "13900000202");
        // sendCode returns the code the server generated for this phone, so the test can type both
        // a wrong code and the right one.
        String code = sendCode(register, "13900000202");
        type(register, R.id.edit_password, "secret2");
        // The wrong code is chosen to differ from the real one: if the server's code is 000000,
        // 111111 is typed instead, so the check never passes by chance.
        type(register, R.id.edit_verifyCode, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.btn_register);
        screens.run(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(register, R.id.edit_verifyCode, code);
        click(register, R.id.btn_register);
        // a new account has no profile yet: the editor opens over a new main screen and stays on top
        screens.runUntil(EditUserInfoActivity.class, 5000);
        // run returns the top activity after 1000 ms; asserting it shows the editor stays up
        // rather than closing itself.
        assertTrue(screens.run(1000) instanceof EditUserInfoActivity);
        // Finishing the editor lets the newly started MainActivity come to the top. main is
        // reassigned because that screen is a different instance from the one found at launch.
        screens.top().finish();
        main = screens.runUntil(MainActivity.class, 2000);
        click(main, R.id.tab_mine);
        screens.run(1500);
        // The new account's phone number is expected among the mine tab's texts.
        assertTrue(Screens.visibleTexts(main).contains("13900000202"));
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        TestServer.get().addUser("13900000203", "oldpass", "重置车主");
        startOnMineTab();
        click(main, R.id.login);
        LoginActivity login = screens.runUntil(LoginActivity.class, 2000);
        // The forgotten-password link opens RegisterActivity; the same field ids and register
        // button drive the reset.
        click(login, R.id.tv_hint_forget_password);
        RegisterActivity reset = screens.runUntil(RegisterActivity.class, 2000);

        type(reset, R.id.edit_phone, "13900000203");
        String code = sendCode(reset, "13900000203");
        type(reset, R.id.edit_password, "newpass");
        // a wrong code keeps the screen and what was typed
        type(reset, R.id.edit_verifyCode, code.equals("000000") ? "111111" : "000000");
        click(reset, R.id.btn_register);
        screens.run(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // isFinishing being false shows the failed code did not close the reset screen.
        assertFalse(reset.isFinishing());

        type(reset, R.id.edit_verifyCode, code);
        click(reset, R.id.btn_register);
        // A correct code returns to the LoginActivity opened earlier, so login still refers to the
        // right screen for Ui.logIn.
        screens.runUntil(LoginActivity.class, 5000);

        // Logging in with the new password succeeds only if the reset reached the server.
        logIn(screens, login, "13900000203", "newpass");
        assertTrue(Screens.visibleTexts(main).contains("重置车主"));
    }

    @Test
    public void weChatAccountIsLinkedOnceAndThenLogsIn() throws Exception {
        TestServer.get().addUser("13900000204", "secret4", "微信车主");
        startOnMineTab();
        click(main, R.id.login);
        LoginActivity login = screens.runUntil(LoginActivity.class, 2000);
        click(login, R.id.btn_wechat_login);
        // the stand-in server does not know this WeChat id (40021): register it to a phone
        RegisterActivity register = screens.runUntil(RegisterActivity.class, 5000);
        // The phone matches the user added above, so the WeChat id is linked to that existing
        // account and its nickname shows after login.
        type(register, R.id.edit_phone, "13900000204");
        // sendCode runs before type, so the code is requested and read before the code field is
        // filled.
        type(register, R.id.edit_verifyCode, sendCode(register, "13900000204"));
        type(register, R.id.edit_password, "secret4");
        click(register, R.id.btn_register);
        screens.runUntil(MainActivity.class, 5000);
        screens.run(1000);
        assertTrue(Screens.visibleTexts(main).contains("微信车主"));

        // the linked id now logs straight in
        login = (LoginActivity) screens.start(new Intent(main, LoginActivity.class));
        click(login, R.id.btn_wechat_login);
        screens.runUntil(MainActivity.class, 5000);
    }

    @Test
    public void settingsShowAboutAndLogOut() throws Exception {
        TestServer.get().addUser("13900000205", "secret5", "设置车主");
        startOnMineTab();
        click(main, R.id.login);
        logIn(screens, screens.runUntil(LoginActivity.class, 2000), "13900000205", "secret5");

        // rl_settings is on the mine tab, which startOnMineTab already opened.
        click(main, R.id.rl_settings);
        FragmentHolderActivity settings = screens.runUntil(FragmentHolderActivity.class, 2000);
        click(settings, R.id.rl_aboutus);
        // AboutUsActivity is finished at once; FragmentHolderActivity being on top again shows
        // settings stayed below it.
        screens.runUntil(AboutUsActivity.class, 2000).finish();
        screens.runUntil(FragmentHolderActivity.class, 2000);

        // Logging out opens LoginActivity; finishing it returns to main, where the login entry
        // must show again and the nickname must be gone.
        click(settings, R.id.rl_logout);
        screens.runUntil(LoginActivity.class, 2000).finish();
        screens.runUntil(MainActivity.class, 2000);
        screens.run(1000);
        assertTrue(main.findViewById(R.id.login).isShown());
        assertFalse(Screens.visibleTexts(main).contains("设置车主"));
    }

    /**
     * Every test begins here: a new Screens, launch, up to 10 s for MainActivity, then the mine
     * tab with one second to load.
     */
    private void startOnMineTab() throws Exception {
        screens = new Screens();
        screens.launch();
        main = screens.runUntil(MainActivity.class, 10000);
        click(main, R.id.tab_mine);
        screens.run(1000);
    }

    /** Asks for a code on the register screen; returns the one the stand-in made. */
    private String sendCode(RegisterActivity register, String phone) throws Exception {
        // The one-second run must come before codeFor, so the request has reached the server
        // before its code is read.
        click(register, R.id.btn_getVerifyCode);
        screens.run(1000);
        return TestServer.get().codeFor(phone);
    }

    /**
     * Sets the text directly rather than through key events. The id must name an EditText, or the
     * cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The id must exist in this activity, or the click on the null view throws.
     */
    private void click(Activity activity, int id) throws Exception {
        click(activity.findViewById(id));
    }

    /**
     * After each tap the app runs 100 ms, so click handlers and posted work happen before the next
     * step.
     */
    private void click(View view) throws Exception {
        view.performClick();
        screens.run(100);
    }
}
