package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;

/**
 * Stand-in for the IM kit (not rebuilt): one client whose messages are kept in memory.
 */
public class RongIM {
    private static final RongIM instance = new RongIM();
    private final RongIMClient client = new RongIMClient();

    public static RongIM getInstance() {
        return instance;
    }

    public RongIMClient getClient() {
        return client;
    }

    public boolean deleteMessage(Context context, int messageId) {
        return client.deleteMessages(new int[]{messageId});
    }
}
