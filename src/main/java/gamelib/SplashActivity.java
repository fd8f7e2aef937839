package gamelib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

public class SplashActivity extends Activity {
    static final int splash_time = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameApi.splashHook.splashHookOnCreate(this);
        // A second launch is handed to the SDK and finished by the hook.
        if (isFinishing()) return;
        TextView copyRight = new TextView(this);
        copyRight.setText(GameConfig.copyRight);
        setContentView(copyRight);
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, GameApi.mainActivityClass));
                finish();
            }
        }, splash_time);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands every new intent delivered to a reused splash instance to the hook.
        GameApi.splashHook.splashHookOnNewIntent(intent);
    }
}
