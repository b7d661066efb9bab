/*
 * Drives tipping, top-up and cash-out through the app's screens under Robolectric, with TestServer
 * holding users, posts, cabbage balances and cash-out requests. openPost and openMyAccount launch
 * the screens and log in with the fixed password 123456, so every user added here is created with
 * that password. WeChat's payment results are delivered by building a WXPayEntryActivity and
 * calling its onResp. Balances are then checked on the server rather than on screen. Each test
 * uses its own phone numbers, so balances on the shared server do not mix.
 */
package com.dalnovex.greendog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnovex.greendog.activity.DogFoodDetailsActivity;
import com.dalnovex.greendog.activity.FragmentHolderActivity;
import com.dalnovex.greendog.activity.LoginActivity;
import com.dalnovex.greendog.activity.MainActivity;
import com.dalnovex.greendog.activity.RewardsActivity;
import com.dalnovex.greendog.fragment.AvailableCabbageFragment;
import com.dalnovex.greendog.fragment.ExchangeFragment;
import com.dalnovex.greendog.fragment.RechargeFragment;
import com.dalnovex.greendog.fragment.RewardsCabbageFragment;
import com.dalnovex.greendog.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import stubs.launch.Screens;
import stubs.server.greendog.Cabbages;

import static com.dalnovex.greendog.Ui.clickable;
import static com.dalnovex.greendog.Ui.pickInAlbum;
import static com.dalnovex.greendog.Ui.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Tipping an author, my cabbage account: from the app's start, through its screens, against
 * the server stand-in. Balances start at 0 and WeChat pay answers unpaid; only this test's own
 * code credits a balance (Cabbages.credit) or reports a WeChat payment as paid.
 */
