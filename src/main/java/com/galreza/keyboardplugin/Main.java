/*
 * Weex/uni-app module that exposes the keyboard plugin to the script side. It saves configuration
 * to the "data" preferences, starts the floating keyboard and ShituFloat windows, triggers the
 * phrase load, checks and requests the overlay permission, and opens system settings screens. init
 * is expected first: it sets the static Mainactivity and mContext, the callback that sendEvent
 * uses, and floatKeyboard. showBig, login and close call floatKeyboard directly, so they rely on
 * that order. Results return through the kept-alive init callback, one-shot callbacks, or return
 * values.
 */
package com.galreza.keyboardplugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Main extends WXModule {
    /**
     * Created in init. show and getBackAppData skip it while it is null.
     */
    private FloatKeyboard floatKeyboard = null;
    /**
     * Set only by init. sendEvent goes here, so before init events are dropped with a log line.
     */
    private JSCallback Callback;
    /** Set by requestPermission; the overlay permission result answers it once. */
    private JSCallback permissionCallback;
    int mScreenWidth;
    int mScreenHeight;

    /**
     * Static, and refreshed by init, init_member, checkPermission and the requestPermission
     * fallback. The Weex context is cast to Activity, so a non-Activity context throws
     * ClassCastException.
     */
    public static Activity Mainactivity;
    public static Context mContext;

    /**
     * Stores the whole config as JSON text under "value", which init_huashu reads back later.
     * Success is reported before the float windows are set up. If those steps throw, a second
     * "init" event follows with code -1.
     */
    @JSMethod(uiThread = true)
    public void init(JSONObject data, JSCallback myCallback) {
        try {
            ClipBoardUtil.setEventCallBack(myCallback);
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            Callback = myCallback;
            String value = data.toJSONString();
            SharedPreferences sharedPreferences = this.mUniSDKInstance.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("value", value);
            editor.commit();
            sendEvent("init", 0, "success", System.currentTimeMillis());

            // Rewrites the root path through the SDK's "file" scheme to get an absolute directory.
            // ClipBoardUtil then caches that directory.
            Uri uri = Uri.parse("/");
            Uri rewrite = mUniSDKInstance.rewriteUri(uri, "file");

            String absolutePath = rewrite.getPath();
            Log.e("AAA", rewrite.getPath());
            ClipBoardUtil.saveDocPathToCache(mContext, absolutePath);

            ClipBoardUtil.setEventCallBack(myCallback);
            floatKeyboard = FloatKeyboard.getInstance(mContext, myCallback);
            floatKeyboard.updateContext(mContext);
            floatKeyboard.init();

            ShituFloat shituFloat = ShituFloat.getInstance(mContext, myCallback);
            shituFloat.init();
        } catch (Exception e) {
            // e.getMessage() may be null, in which case the event's msg is null.
            sendEvent("init", -1, e.getMessage(), System.currentTimeMillis());
            e.printStackTrace();
        }
    }

    /**
     * Saves member settings under "member_config". The result is reported through
     * ClipBoardUtil.sendEvent, not through this module's Callback.
     */
    @JSMethod(uiThread = true)
    public void init_member(JSONObject memberConfig, JSCallback callback) {
        String value = memberConfig.toJSONString();
        SharedPreferences sharedPreferences = this.mUniSDKInstance.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("member_config", value);
        editor.commit();

        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        ClipBoardUtil.sendEvent("init_member", 0, "success", System.currentTimeMillis());
    }

    /**
     * Reads the config saved by init and passes no adapter, so no refresh follows the load.
     * "success" only means the worker was started. A failed request, or a null config when init
     * never ran, is caught on that thread and never reported here.
     */
    @JSMethod(uiThread = true)
    public void init_huashu() {
        try {
            Context ctx = mWXSDKInstance.getContext();
            SharedPreferences sharedPreferences = ctx.getSharedPreferences("data", Context.MODE_PRIVATE);
            String value = sharedPreferences.getString("value", null);
            new LoadHuashu().loadData(ctx, JSONObject.parseObject(value), null);
            sendEvent("init_huashu", 0, "success", System.currentTimeMillis());
        } catch (Exception e) {
            sendEvent("init_huashu", -1, e.getMessage(), System.currentTimeMillis());
        }
    }

    /**
     * Builds {code, type, msg, timestamp} and sends it through the init callback, kept alive so
     * one callback receives every event. Timestamps are in milliseconds, except
     * select_keyboard_event, which sends seconds.
     */
    public void sendEvent(String type, int code, String msg, long timestamp) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("type", type);
        jsonObject.put("msg", msg);
        jsonObject.put("timestamp", timestamp);
        detailData(Callback, true, jsonObject);
    }

    /**
     * When keepAlive is true the callback stays usable after this call; when false it is invoked
     * once and released by Weex.
     */
    public static void detailData(JSCallback jsCallback, boolean keepAlive, JSONObject data) {
        if (jsCallback == null) {
            Log.e("#####", "error: callback is null ");
            return;
        }
        Log.e("#####", data.toJSONString() + " ");
        if (keepAlive) {
            jsCallback.invokeAndKeepAlive(data);
        } else {
            jsCallback.invoke(data);
        }
    }

    /**
     * Runs off the UI thread and re-initialises the keyboard before showing it. It returns true
     * whenever no exception is thrown.
     */
    @JSMethod(uiThread = false)
    public boolean showBig() {
        floatKeyboard.init();
        floatKeyboard.showBig();
        return true;
    }

    @JSMethod(uiThread = false)
    public boolean checkPermission() {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();
        return hasOverlayPermission(Mainactivity);
    }

    /**
     * First opens the settings app's overlay-detail page by explicit component and extras. If
     * starting that throws, it falls back to the standard overlay-permission screen for this
     * package. Both launches use request code 123, which onActivityResult matches.
     */
    @JSMethod(uiThread = true)
    public void requestPermission(JSCallback jsCallback) {
        permissionCallback = jsCallback;
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.SubSettings"));
            intent.putExtra(":settings:show_fragment", "com.android.settings.applications.appinfo.DrawOverlayDetails");
            intent.putExtra(":settings:show_fragment_as_subsetting", true);
            Bundle bundle = new Bundle();
            bundle.putString("package", Mainactivity.getPackageName());
            intent.putExtra(":settings:show_fragment_args", bundle);
            intent.putExtra(":settings:show_fragment_title", "悬浮窗权限");
            // Mainactivity must already be set here. Only the fallback branch refreshes it before
            // use.
            Mainactivity.startActivityForResult(intent, 123);
        } catch (Exception e) {
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + Mainactivity.getPackageName()));
            Mainactivity.startActivityForResult(intent, 123);
        }
    }

    /**
     * The result code is not read. The answer comes from re-checking canDrawOverlays, and
     * permissionCallback is invoked once without keep-alive.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 123) {
            if (hasOverlayPermission(Mainactivity)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Permission", true);
                detailData(permissionCallback, false, jsonObject);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Permission", false);
                detailData(permissionCallback, false, jsonObject);
            }
        }
    }

    public boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Does nothing until init has created floatKeyboard. Before each show, the keyboard is pointed
     * at the static context and re-initialised.
     */
    @JSMethod(uiThread = true)
    public void show(JSONObject data, JSCallback myCallback) {
        if (floatKeyboard != null) {
            floatKeyboard.updateContext(mContext);
            floatKeyboard.init();
            floatKeyboard.show();
        }
    }

    /**
     * Reads and then clears the record in the "backAppTime" preferences, so each stored event is
     * returned once. A second call gets code 0, empty strings and timestamp 0.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject getBackAppData(JSONObject options) {
        SharedPreferences sharedPreferences = this.mWXSDKInstance.getContext().getSharedPreferences("backAppTime", Context.MODE_PRIVATE);

        long saveTime = sharedPreferences.getLong("timestamp", 0);
        String type = sharedPreferences.getString("type", "");
        int code = sharedPreferences.getInt("code", 0);
        String msg = sharedPreferences.getString("msg", "");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("type", type);
        jsonObject.put("msg", msg);
        jsonObject.put("timestamp", saveTime);

        // The reset values equal the read defaults above, so a cleared record reads the same as
        // one never written.
        SharedPreferences sharedPreferences2 = mContext.getSharedPreferences("backAppTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences2.edit();
        editor.putString("type", "");
        editor.putInt("code", 0);
        editor.putString("msg", "");
        editor.putLong("timestamp", 0);
        editor.commit();

        if (floatKeyboard != null) {
            floatKeyboard.updateContext(mContext);
        }
        return jsonObject;
    }

    @JSMethod(uiThread = true)
    public void login(String account) {
        floatKeyboard.login(account);
    }

    @JSMethod(uiThread = true)
    public void close() {
        floatKeyboard.close();
    }

    /**
     * Opens the settings app's virtual-keyboard fragment by explicit component. When that launch
     * throws, it opens the generic input-method settings screen.
     */
    @UniJSMethod
    public void openInputSetting() {
        Context context = mUniSDKInstance.getContext();
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.SubSettings"));
            intent.putExtra(":settings:show_fragment", "com.android.settings.inputmethod.AvailableVirtualKeyboardFragment");
            intent.putExtra(":settings:show_fragment_as_subsetting", true);
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * Depends on Mainactivity, so init, init_member or checkPermission must have run first.
     */
    @UniJSMethod
    public void openAppSetting() {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", Mainactivity.getPackageName(), null));
        Mainactivity.startActivity(localIntent);
    }

    /**
     * Same two-step launch as openInputSetting.
     */
    @UniJSMethod
    public void openKeyboardSetting() {
        Context context = mUniSDKInstance.getContext();
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.SubSettings"));
            intent.putExtra(":settings:show_fragment", "com.android.settings.inputmethod.AvailableVirtualKeyboardFragment");
            intent.putExtra(":settings:show_fragment_as_subsetting", true);
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * Shows the system chooser, then registers an observer on the main looper. When the observer
     * fires, it sends select_keyboard_event through the init callback and also as a global event
     * with code 0. Each call registers a new observer.
     */
    @UniJSMethod
    public void selectKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showInputMethodPicker();
        InputMethodChangeObserver observer = new InputMethodChangeObserver(mContext, new Handler(Looper.getMainLooper()), () -> {
            isKeyboardSelected();
            sendEvent("select_keyboard_event", 0, "success", System.currentTimeMillis() / 1000);
            Map<String, Object> result = new HashMap<>();
            result.put("code", 0);
            mUniSDKInstance.fireGlobalEventCallback("select_keyboard_event", result);
        });
        observer.register();
    }

    /*
     * 输入法是否打开
     * */
    @UniJSMethod
    public boolean isOpenKeyboard() {
        List<InputMethodInfo> inputMethodList = ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList();
        String packageName = mContext.getPackageName();
        for (InputMethodInfo inputMethodInfo : inputMethodList) {
            if (inputMethodInfo.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * If the check throws, the exception is swallowed and the callback is not invoked.
     */
    @UniJSMethod
    public void isOpen(UniJSCallback callback) {
        try {
            boolean isKeyboardOpen = isOpenKeyboard();
            if (callback != null) {
                callback.invoke(isKeyboardOpen);
            }
        } catch (Exception e) {

        }
    }

    /*
     * 是否开启通知权限
     * */
    @UniJSMethod
    public void isNotifyEnabled(UniJSCallback callback) {
        boolean res = false;
        try {
            res = NotificationUtils.isNotifyEnabled(mContext);
        } catch (Exception e) {

        }
        callback.invoke(res);
    }

    /**
     * Reports true whether or not opening the settings screen succeeded.
     */
    @UniJSMethod
    public void openNoticeSetting(UniJSCallback callback) {
        try {
            NotificationUtils.openNoticeSetting(mContext);
        } catch (Exception e) {

        }
        callback.invoke(true);
    }

    /**
     * True only when the manufacturer matches the checked string, ignoring case, and
     * ClipBoardUtil's incremental-build check also returns true.
     */
    @UniJSMethod
    public boolean isHyper() {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return ClipBoardUtil.isHyperOSByIncremental();
        }
        return false;
    }

    @UniJSMethod(uiThread = false)
    public void openMiPrivacySafe() {
        ClipBoardUtil.openMiPrivacySafe(mContext);
    }

    @UniJSMethod(uiThread = false)
    public void openMiPrivacySafe2() {
        ClipBoardUtil.openMiPrivacySafe2(mContext);
    }

    /**
     * Exceptions are printed and reported as false.
     */
    @UniJSMethod(uiThread = false)
    public boolean isKeyboardSelected() {
        try {
            return ClipBoardUtil.isKeyboardEnabledAndSelected(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @UniJSMethod(uiThread = false)
    public boolean hasScreenPrivacy() {
        return ClipBoardUtil.hasScreenPrivacy(mUniSDKInstance.getContext());
    }

    @UniJSMethod(uiThread = false)
    public void openPrivacySafe() {
        ClipBoardUtil.openPrivacySafe(mUniSDKInstance.getContext());
    }
}
