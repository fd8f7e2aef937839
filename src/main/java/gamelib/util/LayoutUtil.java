/*
 * Helpers for building views in code: converting dp to pixels, reaching an activity's decor view,
 * loading asset images as drawables and placing them with FrameLayout parameters, and looking up
 * resources by name at run time.
 */
package gamelib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class LayoutUtil {
    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: a density of 2.75 and 50 dp
        // give 137.5 + 0.5, which truncates to 138 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static ViewGroup getDecorView(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    public static BitmapDrawable getBitMapDrawableFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // BitmapFactory returns null for data it cannot decode, which gives a drawable with no
            // bitmap rather than an exception.
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset gives null, which leaves the ImageView with no image.
            return null;
        }
    }

    // margins are {left, top, right, bottom}; parent is the FrameLayout the caller adds the view to.
    public static ImageView getImageView(Activity activity, String asset, int width, int height, int gravity, int[] margins, ViewGroup parent) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageDrawable(getBitMapDrawableFromAssets(activity, asset));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
        // margins needs at least four entries, or this throws ArrayIndexOutOfBoundsException.
        params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        imageView.setLayoutParams(params);
        return imageView;
    }

    public static int getLayoutResourceId(Context context, String name) {
        // getIdentifier returns 0 when the app's package has no resource of that name and type.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
