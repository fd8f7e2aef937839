/*
 * Contract a channel SDK fulfils for GameApi; onKeyDown calls sdkApiOnGameExit and expects true
 * when the SDK has handled the exit itself.
 */
package gamelib.api;

import android.app.Activity;

public interface ISdkApi {
    int sdkApiInitSwitch();

    int sdkApiGetCode();

    void sdkApiDoPay(String productName, String payItemId);

    boolean sdkApiOnGameExit();

    boolean sdkApiNeedBuy();

    void sdkApiHandleOrderDrop();

    void sdkApiUpdateCoins();

    boolean huaweiShowProtocal(Activity activity);
}
