package com.tencent.tauth;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent QQ SDK (sign-in is not rebuilt): the listener of a login.
 */
public interface IUiListener {
    void onComplete(JSONObject response);

    void onError(UiError error);

    void onCancel();
}
