/*
 * Tests TencentApi against the YSDKApi of the test build: sign-in through the login dialog,
 * wake-up handling, pay results sent to the game, anti-addiction prompts, lifecycle forwarding and
 * the splash hook. YSDKApi logs each call under its own tag. The test reads that log, and the
 * UnityPlayer log, to see what happened.
 */
package tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import gamelib.GameApi;
import gamelib.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class TencentApiTest {
    private ActivityController<TencentMainActivity> controller;
    /**
     * The tests call callbacks on this instance directly, while the dialog they act on lives in a
     * static field shared with the app's own instance.
     */
    private final TencentApi api = new TencentApi();

    @Before
    public void startMainActivity() {
        // These statics outlive a test, so without this reset a dialog or a flag left by an
        // earlier test would carry over.
        TencentApi.dialog = null;
        TencentApi.mAntiAddictExecuteState = false;
        controller = Robolectric.buildActivity(TencentMainActivity.class).setup();
    }

    private static List<String> sdkCalls() {
        return ShadowLog.getLogsForTag("YSDKApi").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static List<String> gameMessages() {
        // The test expects each UnitySendMessage to be logged as receiver.method(argument), for
        // example GameApi.onPayFailed(2).
        return ShadowLog.getLogsForTag("UnityPlayer").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static UserLoginRet loginRet(int flag) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        return ret;
    }

    private static WakeupRet wakeup(int flag) {
        WakeupRet ret = new WakeupRet();
        ret.flag = flag;
        return ret;
    }

    @Test
    public void loginButtonSignsInDismissesAndStartsGameTime() {
        ArrayList<View> buttons = new ArrayList<>();
        TencentApi.dialog.getWindow().getDecorView().findViewsWithText(buttons, "QQ登录", View.FIND_VIEWS_WITH_TEXT);
        // YSDKApi.login here answers at once through the user listener, so the dialog and toast
        // can be checked straight after the click.
        buttons.get(0).performClick();

        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertFalse(TencentApi.dialog.isShowing());
        // The toast must carry the random open_id generated at login, read back from the login
        // record.
        assertEquals("登录成功 " + record.open_id, ShadowToast.getTextOfLatestToast());
        assertTrue(sdkCalls().contains("setAntiAddictGameStart"));
    }

    @Test
    public void loginFailureKeepsTheDialogAndFlag3103IsIgnored() {
        // Flag 1001 must keep the dialog up and toast the retry message; flag 3103 must keep it up
        // with no toast at all.
        api.OnLoginNotify(loginRet(1001));
        assertTrue(TencentApi.dialog.isShowing());
        assertEquals("登录失败,请重新登录", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        api.OnLoginNotify(loginRet(3103));
        assertTrue(TencentApi.dialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void wakeUpShowsTheDialogAgainUnlessFlag3302OrAdLevel0() {
        // After a successful login, a wake-up leaves the dialog hidden while the ad level is 0.
        // Once the level is 1, flag 3302 is still ignored and flag 0 shows the dialog again.
        api.OnLoginNotify(loginRet(0));
        assertFalse(TencentApi.dialog.isShowing());
        api.OnWakeupNotify(wakeup(0));
        assertFalse("ad level 0", TencentApi.dialog.isShowing());

        // initAd keeps the level in a static field, so later tests in the same run can see it.
        GameApi.initAd(controller.get(), 1, true);
        api.OnWakeupNotify(wakeup(3302));
        assertFalse(TencentApi.dialog.isShowing());
        api.OnWakeupNotify(wakeup(0));
        assertTrue(TencentApi.dialog.isShowing());
    }

    @Test
    public void payIsHandedToTheGameUnpaidOrPaid() {
        // Item 2 is expected to map to 30 in items.properties, so 30 is recharged. The recharge is
        // left unpaid, which sends onPayFailed for item 2 to the game.
        GameApi.iSdkApi.sdkApiDoPay("30元宝", "2");
        assertTrue(sdkCalls().contains("recharge 30"));
        assertEquals("GameApi.onPayFailed(2)", gameMessages().get(0));

        // The next recharge is answered as paid, so the game gets onPaySuccess and a toast naming
        // the amount.
        YSDKApi.payNextRecharge();
        GameApi.iSdkApi.sdkApiDoPay("30元宝", "2");
        assertEquals("GameApi.onPaySuccess(2)", gameMessages().get(1));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("支付金额30"));

        // An id missing from items.properties falls back to the default 0 in
        // productAmountByItemId, so 0 is recharged.
        GameApi.iSdkApi.sdkApiDoPay("unknown", "no_such_item");
        assertTrue(sdkCalls().contains("recharge 0"));
    }

    /**
     * A rule with fixed texts and URL; only its type changes between calls.
     */
    private static AntiAddictRet rule(int type) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ruleFamily = "xg_work_tip";
        ret.type = type;
        ret.title = "健康游戏提示";
        ret.content = "今日游戏时间已达上限";
        ret.url = "https://example.com/rule";
        return ret;
    }

    @Test
    public void antiAddictionShowsOneInstructionAtATime() {
        // While the type 1 tip dialog shows, a type 3 rule opens no popup. After the tip's button
        // is clicked and the looper idled, the same rule opens a PopupWindow whose WebView loads
        // the rule's URL. Each shown instruction is reported once, two in all.
        api.onTimeLimitNotify(rule(1));
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("健康游戏提示", shadowOf(tip).getTitle().toString());
        assertEquals("今日游戏时间已达上限", shadowOf(tip).getMessage().toString());
        api.onLoginLimitNotify(rule(3));
        assertNull("ignored while the tip shows", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        api.onLoginLimitNotify(rule(3));
        PopupWindow page = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(page.isShowing());
        // The WebView is found by resource name at run time, as LayoutUtil.getIdResourceId does.
        WebView web = page.getContentView().findViewById(page.getContentView().getResources()
                .getIdentifier("pop_window_webview", "id", controller.get().getPackageName()));
        assertEquals("https://example.com/rule", shadowOf(web).getLastLoadedUrl());
        assertEquals(2, sdkCalls().stream().filter(c -> c.startsWith("reportAntiAddictExecute")).count());
    }

    @Test
    public void lifecycleIsForwardedToTheSdk() {
        // Drops the calls logged while setup() ran, so only the sequence below is compared.
        ShadowLog.clear();
        controller.pause().stop().restart().resume();
        controller.get().onActivityResult(7, 0, null);
        controller.pause().stop().destroy();
        // Game end must be reported after onStop and before onDestroy is forwarded.
        assertEquals(List.of("onPause", "onStop", "onRestart", "onResume", "onActivityResult 7",
                "onPause", "onStop", "setAntiAddictGameEnd", "onDestroy"), sdkCalls());
    }

    @Test
    public void splashHookFinishesASecondSplashAndHandsOnNewIntents() {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        // A second launch made while one is running is finished by the hook in onCreate, so it
        // never reaches the delayed start.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(first.get().isFinishing());
        assertTrue(second.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // started activities are queued app-wide: one for the first launch, none for the second
        assertEquals(TencentMainActivity.class.getName(), shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(second).getNextStartedActivity());

        // A new intent sent to the running splash must reach YSDKApi.handleIntent; the expected
        // text is that intent's toString.
        first.newIntent(new Intent("wakeup"));
        assertTrue(sdkCalls().contains("handleIntent Intent { act=wakeup }"));
    }

    @Test
    public void crashExtrasAsWritten() {
        // The crash callbacks must give an empty array and null.
        assertEquals(0, api.OnCrashExtDataNotify().length);
        assertNull(api.OnCrashExtMessageNotify());
    }
}
