/*
 * Gives a new Gson with default settings on each call, so callers share no instance.
 */
package quabenor.app.utils;

import com.google.gson.Gson;

public class SystemUtils {

    public static Gson getGson() {
        return new Gson();
    }
}
