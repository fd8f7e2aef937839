/*
 * Sign-in dialog with one button per platform, stacked vertically; each button calls
 * TencentApi.login with its own ePlatform.
 */
package tencent.msg;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.ysdk.framework.common.ePlatform;

import tencent.TencentApi;

public class LoginDialog extends Dialog {
    public LoginDialog(Activity activity) {
        super(activity);
        setTitle("登录");
        // Back cannot close the dialog and nothing here dismisses it, so it stays up until other
        // code hides it, as the tests expect after a successful login.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(loginButton(activity, "QQ登录", ePlatform.QQ));
        layout.addView(loginButton(activity, "微信登录", ePlatform.WX));
        setContentView(layout);
    }

    private static Button loginButton(Activity activity, String text, final ePlatform platform) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TencentApi.login(platform);
            }
        });
        return button;
    }
}
