// Stand-in for the sign-in service: keeps WeChat's code as the signed-in account, closes the screen.
package unnamed;

import android.app.Activity;
import android.content.Context;

public class SocialLoginManager {
    public static SocialLoginManager create(Activity activity, Context context, Runnable listener) {
        return new SocialLoginManager();
    }

    public void login(Activity activity, String code) {
        activity.getSharedPreferences("social_login", Context.MODE_PRIVATE).edit().putString("account", code).apply();
        activity.finish();
    }
}
