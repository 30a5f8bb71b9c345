/*
 * Base activity that prepares an inflater and a waiting dialog in onCreate, and offers shortcuts
 * for starting screens and showing toasts.
 */
package quabenor.app.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * The base of the app's screens: shortcuts for starting screens and toasts, the inflater and a
 * waiting dialog.
 */
public class DefaultActivity extends Activity {

    protected LayoutInflater inflater;
    protected ProgressDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflater and waitingDialog exist only after this runs, so subclasses call super.onCreate
        // before using them.
        inflater = LayoutInflater.from(this);
        waitingDialog = new ProgressDialog(this);
        waitingDialog.setMessage("请稍候...");
    }

    public Context getContext() {
        // Lets anonymous inner classes in subclasses reach the activity, where this would mean the
        // inner class itself.
        return this;
    }

    public DefaultActivity getSelf() {
        return this;
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
