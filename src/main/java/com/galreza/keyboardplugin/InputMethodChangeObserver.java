/*
 * Runs a callback whenever the system's default input method setting changes, delivering each
 * change on the handler given to the ContentObserver. Nothing is observed until register() is
 * called.
 */
package com.galreza.keyboardplugin;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * Watches the default input method setting and runs the runnable on the handler each time it
 * changes.
 */
public class InputMethodChangeObserver extends ContentObserver {
    private final Context context;
    private final Runnable onChange;

    public InputMethodChangeObserver(Context context, Handler handler, Runnable onChange) {
        super(handler);
        this.context = context;
        this.onChange = onChange;
    }

    public void register() {
        // notifyForDescendants is false, so only this setting's own URI is watched.
        context.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD), false, this);
    }

    @Override
    public void onChange(boolean selfChange) {
        // selfChange is ignored; every change runs the same runnable.
        onChange.run();
    }
}
