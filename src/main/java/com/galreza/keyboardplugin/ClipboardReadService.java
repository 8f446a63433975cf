/*
 * A short-lived foreground service that reads the clipboard and passes the result back through
 * SharedPreferences. onCreate posts a low-priority notification and enters the foreground;
 * onStartCommand clears the stored value, reads after 100 ms and stops the service at 200 ms. The
 * stored value is the clip text, "" when there is nothing to read, or "error" when the clip is
 * null or reading throws; ClipboardServiceHelper polls the same file and key for it.
 */
package com.galreza.keyboardplugin;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class ClipboardReadService extends Service {
    /**
     * Public so that ClipboardServiceHelper reads the same preferences file and key.
     */
    public static final String PREF_NAME = "clipboard_pref";
    public static final String KEY_CLIPBOARD = "clipboard_content";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing the old value first means that the key's presence signals that this start's
        // read has finished.
        clearClipboardInSharedPreferences();
        Handler handler = new Handler();
        // The read runs at 100 ms and the service stops at 200 ms; the helper checks from 200 ms
        // on until the answer is stored.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String clipboardContent = readClipboard();
                // An empty clipboard is stored as "", so the helper knows the read has ended;
                // null means "error" is already stored.
                if (clipboardContent != null) {
                    saveClipboardToSharedPreferences(clipboardContent);
                }
            }
        }, 100);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // stopForeground(true) removes the notification posted in onCreate before stopSelf
                // ends the service.
                stopForeground(true);
                stopSelf();
            }
        }, 200);
        // START_STICKY asks the system to recreate the service if its process is killed;
        // onStartCommand does not read the intent, so a recreated start with a null intent still
        // runs the same read.
        return START_STICKY;
    }

    /**
     * Returns the first item's text; returns "" when there is no clipboard service, no primary
     * clip, no items or empty text; returns null after storing "error" itself, when getPrimaryClip
     * gives null or anything throws.
     */
    private String readClipboard() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null) {
                if (clipboard.hasPrimaryClip()) {
                  ClipData clipData = clipboard.getPrimaryClip();
                  if (clipData != null) {
                    if (clipboard.getPrimaryClip().getItemCount() > 0) {
                      CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
                      Log.e("readClipboard",String.valueOf(text));
                      if (!TextUtils.isEmpty(text)) {
                        return text.toString();
                      }
                    }
                  }else{
                    Log.e("clipData","clipData is null");
                    saveClipboardToSharedPreferences("error");
                    return null;
                  }
                }else{
                  Log.e("hasPrimaryClip","hasPrimaryClip is false");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            saveClipboardToSharedPreferences("error");
            return null;
        }
        return "";
    }

    private void saveClipboardToSharedPreferences(String content) {
        SharedPreferences sp = getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_CLIPBOARD, content);
        // apply() updates the in-memory map at once and writes to disk in the background.
        editor.apply();
    }

    private void clearClipboardInSharedPreferences() {
        SharedPreferences sp = getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(KEY_CLIPBOARD);
        editor.apply();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist from API 26 (O), and the notification below is posted on
        // this channel id there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "read_service_channel";
            String channelName = "Clipboard Read";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        Notification notification = new NotificationCompat.Builder(this, "read_service_channel")
                .setContentTitle("正在读取剪贴板")
                .setContentText("请稍候...")
                .setSmallIcon(android.R.drawable.ic_menu_edit)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();

        // Entering the foreground in onCreate runs ahead of onStartCommand, as a service started
        // with startForegroundService must do soon after starting; notification id 1 is also used
        // by ClipboardWriteService.
        startForeground(1, notification);
    }
}
