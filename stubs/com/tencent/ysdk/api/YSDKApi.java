// Stand-in for the Tencent game SDK (not served by any registry): only the members this project calls.
// No sign-in or billing service is reached: login succeeds on the platform asked for, and a recharge
// is never paid unless a test's own call to payNextRecharge() says so. Each call is logged under "YSDKApi".
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    private static UserListener userListener;
    private static UserLoginRet loginRecord;
    private static boolean payNext;

    private static void log(String call) {
        Log.i("YSDKApi", call);
    }

    public static void onCreate(Activity activity) {
        log("onCreate");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onStop(Activity activity) {
        log("onStop");
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public static void onRestart(Activity activity) {
        log("onRestart");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode);
    }

    public static void handleIntent(Intent intent) {
        log("handleIntent " + intent);
    }

    public static void setUserListener(UserListener listener) {
        log("setUserListener");
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        log("setBuglyListener");
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        log("setAntiAddictListener");
    }

    public static void setAntiAddictGameStart() {
        log("setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        log("setAntiAddictGameEnd");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        log("reportAntiAddictExecute " + ret.ruleFamily);
    }

    /**
     * Reports success synchronously, before login returns, with flag left at its default. The real
     * YSDK opens the chosen platform's sign-in and reports the result later through the listener.
     */
    public static void login(ePlatform platform) {
        log("login " + platform);
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.ordinal();
        ret.open_id = UUID.randomUUID().toString().replace("-", "");
        ret.msg = "login success";
        loginRecord = ret;
        userListener.OnLoginNotify(ret);
    }

    public static void getLoginRecord(UserLoginRet ret) {
        if (loginRecord == null) {
            ret.flag = -1;
            ret.platform = ePlatform.None.ordinal();
        } else {
            ret.flag = loginRecord.flag;
            ret.msg = loginRecord.msg;
            ret.open_id = loginRecord.open_id;
            ret.platform = loginRecord.platform;
        }
    }

    public static void logout() {
        log("logout");
        loginRecord = null;
    }

    /** For tests only: the next recharge is answered as paid. */
    public static void payNextRecharge() {
        payNext = true;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ysdkExtInfo, PayListener listener) {
        log("recharge " + saveValue);
        PayRet ret = new PayRet();
        ret.extendInfo = ysdkExtInfo;
        if (payNext) {
            payNext = false;
            ret.payState = 0;
            ret.realSaveNum = Integer.parseInt(saveValue);
        } else {
            ret.payState = 2;
        }
        listener.OnPayNotify(ret);
    }
}
