/*
 * Drives the account screens end to end under Robolectric. Each test starts the app through
 * Screens, types into fields and taps views as a user would, then runs the looper until the
 * expected activity is on top. It then checks the latest toast, the UserData of the signed-in
 * user, or the server's own replies. TestServer supplies accounts and the SMS codes it issued, so
 * a test can read the right code and also build a wrong one. signedOut runs before every test, so
 * the tests that need a signed-in user call TestServer.saveUser themselves before openSettings.
 */
package com.dalnovex.charelsyoo.stupideddog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.model.UserData;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.AboutUsActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.EditPersonalInfoActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.LoginActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.MainFrameActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.ModifyPasswordActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.RegisterActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.ResetPasswordActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.SetUpActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.WebViewShowActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.launch.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, reset and change the password, settings and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * JUnit makes a new instance for each test method, so each test tracks only the activities of
     * its own launch.
     */
    private final Screens screens = new Screens();

    /** UserData keeps its preferences in a static field, which outlives a test: each starts signed out. */
    @Before
    public void signedOut() throws Exception {
        TestServer.get();
        UserData.clearUserData();
    }

    @Test
    public void logInRefusesShortInputAndWrongPasswordThenOpensTheMainFrame() throws Exception {
        // The account exists on the server before the login screen opens, and the uid returned
        // here is what UserData must hold at the end.
        long uid = TestServer.get().addUser("13900000021", "123456", "老王");
        LoginActivity login = start();
        // A password with the account empty keeps the button disabled, and so does a
        // five-character password with the account filled; the six-character password typed later
        // enables it.
        type(login, R.id.act_login_password_et, "123456");
        assertFalse(login.findViewById(R.id.act_login_button).isEnabled());
        type(login, R.id.act_login_account_et, "13900000021");
        type(login, R.id.act_login_password_et, "12345");
        assertFalse(login.findViewById(R.id.act_login_button).isEnabled());

        // A wrong six-character password passes the length check. After 1.5 s of looper time the
        // toast reads 密码错误, and the login screen is still on top and not finishing.
        type(login, R.id.act_login_password_et, "654321");
        click(login, R.id.act_login_button);
        screens.run(1500);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.top() == login && !login.isFinishing());

        type(login, R.id.act_login_password_et, "123456");
        click(login, R.id.act_login_button);
        // The test waits up to 10 s for the main frame, and only then compares the stored uid with
        // the server's.
        screens.runUntil(MainFrameActivity.class, 10000);
        assertEquals(uid, UserData.getInstance().uid());
    }

    @Test
    public void registerWithTheCodeThenLogInToCompleteTheProfile() throws Exception {
        LoginActivity login = start();
        click(login, R.id.act_login_register_tv);
        RegisterActivity register = screens.runUntil(RegisterActivity.class, 5000);
        // The code link stays disabled until a mobile number is typed.
        assertFalse(register.findViewById(R.id.act_register_getsmscode_tv).isEnabled());
        type(register, R.id.act_register_mobile_number_et, "13900000031");
        click(register, R.id.act_register_getsmscode_tv);
        screens.run(1500);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        type(register, R.id.act_register_set_password_et, "abcdef");
        // Putting x in front of the code the server issued gives a code that cannot match, so the
        // screen must stay open with 验证码错误.
        type(register, R.id.act_register_sms_code_et, "x" + TestServer.get().codeFor("13900000031"));
        click(register, R.id.act_register_button);
        screens.run(1500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        type(register, R.id.act_register_sms_code_et, TestServer.get().codeFor("13900000031"));
        click(register, R.id.act_register_button);
        // With the right code the user returns to a login screen with 注册成功.
        screens.runUntil(LoginActivity.class, 5000);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // The fields of the login screen from start() are filled in. The test expects a fresh
        // account to land on EditPersonalInfoActivity rather than on the main frame.
        logIn(login, "13900000031", "abcdef");
        screens.runUntil(EditPersonalInfoActivity.class, 10000);
    }

    @Test
    public void resetThePasswordWithTheCodeThenLogInWithIt() throws Exception {
        TestServer.get().addUser("13900000041", "123456", "老李");
        LoginActivity login = start();
        click(login, R.id.act_login_forgot_password_tv);
        // The forgot-password link opens ResetPasswordActivity, and the SMS code is read from the
        // server as in registration.
        ResetPasswordActivity reset = screens.runUntil(ResetPasswordActivity.class, 5000);
        type(reset, R.id.act_reset_password_mobile_number_et, "13900000041");
        click(reset, R.id.act_reset_password_getsmscode_tv);
        screens.run(1500);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.act_reset_password_sms_code_et, TestServer.get().codeFor("13900000041"));
        type(reset, R.id.act_reset_password_set_password_et, "newpass");
        click(reset, R.id.act_reset_password_button);
        screens.runUntil(LoginActivity.class, 5000);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());

        // Only the new password is tried, so reaching the main frame shows the reset took effect
        // on the server.
        logIn(login, "13900000041", "newpass");
        screens.runUntil(MainFrameActivity.class, 10000);
    }

    @Test
    public void changeThePasswordFromTheSettings() throws Exception {
        TestServer.saveUser("13900000051", "老张");
        SetUpActivity setup = openSettings();
        clickRow(setup, 0);
        ModifyPasswordActivity modify = screens.runUntil(ModifyPasswordActivity.class, 5000);
        // The first attempt uses 000000 as the old password and is refused with 原密码错误; the second
        // uses 123456 and passes that check.
        type(modify, R.id.act_midfiy_edittxt, "000000");
        type(modify, R.id.act_midfiy_editnewtxt, "654321");
        type(modify, R.id.act_midfiy_editretxt, "654321");
        click(modify, R.id.act_modify_surebtn);
        screens.run(1500);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        type(modify, R.id.act_midfiy_edittxt, "123456");
        // The old password is now accepted, but the repeat (654320) differs from the new password
        // (654321), so the mismatch toast shows and the screen stays.
        type(modify, R.id.act_midfiy_editretxt, "654320");
        click(modify, R.id.act_modify_surebtn);
        screens.run(1500);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        type(modify, R.id.act_midfiy_editretxt, "654321");
        click(modify, R.id.act_modify_surebtn);
        screens.runUntil(SetUpActivity.class, 5000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // loginMessage asks the server directly, so the change is checked on the server and not
        // only in the app.
        assertEquals("登录成功", loginMessage("13900000051", "654321"));
    }

    @Test
    public void settingsShowAboutUsAndThePagesThenLogOut() throws Exception {
        TestServer.saveUser("13900000061", "老赵");
        SetUpActivity setup = openSettings();
        // The saved user is also logged in to the EMClient chat client, and the log-out step at
        // the end must undo this.
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        clickRow(setup, 3);
        AboutUsActivity about = screens.runUntil(AboutUsActivity.class, 5000);
        // The version line must begin with the app name taken from the string resources.
        assertTrue(text(about, R.id.act_about_us_version_tv).startsWith(about.getString(R.string.app_name)));
        click(about, R.id.act_about_us_back_iv);
        screens.runUntil(SetUpActivity.class, 5000);

        String[] titles = {"社区规范", "服务条款", "隐私政策"};
        // Rows 4 to 6 each open a web page: row r shows titles[r - 4] and loads a URL ending in
        // /c(r - 2).html. For example, row 4 shows 社区规范 from /c2.html and row 6 shows 隐私政策 from
        // /c4.html.
        for (int row = 4; row <= 6; row++) {
            clickRow(setup, row);
            WebViewShowActivity page = screens.runUntil(WebViewShowActivity.class, 5000);
            assertEquals(titles[row - 4], text(page, R.id.act_web_txt));
            assertTrue(shadowOf((WebView) page.findViewById(R.id.act_webview)).getLastLoadedUrl().endsWith("/c" + (row - 2) + ".html"));
            click(page, R.id.act_webv_back);
            screens.runUntil(SetUpActivity.class, 5000);
        }

        // The log-out button on row 9 raises a confirmation dialog, and the test signs out through
        // its positive button.
        clickRow(setup, 9);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screens.runUntil(LoginActivity.class, 5000);
        // After log-out the in-memory user is null, nothing is stored, and the chat client is
        // logged out.
        assertNull(UserData.getInstance());
        assertFalse(UserData.checkUserDataExist());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    /**
     * With no stored user the test expects the launch to end on the login screen within 5 s.
     */
    private LoginActivity start() throws Exception {
        screens.launch();
        return screens.runUntil(LoginActivity.class, 5000);
    }

    /**
     * Needs a signed-in user. It waits for the main frame, taps tab rl3, gives its fragment a
     * second to show, then taps the settings icon.
     */
    private SetUpActivity openSettings() throws Exception {
        screens.launch();
        MainFrameActivity main = screens.runUntil(MainFrameActivity.class, 10000);
        click(main, R.id.act_mainframe_tab_rl3);
        screens.run(1000);
        click(main, R.id.frag_my_toolbar_setting_iv);
        return screens.runUntil(SetUpActivity.class, 5000);
    }

    /**
     * Types and taps without running the looper; the caller waits for whichever screen should come
     * next.
     */
    private void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.act_login_account_et, phone);
        type(login, R.id.act_login_password_et, password);
        click(login, R.id.act_login_button);
    }

    /** Scrolls the settings list to the row and clicks it (row 9 is the log-out footer's button). */
    private void clickRow(SetUpActivity setup, int row) throws Exception {
        // scrollToPosition and the 200 ms run let the row be laid out. Without that,
        // findViewHolderForAdapterPosition gives null for a row off screen.
        RecyclerView list = (RecyclerView) setup.findViewById(R.id.act_setup_recyclerview);
        list.scrollToPosition(row);
        screens.run(200);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        // checkedPerformClick throws unless the view is shown and enabled. On row 9 the footer's
        // inner button is clicked rather than the row itself.
        shadowOf(row == 9 ? (View) holder.itemView.findViewById(R.id.holder_loginout_btn) : holder.itemView).checkedPerformClick();
    }

    /**
     * setText changes the field directly, with no key events; only listeners on the text see it.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks like a finger: only a shown, enabled view. */
    private static void click(Activity activity, int id) {
        shadowOf((View) activity.findViewById(id)).checkedPerformClick();
    }

    private static String loginMessage(String phone, String password) throws Exception {
        // Posts the mobile and password as name/value pairs and returns the reply's errmsg, which
        // must be 登录成功 after a successful change.
        return TestServer.post("user/login", "mobile", phone, "password", password).getString("errmsg");
    }
}
