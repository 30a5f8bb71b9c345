package io.rong.imkit.model;

import io.rong.imlib.RongIMClient;

/**
 * Stand-in for the IM kit (not rebuilt): a stored message as the conversation list shows it.
 */
public class UIMessage extends RongIMClient.Message implements RCloudType {
    public UIMessage(RongIMClient.Message message) {
        super(message.getMessageId(), message.getConversationType(), message.getTargetId(), message.getContent(),
                message.getExtra());
    }
}
