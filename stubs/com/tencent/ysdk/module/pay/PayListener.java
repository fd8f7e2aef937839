// Stand-in for the Tencent game SDK (not served by any registry): only the members this project calls.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
