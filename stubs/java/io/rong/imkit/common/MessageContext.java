package io.rong.imkit.common;

import android.content.Context;

/**
 * Stand-in for the IM kit (not rebuilt): the context that message views are made in.
 */
public class MessageContext {
    private final Context context;

    public MessageContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
