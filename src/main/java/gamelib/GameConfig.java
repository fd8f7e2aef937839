/*
 * Global static settings read across the library. is_switch_on is true only for a non-null,
 * non-empty switch_key, so the default empty key leaves it off.
 */
package gamelib;

import gamelib.api.Channel;

public class GameConfig {
    public static String sourceId = "";
    public static Channel channel = Channel.Tencent;
    public static String switch_key = "";
    public static String UMENG_KEY = "";
    public static String KEZI_KEY = "";
    public static String feed_back_email = "feedback@example.com";
    public static boolean need_protocal = true;
    public static boolean need_feed_back = true;
    public static String copyRight = "";

    public static boolean is_switch_on() {
        return switch_key != null && switch_key.length() > 0;
    }
}
