/*
 * Holds the extra keys and the message-type value that SayHelloUtils passes when it opens a
 * conversation.
 */
package quabenor.app.miyou;

import android.app.Activity;

/**
 * The conversation screen that say hello opens. Only its entry is in this part of the app.
 */
public class ConversationActivityForRongYun extends Activity {
    public static final String EXTRA_UID = "extra_uid";
    public static final String EXTRA_MESSAGE_TYPE = "extra_message_type";
    public static final String EXTRA_MESSAGE = "extra_message";
    /**
     * A value for EXTRA_MESSAGE_TYPE.
     */
    public static final int MESSAGE_TYPE_NONE = 0;
}
