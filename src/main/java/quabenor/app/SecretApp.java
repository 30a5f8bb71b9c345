/*
 * Sets up the two image loaders once per process and keeps the signed-in account's values in one
 * private preferences file. Every accessor goes through getPreferences, so all keys share that
 * file. NetUtil reads the id, name and password from here for each request. The writers use
 * commit(), which writes before it returns, so a read right afterwards sees the new value.
 */
package quabenor.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Collections;

import quabenor.app.model.Article;

/**
 * The application: sets up the image loaders and keeps the signed-in account in the "secret_app"
 * preferences.
 */
public class SecretApp extends Application {

    /**
     * The article that the article screen opens.
     */
    public static Article currentSecret;

    @Override
    public void onCreate() {
        super.onCreate();
        // DataUtil.setImageViewAvatar draws through this shared ImageLoader, so it has to be set
        // up here before any screen loads an avatar.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Fresco.initialize(this);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("secret_app", Context.MODE_PRIVATE);
    }

    public static int getUserId(Context context) {
        // Gives 0 when no account is stored, and NetUtil still sends that 0 as X-Uid.
        return getPreferences(context).getInt("user_id", 0);
    }

    public static String getUserName(Context context) {
        return getPreferences(context).getString("user_name", "");
    }

    public static String getPassword(Context context) {
        return getPreferences(context).getString("password", "");
    }

    public static void setUserName(Context context, String userName) {
        getPreferences(context).edit().putString("user_name", userName).commit();
    }

    public static void setPassword(Context context, String password) {
        getPreferences(context).edit().putString("password", password).commit();
    }

    /**
     * 1: QQ, 2: Weibo.
     */
    public static void setLoginType(Context context, int loginType) {
        getPreferences(context).edit().putInt("login_type", loginType).commit();
    }

    public static int getIsDoctor(Context context) {
        // Gives 0 when the flag was never stored.
        return getPreferences(context).getInt("is_doctor", 0);
    }

    /**
     * The friends' user ids are kept as a string set under "friends".
     */
    public static boolean isFriend(Context context, int uid) {
        // Ids are matched as decimal strings, so uid 42 matches the entry "42". With no stored
        // set, the empty default gives false.
        return getPreferences(context).getStringSet("friends", Collections.<String>emptySet())
                .contains(String.valueOf(uid));
    }
}
