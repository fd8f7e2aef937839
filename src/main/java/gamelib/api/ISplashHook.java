/*
 * Callbacks SplashActivity makes on create and on each new intent.
 */
package gamelib.api;

import android.app.Activity;
import android.content.Intent;

public interface ISplashHook {
    void splashHookOnCreate(Activity activity);

    void splashHookOnNewIntent(Intent intent);
}
