/*
 * Hands the application to TencentApi.onAppCreate after the framework's own onCreate.
 */
package tencent;

import android.app.Application;

public class TencentApplication extends Application {
	@Override
    public void onCreate() {
		super.onCreate();
		TencentApi.onAppCreate(this);
	}
}
