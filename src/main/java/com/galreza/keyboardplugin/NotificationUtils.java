/*
 * Checks whether this app may post notifications, opens the system screen where the user can
 * change that, and builds the notification used by the capture foreground service. isNotifyEnabled
 * picks a path by SDK level: from API 26 it asks the hidden notification service through
 * reflection, below that it asks NotificationManager or NotificationManagerCompat. Any exception
 * escaping the chosen path makes it report false. createNotification registers the "capture"
 * channel on API 26 and later before building, so every call registers that same channel id again.
 */
package com.galreza.keyboardplugin;

import android.annotation.TargetApi;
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
import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Method;

public class NotificationUtils {

    /**
     * The API 26 helper catches its own reflection failures and returns true, so only exceptions
     * thrown before its try block reach this catch.
     */
    public static boolean isNotifyEnabled(Context context) {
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

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean isEnabledV19(Context context) {
        // Without a service no answer can be read, so the method reports notifications as
        // disabled.
        NotificationManager service = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != service) {
            // NotificationManager.areNotificationsEnabled exists from API 24; below that the
            // compat library answers instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return service.areNotificationsEnabled();
            } else {
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            }
        }
        return false;
    }

    private static boolean isEnabledV26(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        // Package name and uid identify this app to the private service call below.
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Query the hidden INotificationManager service via reflection
            Method getService = notificationManager.getClass().getDeclaredMethod("getService");
            // setAccessible lets the non-public getService be invoked; the object it returns is
            // then searched for areNotificationsEnabledForPackage(String, int).
            getService.setAccessible(true);
            Object iNotificationManager = getService.invoke(notificationManager);
            Method areNotificationsEnabled = iNotificationManager.getClass().getDeclaredMethod(
                    "areNotificationsEnabledForPackage", String.class, int.class
            );
            areNotificationsEnabled.setAccessible(true);
            return (boolean) areNotificationsEnabled.invoke(iNotificationManager, pkg, uid);
        } catch (Exception e) {
            // Any reflection failure, such as a missing method, refused access or a throw inside
            // the call, is read as enabled.
            return true;
        }
    }

    /**
     * Action and extras depend on SDK level: from API 26 the public constants are used, below that
     * the same action string with the "app_package" and "app_uid" extras. Any failure to start the
     * screen is swallowed, so callers get no signal.
     */
    public static void openNoticeSetting(Context context) {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }


    /**
     * The title serves as both the channel description and the content title, and the body is
     * empty; on API 26 and later the channel has to exist before the notification can be shown, so
     * it is created first.
     */
    public static Notification createNotification(Context context, String title) {
        String channelId = "capture";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId, "capture_channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(title);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Durations in milliseconds alternate off and on: wait 0, vibrate 500, pause 1000.
            channel.setVibrationPattern(new long[]{0, 500, 1000});
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // A null manager skips registration, but the notification returned below is still
            // bound to channel id "capture".
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText("")
                .setSmallIcon(R.drawable.logo)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).build();

    }
}
