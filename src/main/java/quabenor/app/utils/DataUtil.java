/*
 * Provides helpers for JSON arrays and avatar images.
 */
package quabenor.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataUtil {

    /**
     * A new array with object first, then the elements of array.
     */
    public static JSONArray insertObjectAtBegin(JSONArray array, JSONObject object) {
        // Builds a new array, so the argument is left unchanged. Example: [a, b] with x gives [x,
        // a, b].
        JSONArray result = new JSONArray();
        result.put(object);
        for (int i = 0; i < array.length(); i++) {
            result.put(array.opt(i));
        }
        return result;
    }

    /**
     * Loads the avatar of user uid from url into imageView.
     */
    public static void setImageViewAvatar(Context context, ImageView imageView, String url, int uid) {
        // Draws through the ImageLoader that SecretApp.onCreate sets up.
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
