// Stand-in for the Tencent game SDK (not served by any registry): only the members this project calls.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None, QQ, WX;

    public static ePlatform getEnum(int platform) {
        return platform > 0 && platform < values().length ? values()[platform] : None;
    }
}
