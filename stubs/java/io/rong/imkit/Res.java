package io.rong.imkit;

import android.content.Context;

/**
 * Stand-in for the IM kit (not rebuilt): finds the app's resources by name.
 */
public class Res {
    private final Context context;

    private Res(Context context) {
        this.context = context;
    }

    public static Res getInstance(Context context) {
        return new Res(context);
    }

    public int layout(String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
