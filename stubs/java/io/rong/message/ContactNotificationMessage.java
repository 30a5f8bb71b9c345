package io.rong.message;

/**
 * Stand-in for the IM kit (not rebuilt): a contact notice, such as a friend request, with its
 * JSON extra.
 */
public class ContactNotificationMessage {
    /**
     * Holds only the JSON extra; RongIM's ContactNotificationMessage also carries an operation,
     * source and target user ids and a message.
     */
    private final String extra;

    public ContactNotificationMessage(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
