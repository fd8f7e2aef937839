// Stand-in for the Tencent game SDK (not served by any registry): only the members this project calls.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int payState;
    public int realSaveNum;
    public int payChannel;
    public int provideState;
    public String extendInfo;
}
