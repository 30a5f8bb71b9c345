/*
 * Shows a two-button alert whose one shared click handler sends the positive button to
 * confirmListener and any other button to cancelListener, passing each the dialog's own button
 * view.
 */
package quabenor.app.utils.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtils {

    /**
     * Asks message with confirm and cancel buttons; each calls its listener with the button.
     */
    public static void showAlertDialog(Context context, String message, final View.OnClickListener confirmListener,
                                       final View.OnClickListener cancelListener) {
        // Both buttons share this listener and which tells them apart; neither View listener is
        // checked for null, so callers must pass both even if one does nothing.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // getButton(which) turns the button id into the button's view, since the View
                // listeners take a view rather than the dialog.
                View button = ((AlertDialog) dialog).getButton(which);
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    confirmListener.onClick(button);
                } else {
                    cancelListener.onClick(button);
                }
            }
        };
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", listener)
                .show();
    }
}
