/*
 * Keeps a service running in the foreground: each start promotes it with notification id 1, built
 * by NotificationUtils, and it refuses binding.
 */
package com.galreza.keyboardplugin;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * 截屏前台服务
 */
public class OverlayService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Notification notification = createNotification();

        startForeground(1, notification);

        // START_STICKY has the system recreate the service after it is killed, calling this again
        // with a null intent, which is never read here.
        return START_STICKY;

    }

    private Notification createNotification() {
        // 创建通知
        String title = "截屏前台服务通知";  //截屏通知文案提示
        return NotificationUtils.createNotification(this, title);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
