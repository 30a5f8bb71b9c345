/*
 * Shows the say-hello dialog and opens the conversation with the typed greeting.
 */
package quabenor.app.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import quabenor.app.miyou.ConversationActivityForRongYun;

public class SayHelloUtils {

    /**
     * A dialog naming the user; sending opens the conversation with uid, carrying the typed text.
     */
    public static void openSayHelloDialog(final Context context, String login, final int uid, int birthday,
                                          int gender, Dialog waitingDialog, final int messageType, String message) {
        // Final so that the click handler can read what the user typed.
        final EditText editText = new EditText(context);
        editText.setText(message);
        // context must be an Activity. The dialog needs a window to attach to, and starting a
        // screen from any other context needs FLAG_ACTIVITY_NEW_TASK, which is not set here.
        new AlertDialog.Builder(context)
                .setTitle("跟" + login + "打个招呼")
                .setView(editText)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, ConversationActivityForRongYun.class);
                        intent.putExtra(ConversationActivityForRongYun.EXTRA_UID, uid);
                        intent.putExtra(ConversationActivityForRongYun.EXTRA_MESSAGE_TYPE, messageType);
                        // Read when Send is tapped, so it carries the edited text, not the initial
                        // message.
                        intent.putExtra(ConversationActivityForRongYun.EXTRA_MESSAGE, editText.getText().toString());
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
