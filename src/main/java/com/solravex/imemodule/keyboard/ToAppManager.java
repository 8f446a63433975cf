/*
 * Static entry points the keyboard uses to leave for the host app or start screen capture. Most of
 * them call ClipBoardUtil.backApp with an action string; toSearch first requires text on the
 * clipboard. toCapture shows a privacy panel on some Xiaomi and Redmi devices before it starts the
 * projection permission activity. isCloseScreenPrivacy connects it to CapturePrivacyContainer.
 */
package com.solravex.imemodule.keyboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.solravex.imemodule.capture.ProjectionPermissionActivity;
import com.solravex.imemodule.prefs.behavior.SkbMenuMode;
import com.solravex.imemodule.utils.ClipBoardUtil;
import com.solravex.imemodule.utils.NotificationUtils;
import com.taobao.weex.bridge.JSCallback;

public class ToAppManager {
    static Handler handler = new Handler();

    /**
     * Registers the JS callback that ClipBoardUtil uses for its events, so call it before the
     * backApp methods.
     */
    public static void init(JSCallback jscallback) {
        ClipBoardUtil.setEventCallBack(jscallback);
    }

    public static void toMarket(Context context) {
        ClipBoardUtil.backApp(context, "store", 0, "");
    }

    public static void toModel(Context context) {
        ClipBoardUtil.backApp(context, "model", 0, "");
    }

    public static void addMiaoyu(Context context) {
        ClipBoardUtil.backApp(context, "miaoyu", 0, "");
    }

    public static void toQinmidu(Context context) {
        ClipBoardUtil.backApp(context, "love_click", 0, "");
    }

    public static void toSort(Context context) {
        ClipBoardUtil.backApp(context, "sort", 0, "");
    }
    /**
     * Static and kept only in memory: once CapturePrivacyContainer sets it, toCapture skips the
     * privacy panel until the process restarts.
     */
    public static boolean isCloseScreenPrivacy = false;
    public static void toCapture(final InputView inputView ) {
        final Context context = inputView.getContext();
        if (!NotificationUtils.isNotifyEnabled(context)) {
            NotificationUtils.createNotification(context);
        }

        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "redmi".equalsIgnoreCase(Build.MANUFACTURER)) {
            ClipBoardUtil.isHyperOSByIncremental();
            ClipBoardUtil.isMiuiPopupAllowed(context);
            ClipBoardUtil.getAppName(context);
            String name = "com.miui.securitycenter";
            String clazz = "com.miui.electricrisk.ElectricProtectScreenActivity";
            // True when the security-center screen-protect activity can be resolved on this
            // device.
            boolean hasProtectScreen = ClipBoardUtil.isActivityAvailable(context, name, clazz);
            // Shows the CapturePrivacy panel instead of capturing; its buttons call back into
            // toCapture.
            if(!isCloseScreenPrivacy&&hasProtectScreen){
                inputView.onSettingsMenuClick(SkbMenuMode.CapturePrivacy, "");
                return;
            }
        }
        Intent intent = new Intent(context, ProjectionPermissionActivity.class);
        // Needed because the context comes from the keyboard view, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Waits 100 ms, then starts the activity and hides the keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
                inputView.requestHideSelf();
            }
        }, 100);
    }

    public static void toSearch(InputView inputView) {
        ClipboardManager clipboard = (ClipboardManager) inputView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() <= 0) {
            ClipBoardUtil.customToast(inputView, "粘贴板没有数据哦，请先复制Ta说的话");
            return;
        }
        // Only the first clip item is used; an item without text returns null, which isEmpty
        // treats like empty text.
        CharSequence text = clipData.getItemAt(0).getText();
        if (TextUtils.isEmpty(text)) {
            ClipBoardUtil.customToast(inputView, "粘贴板没有数据哦，请先复制Ta说的话");
            return;
        }
        ClipBoardUtil.backApp(inputView.getContext(), "float_search", 0, text.toString());
    }
}