@RunWith(RobolectricTestRunner.class)
public class CabbageTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own Screens.
     */
    private final Screens screens = new Screens();

    /**
     * Touches the shared TestServer once before any test runs, so a failure while bringing it up
     * ends the class before any screen is launched.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        TestServer.get();
    }

    @Test
    public void tipFromTheBalanceMovesItToTheAuthorAndShowsTheTipper() throws Exception {
        // addUser returns the new user's id, which is used as the post's author and for the
        // balance checks.
        String author = TestServer.get().addUser("13900001301", "123456", "打赏作者");
        TestServer.get().addPost(author, "雨天的车灯", "雨夜开车要开雾灯");
        String tipper = TestServer.get().addUser("13900001302", "123456", "打赏的人");
        // A balance of 10 before the tip; a tip of 6 should leave 4.
        Cabbages.credit(TestServer.get(), tipper, 10);
        DogFoodDetailsActivity details = openPost("雨天的车灯", "13900001302");

        RewardsActivity rewards = openRewards(details);
        // The balance falling from 10 to 4 below shows that this fixed button tips 6.
        click(rewards, R.id.rewards_number6);
        Dialog pay = ShadowDialog.getLatestDialog();
        // The label carries the available balance, 10, as read from the server.
        assertEquals("白菜支付（可用10）", text(pay, R.id.pay_with_cabbage));
        // Choosing the cabbage row before confirming pays from the balance instead of through
        // WeChat.
        click(pay.findViewById(R.id.pay_cabbage_layout));
        click(pay.findViewById(R.id.pay_confirm));
        // A tip paid from the balance returns the app to the post's details.
        details = screens.runUntil(DogFoodDetailsActivity.class, 5000);
        screens.run(1500);

        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        // 10 - 6 = 4 on the server.
        assertEquals(4, TestServer.get().balanceOf(tipper));
        RecyclerView members = (RecyclerView) details.findViewById(R.id.recyclerView);
        // The first row of the tippers list carries the tipper's id as the avatar's tag, so the
        // check does not depend on text.
        assertEquals(tipper, members.getChildAt(0).findViewById(R.id.iv_avatar).getTag());
    }

    @Test
    public void tipLargerThanTheBalanceGoesToWeChatAndIsPaidOnlyWhenWeChatSaysSo() throws Exception {
        String author = TestServer.get().addUser("13900001311", "123456", "微信打赏作者");
        TestServer.get().addPost(author, "高速服务区", "服务区的充电桩");
        String tipper = TestServer.get().addUser("13900001312", "123456", "微信打赏的人");
        DogFoodDetailsActivity details = openPost("高速服务区", "13900001312");

        RewardsActivity rewards = openRewards(details);
        // The free-amount button shows the amount field; btn_done then submits 6.
        click(rewards, R.id.rewards_number_any);
        ((EditText) rewards.findViewById(R.id.et_other_rewards)).setText("6");
        click(rewards, R.id.btn_done);
        Dialog pay = ShadowDialog.getLatestDialog();
        // a balance of 0 can't pay 6: the cabbage choice is refused, WeChat stays chosen
        assertFalse(pay.findViewById(R.id.pay_cabbage_layout).isClickable());
        // With WeChat chosen, the app tries to start a WeChat payment. Here that ends with the
        // version toast and leaves RewardsActivity on top.
        click(pay.findViewById(R.id.pay_confirm));
        screens.run(1000);
        assertEquals("微信版本过低，不支持该操作", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.top() instanceof RewardsActivity);
        // Nothing was charged, so the tipper's balance is still 0.
        assertEquals(0, TestServer.get().balanceOf(tipper));

        // WeChat's answer comes to WXPayEntryActivity: unpaid leaves all as it is
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(screens.top() instanceof RewardsActivity);
        // paid, but the balance never arrived: the server refuses the tip and the screen says so
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals("白菜余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.top() instanceof RewardsActivity);
        // the test stands in for a paid WeChat order: the test credits it, WeChat reports paid
        Cabbages.credit(TestServer.get(), tipper, 6);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // The server's balance of 6 now covers the tip, so the payment completes and the app
        // returns to the details screen.
        details = screens.runUntil(DogFoodDetailsActivity.class, 5000);
        screens.run(1500);
        // 6 moved from the tipper (6 - 6 = 0) to the author (0 + 6 = 6).
        assertEquals(0, TestServer.get().balanceOf(tipper));
        assertEquals(6, TestServer.get().balanceOf(author));
    }

    @Test
    public void topUpWithoutWeChatEndsUnpaidAndLeavesTheBalance() throws Exception {
        String uid = TestServer.get().addUser("13900001401", "123456", "充值的人");
        Cabbages.credit(TestServer.get(), uid, 5);
        FragmentHolderActivity account = openMyAccount("13900001401");

        // Opens a new FragmentHolderActivity; fragment() checks which fragment it holds.
        click(account, R.id.rl_cabbage_available);
        FragmentHolderActivity available = screens.runUntil(FragmentHolderActivity.class, 2000);
        screens.run(1000);
        assertTrue(fragment(available) instanceof AvailableCabbageFragment);
        // Shows the 5 credited above.
        assertEquals("5", text(available, R.id.cabbage_number));

        click(available, R.id.action_button);
        FragmentHolderActivity recharge = screens.runUntil(FragmentHolderActivity.class, 2000);
        screens.run(500);
        assertTrue(fragment(recharge) instanceof RechargeFragment);
        // This fixed button picks 6 on the top-up screen, matching the 6 credited once WeChat
        // reports paid.
        click(recharge, R.id.rewards_number6);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pay_confirm));
        screens.run(1500);

        // WeChat is not installed: the order stays unpaid, the screen stays, the balance stays
        assertTrue(screens.top() == recharge && !recharge.isFinishing());
        assertEquals(5, TestServer.get().balanceOf(uid));

        // paid (the test credits the order and reports it): the top-up closes, the balance reloads
        Cabbages.credit(TestServer.get(), uid, 6);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // runUntil must return the same holder as before, which shows the top-up closed back to
        // the available view rather than opening a new one.
        assertEquals(available, screens.runUntil(FragmentHolderActivity.class, 2000));
        screens.run(1000);
        assertEquals("11", text(available, R.id.cabbage_number));
    }

    @Test
    public void cashOutRequestIsRecordedWithTheAccountNameAndIdPhotos() throws Exception {
        String uid = TestServer.get().addUser("13900001402", "123456", "兑换的人");
        Cabbages.credit(TestServer.get(), uid, 12);
        FragmentHolderActivity account = openMyAccount("13900001402");

        click(account, R.id.rl_cabbage_rewards);
        FragmentHolderActivity rewards = screens.runUntil(FragmentHolderActivity.class, 2000);
        screens.run(1000);
        assertTrue(fragment(rewards) instanceof RewardsCabbageFragment);
        // The rewards account shows the 12 credited above.
        assertEquals("12", text(rewards, R.id.cabbage_number));

        click(rewards, R.id.action_button);
        FragmentHolderActivity exchange = screens.runUntil(FragmentHolderActivity.class, 2000);
        screens.run(500);
        assertTrue(fragment(exchange) instanceof ExchangeFragment);
        // The exchange screen offers the whole 12.
        assertEquals("12", text(exchange, R.id.tv_exchange_number));
        click(exchange, R.id.btn_commit);
        // Submitting with no account entered is refused with the enter-account toast.
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());

        // Each row opens the text dialog that input() fills and confirms.
        click(exchange, R.id.rl_alipyAccount);
        input("alipay@example.com");
        click(exchange, R.id.rl_name);
        input("王小明");
        RecyclerView photos = (RecyclerView) exchange.findViewById(R.id.idImage_recyclerView);
        // The first cell of the ID photo grid starts picking; pickInAlbum answers the album
        // request with a generated picture.
        click(photos.getChildAt(0).findViewById(R.id.iv));
        pickInAlbum(screens, picture("id.png", 0xff3366cc));
        // Waits for the exchange holder to be on top again after the album returns.
        screens.runUntil(FragmentHolderActivity.class, 3000);
        click(exchange, R.id.btn_commit);
        // Three seconds lets the submission reach the server.
        screens.run(3000);

        // The newest request is the last one in cashOuts, which is the one this test made.
        Map<String, String> request = TestServer.get().cashOuts().get(TestServer.get().cashOuts().size() - 1);
        assertEquals(uid, request.get("uid"));
        assertEquals("alipay@example.com", request.get("alipay_account"));
        assertEquals("王小明", request.get("alipay_name"));
        // The amount is the whole 12 shown on the screen.
        assertEquals("12", request.get("amount"));
        // Only that a picture value was sent is checked, not its content.
        assertFalse(request.get("idcard_picture").isEmpty());
        // The check passes either if the exchange screen is finishing or if another screen is on
        // top.
        assertTrue(exchange.isFinishing() || screens.top() != exchange);
    }

    // ---------------------------------------------------------------- driving the screens

    /** From the start: the feed's post, the login prompt, the login, then the post's details. */
    private DogFoodDetailsActivity openPost(String title, String mobile) throws Exception {
        screens.launch();
        MainActivity main = screens.runUntil(MainActivity.class, 10000);
        // The feed needs time to load its posts before the title can be found.
        screens.run(1500);
        clickText(main, title);
        // A visitor's tap on a post shows the login prompt; confirming it opens LoginActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        logIn(screens.runUntil(LoginActivity.class, 3000), mobile);
        // After login the app is back on main, and the same title is tapped again, which now opens
        // the details.
        clickText(screens.runUntil(MainActivity.class, 5000), title);
        DogFoodDetailsActivity details = screens.runUntil(DogFoodDetailsActivity.class, 5000);
        screens.run(1500);
        return details;
    }

    /**
     * Taps the reward button, waits up to 3 s for RewardsActivity, then gives it a second to load.
     */
    private RewardsActivity openRewards(DogFoodDetailsActivity details) throws Exception {
        click(details, R.id.btn_reward);
        RewardsActivity rewards = screens.runUntil(RewardsActivity.class, 3000);
        screens.run(1000);
        return rewards;
    }

    /** From the start: the mine tab, its login, then my cabbage account. */
    private FragmentHolderActivity openMyAccount(String mobile) throws Exception {
        screens.launch();
        MainActivity main = screens.runUntil(MainActivity.class, 10000);
        click(main, R.id.tab_mine);
        // The login entry is tapped only after the mine tab is showing.
        click(main, R.id.login);
        logIn(screens.runUntil(LoginActivity.class, 3000), mobile);
        screens.runUntil(MainActivity.class, 5000);
        // main is still the instance from launch; runUntil only waited for it to be on top again.
        click(main, R.id.rl_myaccount);
        FragmentHolderActivity account = screens.runUntil(FragmentHolderActivity.class, 3000);
        screens.run(500);
        return account;
    }

    /** WeChat hands a payment's result to the app's WXPayEntryActivity. */
    private void weChatAnswers(int errCode) throws Exception {
        // WeChat's result is built as a PayResp carrying the given error code.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A fresh WXPayEntryActivity is built outside Screens and handed the response. The shared
        // screens then run a second so the app can react.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        screens.run(1000);
    }

    /**
     * Every user in this class has the password 123456.
     */
    private void logIn(LoginActivity login, String mobile) throws Exception {
        ((EditText) login.findViewById(R.id.edit_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        click(login, R.id.btn_login);
        screens.run(1500);
    }

    /** Types a line into the text dialog that is showing and confirms it. */
    private void input(String value) throws Exception {
        // Reads the latest dialog, so it must be called right after the tap that opens that
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(value);
        click(dialog.findViewById(R.id.tv_confirm));
    }

    private static android.support.v4.app.Fragment fragment(FragmentHolderActivity holder) {
        // Returns the fragment now in the holder's container view, or null if it has none.
        return holder.getSupportFragmentManager().findFragmentById(R.id.activity_fragment_holder);
    }

    private static String text(Activity activity, int id) {
        // String.valueOf turns null text into the word null instead of throwing.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private static String text(Dialog dialog, int id) {
        return String.valueOf(((TextView) dialog.findViewById(id)).getText());
    }

    /** Taps the first shown view with this text, or the clickable row around it. */
    private void clickText(Activity activity, String text) throws Exception {
        // clickable does the finding; the tap then runs the app for 100 ms like any other click.
        click(clickable(activity, text));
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
