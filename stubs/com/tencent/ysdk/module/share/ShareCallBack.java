// Stand-in for the Tencent game SDK (not served by any registry): only the members this project calls.
package com.tencent.ysdk.module.share;

import com.tencent.ysdk.module.share.impl.ShareRet;

public interface ShareCallBack {
    void onSuccess(ShareRet ret);

    void onError(ShareRet ret);

    void onCancel(ShareRet ret);
}
