/*
 * Connects the game library to YSDK for login, payment, crash hooks and anti-addiction prompts.
 * onAppCreate registers an instance with GameApi, and TencentMainActivity forwards its lifecycle
 * calls to the static methods here, which pass them on to YSDKApi. State is kept in statics shared
 * by every instance: mActivity, the login dialog, the pending payItemId and the anti-addiction
 * flag. As a result, onActivityCreate must run before login, payment or anti-addiction prompts.
 * Several steps, such as anti-addiction timing, run only when GameApi.getAdsCtr() is at most 1.
 */
package tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import gamelib.GameApi;
import gamelib.GameConfig;
import gamelib.api.Channel;
import gamelib.api.ISdkApi;
import gamelib.api.ISplashHook;
import gamelib.util.LayoutUtil;

import java.io.ByteArrayOutputStream;

import tencent.msg.LoginDialog;

public class TencentApi implements ISplashHook, ISdkApi, UserListener, BuglyListener, PayListener, ShareCallBack, AntiAddictListener {

    public static final String ad_app_id = "YOUR_AD_APP_ID";// 您的应用的ID
    public static final String ad_splash_pos_id = "YOUR_SPLASH_POS_ID";
    public static final String ad_banner_pos_id = "YOUR_BANNER_POS_ID";
    public static final String ad_native_pos_id = "YOUR_NATIVE_POS_ID";
    public static final String ad_video_pos_id = "YOUR_VIDEO_POS_ID";

    /**
     * Crash reports get no extra data and no extra message from this class.
     */
    @Override
    public byte[] OnCrashExtDataNotify() {
        return new byte[0];
    }

    @Override
    public String OnCrashExtMessageNotify() {
        return null;
    }

