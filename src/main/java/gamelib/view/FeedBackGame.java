/*
 * Shows a small feedback icon over an activity's decor view, and tapping it opens a dialog with
 * the feedback email. The static methods keep one shared instance bound to the latest activity. A
 * show request waits for the caller's delay, then for a further 100 ms message on the main looper,
 * before showMoreIcon adds the view. The showing flag stops the same view from being added twice,
 * and hide clears it so the icon can be added again.
 */
package gamelib.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import gamelib.GameConfig;
import gamelib.util.LayoutUtil;

public class FeedBackGame {
    Handler mHandler;
    private static final int code_show_icon = 0x110;
    private int icon_size = 40;
    private String more_icon = "feed_back.png";
    ImageView natMoreIcon;
    boolean isNativeMoreIconShowing = false;
    private Activity mActivity;
    static FeedBackGame fbg;
    static Activity lastActivity;
    public FeedBackGame(Activity mActivity) {
        this.mActivity = mActivity;
        // Bound to the activity's main looper, so showMoreIcon always runs on the UI thread
        // whatever thread sent the message.
        mHandler = new Handler(mActivity.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == code_show_icon){
                    showMoreIcon();
                }
            }
        };
}
    private void showMoreIcon() {
        Log.e("native_more","native_more_1");
        // The flag matters because adding a view that already has a parent would throw.
        if (isNativeMoreIconShowing) return;
        isNativeMoreIconShowing = true;
        // The ImageView is built once per instance and reused after hide removes it.
        if (natMoreIcon == null){
            natMoreIcon = LayoutUtil.getImageView(mActivity, more_icon, LayoutUtil.dip2px(mActivity,icon_size), LayoutUtil.dip2px(mActivity,icon_size),
                    Gravity.RIGHT | Gravity.TOP, new int[]{0,LayoutUtil.dip2px(mActivity,50.0F),LayoutUtil.dip2px(mActivity,10.0F),0}, LayoutUtil.getDecorView(mActivity));
            natMoreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mActivity).setMessage(GameConfig.feed_back_email).setPositiveButton("确定", null).show();
                }
            });
        }
        Log.e("native_more","native_more_2");
        LayoutUtil.getDecorView(mActivity).addView(natMoreIcon);
    }


    public void showIconWithDelay(final int ms){
        // Clearing first leaves at most one show pending, so repeated calls restart the timer
        // rather than stacking.
        mHandler.removeMessages(code_show_icon);
        mHandler.sendEmptyMessageDelayed(code_show_icon,ms);
    }
    public void hide() {
        mHandler.removeMessages(code_show_icon);
        if (natMoreIcon != null) LayoutUtil.getDecorView(mActivity).removeView(natMoreIcon);
        isNativeMoreIconShowing = false;
    }
    public static void postShowFeedBackIcon(final Activity activity,long delay){
       // Both config flags must be set, or nothing is scheduled and fbg stays as it was.
       if (GameConfig.need_protocal && GameConfig.need_feed_back){
           lastActivity = activity;
           // A Handler with no looper argument uses the calling thread's Looper, so this must be
           // called from a thread that has one.
           new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   // Only one instance exists. A new activity, as after a rotation, gets a new one.
                   if (fbg == null || fbg.mActivity != activity) fbg = new FeedBackGame(activity);
                   fbg.showIconWithDelay(100);
               }
           },delay);
       }
    }

    public static void postHideFeedBackIcon(){
         if (fbg != null){
             // fbg is only set after lastActivity is assigned, so lastActivity is set here.
             lastActivity.runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     fbg.hide();
                 }
             });
         }
    }
}
