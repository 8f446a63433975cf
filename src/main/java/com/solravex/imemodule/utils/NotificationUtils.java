/*
 * Checks whether this app may post notifications, opens the system notification settings for it,
 * and builds the notification used for screen capture. isNotifyEnabled picks a check by API level:
 * a reflective query of the notification service on Android 8.0 and later,
 * NotificationManager.areNotificationsEnabled on 7.x, and false below that. createNotification
 * registers its channel before building, under the same id the builder uses.
 */
package com.solravex.imemodule.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.solravex.imemodule.R;

import java.lang.reflect.Method;

public class NotificationUtils {
    /**
     * 判断系统通知权限是否可用
     *
     * @param context
     * @return true  可用
     * false 不可用
     */

    public static boolean isNotifyEnabled(Context context) {
        // Any exception from either check is reported as disabled.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return isEnabledV26(context);
            } else {
                return isEnabledV19(context);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 通知权限判断
     *
     * @param context context
     * @return 是否可用
     */
    @SuppressLint("NewApi")
    private static boolean isEnabledV19(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 只能在android 7.0版本以上判断，之前的无法判断
            return manager.areNotificationsEnabled();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return manager.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        // Reached only below Android 7.0, so those versions always count as disabled.
        return false;
    }

    /**
     * 通知权限判断
     *
     * @param context context
     * @return 是否可用
     */
    private static boolean isEnabledV26(Context context) {
        // Gets the hidden INotificationManager from NotificationManager.getService and calls its
        // areNotificationsEnabledForPackage(pkg, uid) by reflection for this app's package and
        // uid.
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Method getServiceMethod = manager.getClass().getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);
            Object iNotificationManager = getServiceMethod.invoke(manager);
            @SuppressLint("SoonBlockedPrivateApi")
            Method areNotificationsEnabledMethod = iNotificationManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage",
                    String.class, int.class);
            areNotificationsEnabledMethod.setAccessible(true);
            return (boolean) areNotificationsEnabledMethod.invoke(iNotificationManager, pkg, uid);
        } catch (Exception e) {
            // Any reflection failure counts as enabled, the opposite default to the catch in
            // isNotifyEnabled.
            return true;
        }
    }

    /**
     * 打开通知权限设置
     *
     * @param context Context
     */
    public static void openNoticeSetting(Context context) {
        try {
            // Android 8.0 and later use the public action with EXTRA_APP_PACKAGE; older versions
            // pass the package and uid under app_package and app_uid. The intent has no
            // FLAG_ACTIVITY_NEW_TASK, and any launch failure is silently dropped.
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            }
            // 8.0 以下
            else {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 创建截屏通知（8.0 及以上同时创建通知渠道）
     */
    public static Notification createNotification(Context context) {
        // Runs on every call; creating a channel that already exists with these same values
        // performs no operation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "capture";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,"capture_channel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("截屏通知");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // The pattern alternates off and on times in ms: start at once, vibrate 500 ms, then
            // pause 1000 ms.
            channel.setVibrationPattern(new long[]{0, 500, 1000});

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        // The builder uses the same "capture" id as the channel above; below 8.0 the channel id is
        // ignored.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"capture");
        builder.setContentTitle("截屏通知")
                .setContentText("")
                .setSmallIcon(R.drawable.notice)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // Only builds the notification; nothing here posts it.
        return builder.build();
    }
}
