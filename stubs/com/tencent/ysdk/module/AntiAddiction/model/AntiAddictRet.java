// Stand-in for the Tencent game SDK (not served by any registry): only the members this project calls.
package com.tencent.ysdk.module.AntiAddiction.model;

public class AntiAddictRet {
    public int ret;
    public String ruleFamily;
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}
