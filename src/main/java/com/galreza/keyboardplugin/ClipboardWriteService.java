/*
 * A short-lived foreground service that copies its text extra to the clipboard and records
 * "success" or "error" in its own SharedPreferences, which ClipboardServiceHelper reads 100 ms
 * after starting it. onCreate enters the foreground with a notification. onStartCommand then
 * clears the old flag, copies the text, verifies it by reading the clipboard back through
 * ClipBoardUtil.paste, and stops at once.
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
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

public class ClipboardWriteService extends Service {
    public static final String EXTRA_TEXT = "text_to_copy";
    public static final String PREF_NAME = "clipboard_write_pref";
    public static final String KEY_CLIPBOARD = "clipboard_write_flag";


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String textToCopy = intent.getStringExtra(EXTRA_TEXT);
        clearClipboardInSharedPreferences();
        // Null or empty text skips the copy, so the flag stays removed and the helper's callback
        // receives neither result.
        if (textToCopy != null && !textToCopy.isEmpty()) {
            copyToClipboard(textToCopy);
        }
        stopForeground(true);
        stopSelf();
        // START_NOT_STICKY: the system does not recreate the service after its process is killed.
        return START_NOT_STICKY;
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
        try {
            // The copy counts as done only if reading the clipboard back returns exactly the same
            // text; a mismatch, or the exception paste throws when its access probe fails, stores
            // "error".
            if(ClipBoardUtil.paste(getBaseContext()).equals(text)) {
                Toast.makeText(getBaseContext(), "复制成功", Toast.LENGTH_SHORT).show();
                saveClipboardToSharedPreferences("success");
            } else {
                saveClipboardToSharedPreferences("error");
            }
        }catch (Exception e){
            e.printStackTrace();
            saveClipboardToSharedPreferences("error");
        }
    }

    private void saveClipboardToSharedPreferences(String content) {
        SharedPreferences sp = getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_CLIPBOARD, content);
        editor.apply();
    }

    private void clearClipboardInSharedPreferences() {
        SharedPreferences sp = getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(KEY_CLIPBOARD);
        editor.apply();
    }

    /**
     * Only stores "error" as the result flag.
     */
    public void goClipboardSetting() {
        saveClipboardToSharedPreferences("error");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = "copy_service_channel";
            String channelName = "Clipboard Copy";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        Notification notification = new NotificationCompat.Builder(this, "copy_service_channel")
                .setContentTitle("正在复制文本")
                .setContentText("请稍候...")
                .setSmallIcon(android.R.drawable.ic_menu_edit)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();

        // Uses notification id 1, the same id ClipboardReadService uses.
        startForeground(1, notification);
    }
}
