package tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import gamelib.GameApi;
import gamelib.GameConfig;
import gamelib.api.Channel;

// Starts the app as Android does: the manifest's Application, then its launcher activity.
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsFromItsLauncherToTheLoginDialog() throws Exception {
        // Sends log output to standard output so the trail of SDK calls is visible in the test
        // run.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TencentApplication);
        assertTrue(GameApi.iSdkApi instanceof TencentApi);
        assertEquals(Channel.Tencent, GameConfig.channel);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class name comes from the manifest, so the test follows a renamed or moved
        // launcher without edits.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // The splash sets a bare TextView as its content, so that view is the first child of the
        // content frame.
        TextView copyRight = (TextView) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(copyRight.getText().toString().contains("ISBN"));

        // Two seconds matches SplashActivity.splash_time, the delay before the main activity is
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TencentMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Robolectric.buildActivity(TencentMainActivity.class, next).setup();
        assertTrue(TencentApi.dialog.isShowing());
        System.out.println("login dialog showing");
        // Exactly one setAntiAddictListener call over the whole start, counting both activities.
        assertEquals(1, ShadowLog.getLogsForTag("YSDKApi").stream().filter(l -> l.msg.equals("setAntiAddictListener")).count());
    }
}
