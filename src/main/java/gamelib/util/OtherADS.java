/*
 * Writes and reads a per-package properties file in a fixed external-storage directory, and
 * chooses the values used to start ads. initOtherAdOnApp creates the file when storage write
 * permission is held, the directory exists and the file is absent; it records the analytics and
 * ad-control keys and channels from GameConfig. initOtherAdOnActivity then prefers a PRO_AD_CTR
 * value from that file, then the SDK code when the switch is on, and otherwise 0. loadProperities
 * passes what it reads through the static proAdCtr and proAdSwitch fields.
 */
package gamelib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import gamelib.GameApi;
import gamelib.GameConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class OtherADS {
    static boolean isCcaved = false;
    static int nub = 1;
    private final static String UMENG_KEY = "UMENG_KEY";
    private final static String UMENG_CHANNEL = "UMENG_CHANNEL";
    /**
     * These are property key names inside the file, not the values; the values come from
     * GameConfig at write time.
     */
    private final static String AD_CTR_KEY = "AD_CTR_KEY";
    private final static String AD_CTR_CHANNEL = "AD_CTR_CHANNEL";
    private final static String PRO_AD_CTR = "PRO_AD_CTR";
    private final static String PRO_AD_SWITCH = "PRO_AD_SWITCH";
    /**
     * -1 means no override; loadProperities only reports success when this ends above -1.
     */
    public static int proAdCtr = -1;
    public static boolean proAdSwitch = true;
    private static final String pro_file_path = "/sdcard/parker/app/";
    static boolean son = true;


    public static void initOtherAdOnApp(Context context) {
        if (!hasPermission(context)) {
            return;
        }
        createPropertiesFile(context);
    }

    static Handler mHandler;

    /**
     * Only logs the configured ids and asks the SDK to set up its switch; it has no effect when
     * the switch is off.
     */
    public static void initSwitch(Activity context) {
        Log.e("ads_ctr_ccav", GameConfig.sourceId + " " + GameConfig.channel.getKeycode() + " " + GameConfig.switch_key);
        if (GameConfig.is_switch_on()) {
            GameApi.iSdkApi.sdkApiInitSwitch();
        }

    }

    //正常的使用在Activity 中调用
    public static void initOtherAdOnActivity(final Activity context) {
        // The && stops loadProperities from running when the file is absent. A freshly created
        // file has no PRO_AD_CTR entry, so it falls through to the other branches until that key
        // is added.
        if (hasPropertiesFile(context) && loadProperities(context)) {
            GameApi.showToast("debug ing");
            GameApi.initAd(context, proAdCtr, proAdSwitch);
            GameApi.showToast("Message: " + proAdCtr + " " + proAdSwitch);
        } else if (GameConfig.is_switch_on()) {
            GameApi.initAd(context, GameApi.iSdkApi.sdkApiGetCode(), true);
        } else {
            GameApi.initAd(context, 0, true);
        }
    }

    private static boolean hasPermission(Context context) {
        // Below API 23 there is no runtime grant to check, so write access is assumed and true is
        // returned.
        if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else return true;
    }

    private static boolean hasPropertiesFile(Context context) {
        if (hasPermission(context)) {
            File f = new File(pro_file_path, context.getPackageName() + ".properties");
            return f.exists() && f.isFile();
        } else return false;
    }

    private static void createPropertiesFile(Context context) {
        File f = new File(pro_file_path);
        // Nothing is created when the directory is missing; this method never makes the directory
        // itself.
        if (f.isDirectory()) {

            File target = new File(f, context.getPackageName() + ".properties");
            // An existing file is left untouched, so any override keys added to it survive later
            // launches.
            if (!target.exists()) {
                BufferedOutputStream out = null;
                try {
                    out = new BufferedOutputStream(new FileOutputStream(target));
                    Properties pro = new Properties();
                    pro.setProperty(UMENG_KEY, GameConfig.UMENG_KEY);
                    pro.setProperty(UMENG_CHANNEL, GameConfig.channel.name());
                    pro.setProperty(AD_CTR_KEY, GameConfig.KEZI_KEY);
                    pro.setProperty(AD_CTR_CHANNEL, GameConfig.channel.getKeycode());
                    // store writes the "init" comment and a timestamp line ahead of the key=value
                    // pairs.
                    pro.store(out, "init");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // These toasts show whenever the directory exists, even when the file was already
            // there.
            GameApi.showToast(context, "新游：签名，Umeng 是否正确？");
            GameApi.showToast(context, "新游：签名，Umeng 是否正确？");
            GameApi.showToast(context, "新游：签名，Umeng 是否正确？");
        }
    }

    private static boolean loadProperities(Context context) {
        Properties pro = new Properties();
        File target = new File(pro_file_path, context.getPackageName() + ".properties");
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(target));
            pro.load(in);
            // Example: PRO_AD_CTR=3 with PRO_AD_SWITCH absent gives proAdCtr 3 and proAdSwitch
            // true. A non-numeric value throws here, so both fields keep what they held before,
            // including a value from an earlier successful load.
            proAdCtr = Integer.parseInt(pro.getProperty(PRO_AD_CTR, "-1"));
            // parseBoolean returns true only for "true" in any letter case; any other text gives
            // false.
            proAdSwitch = Boolean.parseBoolean(pro.getProperty(PRO_AD_SWITCH, "true"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return proAdCtr > -1;
    }

}
