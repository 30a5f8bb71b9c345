/*
 * Exposes the stored night-mode flag for other screens to read.
 */
package quabenor.app.settings;

import android.app.Activity;
import android.content.Context;

/**
 * The theme setting screen. Only the night-mode flag that the other screens read is in this part
 * of the app.
 */
public class ThemeSettingActivity extends Activity {

    /**
     * Reads the same "secret_app" file as SecretApp. Gives false until the flag has been stored.
     */
    public static boolean isNightMode(Context context) {
        return context.getSharedPreferences("secret_app", Context.MODE_PRIVATE)
                .getBoolean("tag_is_night_mode", false);
    }
}
