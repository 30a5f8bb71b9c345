/*
 * Turns a response body into a parsed JSON object and routes it to one of three callbacks.
 */
package quabenor.app.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks for one API reply, called on the UI thread: success when "err" is 0, logicalFail with
 * the err otherwise, networkFail when no JSON came back; onFinish after each.
 */
public abstract class SimpleJSONResponseHandler {

    public abstract void success(JSONObject response);

    public abstract void networkFail();

    public abstract void logicalFail(int errCode);

    public abstract void onFinish();

    /**
     * Package-private, so only classes in this package, such as SecretClient, deliver replies.
     */
    void onResponse(String body) {
        JSONObject response = null;
        try {
            // The "" that NetUtil returns on failure cannot be parsed, which leaves response null.
            response = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (response == null) {
            networkFail();
        } else if (response.optInt("err") == 0) {
            success(response);
        } else {
            logicalFail(response.optInt("err"));
        }
        // Skipped only when the callback above throws.
        onFinish();
    }
}
