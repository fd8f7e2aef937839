/*
 * Static bridge between the Android host, an ISdkApi implementation and the Unity game. initLib
 * must run first, from the Application, to store the application, the SDK object, the channel and
 * the main activity class. onActivityCreate then stores the current activity, which the
 * one-argument showToast uses. Pay results go back to the game as UnitySendMessage calls on the
 * receiver object, and item amounts are read again from an assets properties file on every call.
 * The back key passes through the SDK's exit hook before any confirmation dialog is shown.
 */
package gamelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import gamelib.api.Channel;
import gamelib.api.ISdkApi;
import gamelib.api.ISplashHook;
import gamelib.util.OtherADS;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GameApi {
    public static ISdkApi iSdkApi;
    /**
     * Set only when the SDK object also implements ISplashHook; otherwise it keeps its earlier
     * value, which is null at first.
     */
    static ISplashHook splashHook;
    static Class<? extends Activity> mainActivityClass;
    private static Application mApplication;
    private static Activity mActivity;
    /**
     * Last level passed to initAd; 0 until that runs.
     */
    private static int adsCtr;
    // the game object in the Unity scene that receives pay results
    private static final String unity_receiver = "GameApi";
    /**
     * Asset holding itemId=amount lines in java.util.Properties format.
     */
    private static final String item_file = "items.properties";

    public static void initLib(Application application, ISdkApi sdkApi, Channel channel, Class<? extends Activity> mainActivity) {
        mApplication = application;
        iSdkApi = sdkApi;
        GameConfig.channel = channel;
        if (sdkApi instanceof ISplashHook) {
            splashHook = (ISplashHook) sdkApi;
        }
        mainActivityClass = mainActivity;
        OtherADS.initOtherAdOnApp(application);
    }

    public static void onActivityCreate(Activity activity) {
        mActivity = activity;
        OtherADS.initSwitch(activity);
        OtherADS.initOtherAdOnActivity(activity);
    }

    // Ad networks are not part of this module; only the ad level is kept.
    public static void initAd(Activity activity, int ctr, boolean adSwitch) {
        Log.e("ads_ctr", "initAd " + ctr + " " + adSwitch);
        adsCtr = ctr;
    }

    public static int getAdsCtr() {
        return adsCtr;
    }

    /**
     * Uses the activity stored by onActivityCreate, so that call must come first.
     */
    public static void showToast(String text) {
        showToast(mActivity, text);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void onPaySuccess(String itemId) {
        UnityPlayer.UnitySendMessage(unity_receiver, "onPaySuccess", itemId);
    }

    public static void onPayFailed(String itemId, String msg) {
        Log.e("GameApi", "onPayFailed " + itemId + " " + msg);
        UnityPlayer.UnitySendMessage(unity_receiver, "onPayFailed", itemId);
    }

    public static int productAmountByItemId(String itemId) {
        Properties items = new Properties();
        try (InputStream in = mApplication.getAssets().open(item_file)) {
            items.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Integer.parseInt(items.getProperty(itemId, "0"));
    }

    public static boolean onKeyDown(final Activity activity, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // When the SDK reports that it handled the exit, no dialog is shown; true is returned
        // either way, so the back key counts as consumed.
        if (!iSdkApi.sdkApiOnGameExit()) {
            new AlertDialog.Builder(activity)
                    .setMessage("确定退出游戏吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            activity.finish();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
        return true;
    }
}
