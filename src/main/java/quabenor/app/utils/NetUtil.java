/*
 * Fetches a path from the API server with blocking HTTP, falling back through the base URLs.
 */
package quabenor.app.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import quabenor.app.SecretApp;

/**
 * Blocking HTTP access to the API server; call it off the UI thread.
 */
public class NetUtil {

    /**
     * GETs path from the first base URL that answers, sending the signed-in account in the
     * X-Uid, X-Login and X-Password headers. Returns the body, or "" when no server answers.
     */
    public static String get(Context context, String[] bases, String path) {
        // Tries each base in order. Any IOException, including an HTTP error status raised by
        // getInputStream, moves on to the next base.
        for (String base : bases) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
                // The timeouts apply to each base, so with several bases one call can block for
                // their sum.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("X-Uid", String.valueOf(SecretApp.getUserId(context)));
                // URL-encoded so that non-ASCII names and passwords fit in a header value.
                connection.setRequestProperty("X-Login", URLEncoder.encode(SecretApp.getUserName(context), "UTF-8"));
                connection.setRequestProperty("X-Password", URLEncoder.encode(SecretApp.getPassword(context), "UTF-8"));
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    // The finally block still disconnects after this value is computed.
                    return out.toString("UTF-8");
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // SimpleJSONResponseHandler cannot parse "" and so calls networkFail.
        return "";
    }
}
