/*
 * Robolectric tests of the library inside a started TencentMainActivity. They cover the back-key
 * exit dialog, the external-storage properties file that can override the ad level, and the
 * delayed feedback icon on the decor view. Static state in GameApi and OtherADS outlives a single
 * test, so a test that changes it restores it before it ends.
 */
package gamelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;

import gamelib.util.LayoutUtil;
import gamelib.util.OtherADS;
import gamelib.view.FeedBackGame;
import tencent.TencentMainActivity;

@RunWith(RobolectricTestRunner.class)
public class GameLibTest {
    private TencentMainActivity start() {
        // setup() drives create, start and resume, so the activity's own creation code has run
        // before the test looks at it.
        return Robolectric.buildActivity(TencentMainActivity.class).setup().get();
    }

    @Test
    public void backKeyAsksBeforeExitAndOtherKeysFallThrough() {
        TencentMainActivity activity = start();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertFalse(activity.isFinishing());
        // The dialog button's click arrives through a message on the main looper, so the looper is
        // idled before checking that finish() ran.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // Any other key returns false before the event is read, so a null event is accepted here.
        assertFalse(GameApi.onKeyDown(activity, KeyEvent.KEYCODE_VOLUME_UP, null));
    }

    @Test
    public void overrideFileIsWrittenOnceAndItsAdLevelWins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File("/sdcard/parker/app/");
        File top = new File("/sdcard");
        // Remembers whether /sdcard already existed, so cleanup removes only what this test
        // created.
        boolean madeTop = !top.exists();
        File file = new File(dir, app.getPackageName() + ".properties");
        try {
            dir.mkdirs();
            app.onCreate(); // the app start writes it
            assertFalse("no file without the storage permission", file.exists());

            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            app.onCreate();
            String written = new String(Files.readAllBytes(file.toPath()));
            // The written file names the channel by its keycode, here tencent.
            assertTrue(written.contains("AD_CTR_CHANNEL=tencent"));
            try (FileWriter out = new FileWriter(file, true)) {
                out.write("PRO_AD_CTR=2\n");
            }
            // A third start must leave the appended line in place; the test takes this to mean the
            // file is written only once.
            app.onCreate();
            assertTrue(new String(Files.readAllBytes(file.toPath())).contains("PRO_AD_CTR=2"));

            start();
            // The PRO_AD_CTR value in the file is expected to reach GameApi as the ad level.
            assertEquals(2, GameApi.getAdsCtr());
        } finally {
            file.delete();
            new File("/sdcard/parker/app").delete();
            new File("/sdcard/parker").delete();
            if (madeTop) top.delete();
            // OtherADS.proAdCtr is static and outlives the test. It is put back to -1 before the
            // check that a fresh start gives level 0 again.
            OtherADS.proAdCtr = -1;
        }
        start();
        assertEquals(0, GameApi.getAdsCtr());
    }

    @Test
    public void feedbackIconShowsAfterItsDelayAndHides() {
        TencentMainActivity activity = start();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();
        // With a 500 ms delay, 400 ms of idling adds nothing to the decor view; a further 300 ms,
        // 700 in all, adds exactly one child.
        FeedBackGame.postShowFeedBackIcon(activity, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(children, decor.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(children + 1, decor.getChildCount());

        ImageView icon = (ImageView) decor.getChildAt(children);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(Gravity.RIGHT | Gravity.TOP, place.gravity);
        // The icon sits at the top right, 50 dp below the top, converted with the same rounding as
        // LayoutUtil.dip2px.
        assertEquals(LayoutUtil.dip2px(activity, 50), place.topMargin);
        icon.performClick();
        // Clicking the icon opens a dialog whose message is the feedback address from GameConfig.
        assertEquals(GameConfig.feed_back_email, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        FeedBackGame.postHideFeedBackIcon();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(children, decor.getChildCount());

        TencentMainActivity again = start(); // as after a rotation
        ViewGroup recreated = (ViewGroup) again.getWindow().getDecorView();
        // Even with a zero delay, the icon must appear on the decor view of the activity given in
        // this latest call, not on the first activity's decor view.
        FeedBackGame.postShowFeedBackIcon(again, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(children, decor.getChildCount());
        assertEquals(children + 1, recreated.getChildCount());
    }
}
