/*
 * Messages last only as long as this object, with ids counted up from 1 per instance, unlike the
 * Rong IM client library, which stores them in a local database on the device.
 */
package io.rong.imlib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM client (not rebuilt): keeps the messages of every conversation in memory.
 */
public class RongIMClient {

    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM
    }

    public static class Message {
        private final int messageId;
        private final ConversationType conversationType;
        private final String targetId;
        private final Object content;
        private final String extra;

        public Message(int messageId, ConversationType conversationType, String targetId, Object content, String extra) {
            this.messageId = messageId;
            this.conversationType = conversationType;
            this.targetId = targetId;
            this.content = content;
            this.extra = extra;
        }

        public int getMessageId() {
            return messageId;
        }

        public ConversationType getConversationType() {
            return conversationType;
        }

        public String getTargetId() {
            return targetId;
        }

        public Object getContent() {
            return content;
        }

        public String getExtra() {
            return extra;
        }
    }

    private final List<Message> messages = new ArrayList<Message>();
    private int lastId = 0;

    public synchronized Message insertMessage(ConversationType type, String targetId, Object content, String extra) {
        Message message = new Message(++lastId, type, targetId, content, extra);
        messages.add(message);
        return message;
    }

    /**
     * The newest count messages of the conversation, newest first.
     */
    public synchronized List<Message> getLatestMessages(ConversationType type, String targetId, int count) {
        List<Message> latest = new ArrayList<Message>();
        for (int i = messages.size() - 1; i >= 0 && latest.size() < count; i--) {
            Message message = messages.get(i);
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                latest.add(message);
            }
        }
        return latest;
    }

    public synchronized boolean deleteMessages(int[] messageIds) {
        boolean deleted = false;
        for (int id : messageIds) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).getMessageId() == id) {
                    messages.remove(i);
                    deleted = true;
                }
            }
        }
        return deleted;
    }
}