    /**
     * isSuccess becomes true only when ret.ret is 0 and payState is 0. Cancel, failure, unknown
     * state and a nonzero ret all end in onPayFailed for the same item. Case -1 falls through to
     * default, which only breaks.
     */
    @Override
    public void OnPayNotify(PayRet ret) {
        boolean isSuccess = false;
        if (ret.ret == 0) {
            switch (ret.payState) {
                case 1:
                    // 用户取消支付。
                    GameApi.showToast("用户取消支付：" + ret.toString());
                    break;
                case 0:
                    // 用户支付成功
                    GameApi.showToast(
                            "用户支付成功，支付金额"
                                    + ret.realSaveNum
                                    + ";使用渠道："
                                    + ret.payChannel
                                    + ";发货状态："
                                    + ret.provideState
                                    + ";业务类型："
                                    + ret.extendInfo
                                    + ";建议查询余额："
                                    + ret.toString());
                    // payItemId is the static stored by the most recent sdkApiDoPay, not a value
                    // carried in ret.
                    GameApi.onPaySuccess(payItemId);
                    isSuccess = true;
                    break;
                case 2:
                    // 用户支付失败。
                    GameApi.showToast("支付异常" + ret.toString());
                    break;
                case -1:
                    // 用户支付结果未知，建议查询余额。
                    GameApi.showToast("用户支付结果未知，建议查询余额：" + ret.toString());

                default:
                    break;
            }
        } else {
            GameApi.showToast("支付异常" + ret.toString());
        }
        if (!isSuccess) {
            GameApi.onPayFailed(payItemId, "");
        }
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.e("Tencent_UserListener", "OnLoginNotify msg = " + ret.msg + " openid = " + ret.open_id + " flag = " + ret.flag);
        // Flag 3103 returns before any toast, so the login dialog stays exactly as it was.
        if (ret.flag == 3103) {
            return;
        }
        if (ret.flag != 0) {
            // 这个分支表示这次登录失败
            if (GameApi.getAdsCtr() <= 1) {
                GameApi.showToast("登录失败,请重新登录");
            } else {
                // dialog is created by tencentLogin from onActivityCreate, so a login callback
                // must not arrive before that.
                dialog.dismiss();
            }
        } else {
            // 这个分支表示登录成功
            dialog.dismiss();
            GameApi.showToast("登录成功 " + ret.open_id);
            // Anti-addiction timing starts here and is ended in onDestroy or userLogout under the
            // same gate.
            if (GameApi.getAdsCtr() <= 1) {
                YSDKApi.setAntiAddictGameStart();
            }
        }

    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.e("Tencent_UserListener", "OnWakeupNotify " + ret.msg);

        // For any flag other than 3302, a nonzero getAdsCtr reshows the login dialog.
        if (3302 != ret.flag) {
            if (GameApi.getAdsCtr() != 0) {
                // 手Q、应用宝侧切换账号之后，应用宝侧有可能需要重新登录；微信登录的话可以通过微信来判断登录态。
                tencentLogin();
            }
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        Log.e("Tencent_UserListener", "OnRelationNotify " + ret.msg);
    }

    @Override
    public boolean huaweiShowProtocal(Activity activity) {
        return false;
    }

    @Override
    public int sdkApiGetCode() {
        return 0;
    }

    /**
     * The activity stored by onActivityCreate. The dialog, the payment image, the anti-addiction
     * UI and userLogout all rely on it.
     */
    private static Activity mActivity;

    public static void onAppCreate(Application application) {
        GameConfig.copyRight = "软著登记号：2019SR0169008   著作权人：甲示例工作室   \n"
                + "出版单位名称：乙示例工作室   ISBN 978-7-7979-1833-6    \n"
                + "运营单位名称：丙示例工作室  审批文号：新广出审[2016]3263号\n"
        ;
        GameApi.initLib(application, new TencentApi(), Channel.Tencent, TencentMainActivity.class);
    }

    /**
     * mActivity is assigned first because tencentLogin builds the dialog from it. The listeners
     * are fresh instances, which works because the state they touch is static.
     */
    public static void onActivityCreate(Activity activity) {
        mActivity = activity;
        TencentApi api = new TencentApi();
        GameApi.onActivityCreate(mActivity);
        YSDKApi.onCreate(activity); // 初始化后，方可调用接口
        YSDKApi.setUserListener(api);
        YSDKApi.setBuglyListener(api);

        tencentLogin();

        // The anti-addiction listener is registered only under the same getAdsCtr gate used for
        // game start and end.
        if (GameApi.getAdsCtr() <= 1) {
            YSDKApi.setAntiAddictListener(api);
        }
    }

    public static void onResume(Activity activity) {
        Log.e("Tencent_", "onResume");
        YSDKApi.onResume(activity);
    }

    public static void onPause(Activity activity) {
        Log.e("Tencent_", "onPause");
        YSDKApi.onPause(activity);
    }

    public static void onStop(Activity activity) {
        YSDKApi.onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        // 防沉迷
        if (GameApi.getAdsCtr() <= 1) {
            YSDKApi.setAntiAddictGameEnd();
        }
        YSDKApi.onDestroy(activity);
    }

    public static void onRestart(Activity activity) {
        YSDKApi.onRestart(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    public static void handleIntent(Activity activity) {
        YSDKApi.handleIntent(activity.getIntent());
    }

    /**
     * Holds a single pending item, so each new sdkApiDoPay overwrites the one OnPayNotify will
     * report.
     */
    static String payItemId;

    @Override
    public void sdkApiDoPay(String productName, String payItemId) {
        TencentApi.payItemId = payItemId;

        // The asset image is encoded as PNG at quality 100 and passed to recharge as bytes.
        Bitmap bitmap = LayoutUtil.getBitMapDrawableFromAssets(mActivity, "sample_yuanbao.png").getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        YSDKApi.recharge(
                "1",
                GameApi.productAmountByItemId(payItemId) + "",
                false,
                byteArray,
                "ysdkExt",
                new TencentApi());
    }

    @Override
    public int sdkApiInitSwitch() {
        return 0;
    }

    /**
     * Created lazily on the first tencentLogin and reused for every later login prompt.
     */
    static LoginDialog dialog;

    private static void tencentLogin() {
        if (dialog == null) {
            dialog = new LoginDialog(mActivity);
        }
        dialog.show();
    }

    public static void login(ePlatform platform) {
        // A request for the platform already on record does nothing, so no login callback follows.
        if (platform != getPlatform()) {
            YSDKApi.login(platform);
        }
    }

    public static ePlatform getPlatform() {
        // A record with flag 0 maps its platform through ePlatform.getEnum. Any other flag reports
        // None.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        if (ret.flag == 0) {
            return ePlatform.getEnum(ret.platform);
        } else {
            return ePlatform.None;
        }
    }

    /**
     * The first splash activity seen. Later, different splash instances are closed after passing
     * their intent on.
     */
    private static Activity splashActivity;

    @Override
    public void splashHookOnCreate(Activity activity) {
        try {
            // Catching Throwable also covers a missing native library, which is printed and does
            // not stop YSDK setup.
            System.loadLibrary("YSDK");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // YSDKApi.onCreate runs only for the first splash activity or when that same activity is
        // passed again.
        if (splashActivity != null && !splashActivity.equals(activity)) {
            YSDKApi.handleIntent(activity.getIntent());
            activity.finish();
        } else {
            YSDKApi.onCreate(activity);
            YSDKApi.handleIntent(activity.getIntent());
            splashActivity = activity;
        }
    }

    @Override
    public void splashHookOnNewIntent(Intent intent) {
        YSDKApi.handleIntent(intent);
    }

    @Override
    public boolean sdkApiOnGameExit() {
        return false;
    }

    @Override
    public boolean sdkApiNeedBuy() {
        return false;
    }

    @Override
    public void sdkApiHandleOrderDrop() {

    }

    @Override
    public void sdkApiUpdateCoins() {

    }

    /**
     * True while an anti-addiction prompt is showing. Only the prompt's button resets it, and
     * instructions arriving meanwhile are dropped without being reported.
     */
    public static boolean mAntiAddictExecuteState = false; // 第三方处理防沉迷指令的标识

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {

        Log.e("AntiAddictListener", "onTimeLimitNotify ");
        // Every rule family ends up in executeInstruction because the switch branches are empty. A
        // nonzero ret is ignored, and a null ruleFamily would throw, since switching on a null
        // String does.
        if (ret.ret == 0) {
            String ruleFamily = ret.ruleFamily;
            switch (ruleFamily) {
                case "xg_work_tip":
                case "xg_holiday_tip":

                    break;

                case "xg_work_noplay":
                case "xg_holiday_noplay":
                case "xg_alltime_noplaytime":

                    break;

                default:
                    break;

            }
            executeInstruction(ret);
        }

    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {

        Log.e("AntiAddictListener", "onLoginLimitNotify ");

        // Handled exactly like onTimeLimitNotify. Only ret == 0 reaches executeInstruction.
        if (ret.ret == 0) {
            String ruleFamily = ret.ruleFamily;
            switch (ruleFamily) {
                case "xg_work_tip":
                case "xg_holiday_tip":

                    break;

                case "xg_work_noplay":
                case "xg_holiday_noplay":
                case "xg_alltime_noplaytime":

                    break;

                default:
                    break;

            }
            executeInstruction(ret);

        }

    }

    // 执行指令,弹框, 结束游戏
    public static void executeInstruction(AntiAddictRet antiAddictRet) {
        // 1、2 弹框 3 打开url
        int type = antiAddictRet.type;
        // 为 1 时关闭提示后登出游戏
        final int modal = antiAddictRet.modal;

        // Types other than 1, 2 and 3 show nothing and report nothing.
        switch (type) {
            case 1:
            case 2: // 此处表示游戏防沉迷需要给用户做弹框提示
            {
                if (!mAntiAddictExecuteState) {

                    mAntiAddictExecuteState = true;

                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(antiAddictRet.title);
                    builder.setMessage(antiAddictRet.content);
                    builder.setPositiveButton(
                                    "知道了",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // modal was captured as final when the instruction
                                            // arrived. When it is 1, the button logs out and exits
                                            // the process before the flag reset matters.
                                            if (modal == 1) {
                                                userLogout();
                                            }
                                            changeExecuteState(false);
                                        }
                                    });
                    // Back and outside taps cannot close it, so the button is the only way the
                    // flag gets cleared.
                    builder.setCancelable(false);
                    builder.show();

                    // 上报游戏防沉迷指令的执行情况
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
            }
            break;

            case 3: // 此处表示游戏防沉迷需要给用户做页面弹框提示
            {
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;

                    View contentView = View.inflate(mActivity, LayoutUtil.getLayoutResourceId(mActivity, "pop_window_web_layout"), null);
                    WebView webView = contentView.findViewById(LayoutUtil.getIdResourceId(mActivity, "pop_window_webview"));
                    Button closeButton = contentView.findViewById(LayoutUtil.getIdResourceId(mActivity, "pop_window_close"));

                    webView.getSettings().setJavaScriptEnabled(true);
                    // Setting a WebViewClient keeps navigation inside this WebView instead of
                    // handing links to another app.
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(antiAddictRet.url);

                    // The popup is a fixed 1000 by 1000 pixels, whatever the screen size.
                    final PopupWindow popupWindow = new PopupWindow(contentView, 1000, 1000);
                    popupWindow.setTouchable(true);
                    // Touches outside do not close the popup, so the close button is the only
                    // exit.
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                    closeButton.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (modal == 1) {
                                        userLogout();
                                    }
                                    popupWindow.dismiss();
                                    changeExecuteState(false);
                                }
                            });

                    popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

                    // Reported right after showing, in the same way as the dialog branch.
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
            }
            break;
        }
    }

    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    /**
     * The process ends at System.exit(0), so nothing after a userLogout call runs. Anti-addiction
     * timing is closed under the same getAdsCtr gate first.
     */
    public static void userLogout() {
        if (GameApi.getAdsCtr() <= 1) {
            YSDKApi.setAntiAddictGameEnd();
        }
        YSDKApi.logout();
        mActivity.finish();
        System.exit(0);
    }

    /**
     * Share results are accepted but not acted on.
     */
    @Override
    public void onSuccess(ShareRet ret) {
    }

    @Override
    public void onError(ShareRet ret) {
    }

    @Override
    public void onCancel(ShareRet ret) {
    }
}
