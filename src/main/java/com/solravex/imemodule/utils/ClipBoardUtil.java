/*
 * Static helpers for a keyboard module: they send events to the JavaScript side through one stored
 * JSCallback, read and write the system clipboard, open vendor settings screens, probe MIUI and
 * HyperOS features through reflection, and keep small values in SharedPreferences.
 * setEventCallBack must register a callback before sendEvent or backApp can deliver anything;
 * until then events are dropped. backApp stores an event in preferences and reports it through
 * sendEvent and detailData. It then brings the app's own task or entry activity to the front. The
 * three cache methods share one preferences file, and the doc path helpers use another.
 */
package com.solravex.imemodule.utils;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.R;
import com.solravex.imemodule.keyboard.InputView;
import com.taobao.weex.bridge.JSCallback;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public class ClipBoardUtil {
    /**
     * Replaces the single shared callback; passing null stops delivery, since sendEvent drops
     * events when it finds none.
     */
    public static void setEventCallBack(JSCallback eventCallBack) {
        ClipBoardUtil.eventCallBack = eventCallBack;
    }

    public static JSCallback getEventCallBack() {
        return eventCallBack;
    }

    /**
     * The one JS callback that every event goes to; being static, it is shared by all callers in
     * the process.
     */
    private static JSCallback eventCallBack;

    /**
     * Shows the message twice, in the keyboard's own overlay view and as a system Toast, then
     * hides the overlay after 2000 ms. new Handler() binds to the calling thread's Looper, so this
     * must run on a thread that has one, normally the main thread. Each call posts its own hide,
     * so a second message shown 1 s after the first is hidden when the first call's 2 s timer
     * fires.
     */
    public static  void customToast(InputView inputView, String txt){

        View toast = inputView.findViewById(R.id.kb_custom_toast);
        toast.setVisibility(View.VISIBLE);
        TextView toast_text = toast.findViewById(R.id.kb_custom_toast_text);
        toast_text.setText(txt);
        Toast.makeText(inputView.getContext(),txt,Toast.LENGTH_SHORT).show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.setVisibility(View.GONE);
            }
        }, 2000); // 2秒后隐藏

    }

    /**
     * Resolves an explicit component against installed activities; true when at least one activity
     * matches under MATCH_DEFAULT_ONLY.
     */
    public static boolean isActivityAvailable(Context context, String packageName, String className) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfos.size() > 0;
    }

    /**
     * 打开 MIUI 安全中心的屏幕共享防护设置
     * @param context
     */
    public static void openMiPrivacySafe(Context context){
        // The toast is shown before either launch attempt, so it appears even if both fail.
        Toast.makeText(context, "请关闭屏幕共享防护，否则微信截图可能模糊无法识别",Toast.LENGTH_LONG).show();

        try {

            // Tries the vendor action scoped to the security center package first; if
            // startActivity throws, the catch retries with the explicit privacy activity, and an
            // exception from that second start reaches the caller.
            Intent intent = new Intent("miui.intent.action.ELECTRIC_RISK");
            intent.setPackage("com.miui.securitycenter");
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.privacycenter.PrivacySafetyActivity"
                    )
            );
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Goes straight to the explicit privacy activity with no fallback and no
     * FLAG_ACTIVITY_NEW_TASK, so it depends on the caller passing an Activity context, and any
     * launch failure reaches the caller.
     */
    public static  void openMiPrivacySafe2(Context context){

        Toast.makeText(context, "请关闭屏幕共享防护，否则微信截图模糊无法识别",Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(
                "com.miui.securitycenter",
                "com.miui.permcenter.privacycenter.PrivacySafetyActivity"
        ));

        context.startActivity(intent);

    }

    /**
     * Calls the hidden android.os.SystemProperties.get(name, default) by reflection; the method is
     * static, so the receiver passed to invoke is ignored. Any lookup or invocation failure
     * returns defaultValue, the same value an unset property yields.
     */
    public static String getSystemProperty(String propName, String defaultValue) {
        try {
            Class<?> spClass = Class.forName("android.os.SystemProperties");
            Method getMethod = spClass.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(spClass, propName, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
    public static boolean isHyperOSByIncremental() {
        // Build.VERSION.INCREMENTAL 包含构建的版本信息
        String incremental = Build.VERSION.INCREMENTAL;

        // 检查是否包含 OS1.x 或 OS2.x
        if (incremental != null &&
                (incremental.contains("OS1") || incremental.contains("OS2"))) {
            return true;
        }

        // 检查是否包含 HyperOS 关键字
        if (incremental != null && incremental.toLowerCase().contains("hyper")) {
            return true;
        }

        return false;
    }

    /**
     * Returns the label of this app's own package; a failed package lookup returns "Unknown"
     * rather than the empty initial value.
     */
    public static String getAppName(Context pContext) {
        PackageManager packageManager = pContext.getPackageManager();
        String appname = "";
        try {
            appname = packageManager.getApplicationLabel(packageManager.getApplicationInfo(pContext.getPackageName(),
                    0)).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "Unknown";
        }
        return appname;
    }

    /**
     * @return 如果剪切版有内容返回文本内容，没有内容则返回空字符串，无读取权限时抛出异常
     */
    public static String paste(Context context) throws Exception {
        // A null ClipboardManager skips every check and falls through to the final return of "".
        ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (mClipboardManager != null) {
            boolean hasListener = mClipboardManager.hasPrimaryClip();
            // With no primary clip, an empty plain-text clip is written and the clipboard asked
            // again: if it still reports none, that counts as having no clipboard access and an
            // exception is thrown, otherwise "" is returned. The probe leaves that empty clip on
            // the clipboard.
            if (!hasListener) {
                ClipData hello = ClipData.newPlainText( null,"");
                mClipboardManager.setPrimaryClip(hello);
                boolean has = mClipboardManager.hasPrimaryClip();
                if (!has){
                    Log.e("no perssion", "paste no perssion");
                    throw new Exception();
                }
                return "";
            }

            // Only the first item of the clip is read; text that comes back empty also yields "".
            if (mClipboardManager.getPrimaryClip().getItemCount() > 0) {
                String resultString = String.valueOf(mClipboardManager.getPrimaryClip().getItemAt(0).getText());
                if (!TextUtils.isEmpty(resultString)) {

                    return resultString;
                }
            }
        }
        return "";
    }

    /**
     * 清空剪切版内容
     * @return 是否清空成功
     *
     */
    public static boolean clear(Context context) throws Exception {
        // Clears by overwriting the primary clip with an empty plain-text clip; the result is
        // always true, and failures surface as exceptions.
        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("",""));
        return true;
    }



    /**
     * Runs in a fixed order: store the event, notify JS, surface the app's task, then launch the
     * entry screen. The timestamp is in whole seconds, so two calls within the same second store
     * the same value.
     */
    public static void backApp(Context mContext, String type_name, int action_code, String msg) {

        long curtimestamp = System.currentTimeMillis() / 1000;
        // commit() writes synchronously, so the record is on disk before sendEvent runs.
        SharedPreferences preferences = mContext.getApplicationContext().getSharedPreferences("backAppTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("type", type_name);
        editor.putInt("code", action_code);
        editor.putLong("timestamp", curtimestamp);
        editor.putString("msg", msg);
        editor.commit();


        // Uses the same seconds timestamp as the stored record, so the event and the preferences
        // entry carry matching values.
        sendEvent(type_name, action_code, msg, curtimestamp);
        new Handler().postDelayed(() -> {



        }, 50);
        String packageName = mContext.getPackageName();
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // 已有 PandoraEntryActivity 任务时移到前台，否则启动应用
        moveTask:
        if (am != null) {
            // break moveTask leaves the whole labeled if block, so the launch-intent start below
            // runs only when no task's base activity class name contains PandoraEntryActivity,
            // including when the task list is null or empty; tasks without a base activity are
            // skipped.
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null && !tasks.isEmpty()) {
                for (ActivityManager.AppTask task : tasks) {
                    ActivityManager.RecentTaskInfo recentTaskInfo = task.getTaskInfo();
                    ComponentName componentName = recentTaskInfo.baseActivity;
                    if (componentName != null) {
                        String className = recentTaskInfo.baseActivity.getClassName();
                        if (className.indexOf("PandoraEntryActivity") < 0) {
                            continue;
                        }
                        task.moveToFront();
                        break moveTask;
                    }
                }
            }
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            mContext.startActivity(intent);
        }

        // Whatever happened above, the entry activity is then started again. NEW_TASK with
        // SINGLE_TOP means an entry activity already on top of its task receives the intent
        // instead of a second instance being stacked.
        Intent entryIntent = new Intent();
        entryIntent.setComponent(new ComponentName(packageName, "io.dcloud.PandoraEntryActivity"));
        entryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE declares mutability, which apps targeting Android 12 or later must do;
        // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, entryIntent, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);


        // The brand test is a substring match on the lowercased Build.BRAND, so any brand
        // containing "mi" qualifies; only together with type_name "shitu" does it take the direct
        // launch-intent path, and every other case sends the PendingIntent.
        String brand = Build.BRAND.toLowerCase();
        if ((brand.contains("xiaomi") || brand.contains("redmi") || brand.contains("mi")) && type_name.equals("shitu")) {

            try {
                Intent i = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
                mContext.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                // The fallback adds FLAG_ACTIVITY_NEW_TASK and starts from the application
                // context.
                Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.getApplicationContext().startActivity(launchIntent);
            }
        } else {
            try {

                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                // If the PendingIntent was cancelled, the same launch-intent fallback as the
                // branch above is used.
                e.printStackTrace();
                Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.getApplicationContext().startActivity(launchIntent);
            }
        }

    }

    /**
     * Sends {code, event, msg, timestamp} to the registered callback, with a null msg sent as "".
     * With no callback the event is dropped.
     */
    public static void sendEvent(String type_name, int action_code, String msg, long curtimestamp) {
        if (msg == null) {
            msg = "";
        }
        JSONObject data = new JSONObject();
        data.put("code", action_code);
        data.put("event", type_name);
        data.put("msg", msg);
        data.put("timestamp", curtimestamp);
        // Read once into a local so the null check and the delivery use the same reference even if
        // setEventCallBack runs in between.
        JSCallback callback = ClipBoardUtil.eventCallBack;
        if (callback == null) {
            return;
        }
        // keepAlive is always true here, so the registered callback is not used up by this event.
        ClipBoardUtil.detailData(callback, true, data);
    }

    /**
     * With keepAlive true, invokeAndKeepAlive lets the same JS callback receive repeated events.
     * invoke is for a single reply. Exceptions from the bridge are swallowed.
     */
    public static void detailData(JSCallback callback, boolean keepAlive, JSONObject data) {
        if (callback == null) {
            return;
        }
        try {
            // Every payload is logged at error level before it is handed to the bridge.
            Log.e("#####", data.toJSONString() + " ");
            if (keepAlive) {
                callback.invokeAndKeepAlive(data);
            } else {
                callback.invoke(data);
            }
        } catch (Exception e) {

        }
    }



    /**
     * Reads assets/manifest.json as text in 1024-char chunks until read returns -1, parses it with
     * fastjson and returns app.appid. A missing file, bad JSON or a missing "app" object all land
     * in the catch and give null; a missing appid key inside "app" gives null too.
     */
    public static String getAppId(Context context) {
        try {
            AssetManager manager = context.getAssets();
            InputStream is = manager.open("manifest.json");
            InputStreamReader isReader = new InputStreamReader(is);
            StringBuilder sb = new StringBuilder();
            char[] bb = new char[1024];
            int st = 0;
            while ((st = isReader.read(bb)) > 0) {
                sb.append(bb, 0, st);
            }
            isReader.close();
            JSONObject jsonObject = JSONObject.parseObject(sb.toString());
             return jsonObject.getJSONObject("app").getString("appid");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * Preferences file used only by saveDocPathToCache and getDocPathFromCache.
     */
    private static final String PREF_NAME = "cache_pref";
    /**
     * Key of the single stored doc path; saving again replaces it.
     */
    private static final String KEY_DOC_PATH = "doc_path";

    // 保存路径
    public static void saveDocPathToCache(Context context, String docPath) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getDocPathFromCache already sees the new path.
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_DOC_PATH, docPath);
        editor.apply();
    }

    // 读取路径
    public static String getDocPathFromCache(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns null when no path has been saved.
        return prefs.getString(KEY_DOC_PATH, null);
    }




    /**
     * 弹出浮动权限设置页
     * @param context
     */
    public static void requestBackgroundPopupPermission(Context context) {
        // Picks a vendor permission screen from Build.MANUFACTURER, compared case-insensitively,
        // and otherwise the app details screen. A Xiaomi screen that starts ends the method; if
        // its start throws, the catch rebuilds the intent and the shared start below retries it.
        // Any failure there falls back to app details.
        Intent intent =  new Intent();
        String manufacturer = Build.MANUFACTURER;
        if ("xiaomi".equalsIgnoreCase(manufacturer)||"redmi".equalsIgnoreCase(manufacturer)) {
            // Unlike the other branches, the Xiaomi intents carry no FLAG_ACTIVITY_NEW_TASK, and
            // the package name travels as extra_pkgname rather than packageName.
            try {
                intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.putExtra("extra_pkgname", context.getPackageName());
                intent.setComponent(new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity"));
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
            }
        }else if ("huawei".equalsIgnoreCase(manufacturer)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName",context.getPackageName());
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName",context.getPackageName());
            intent.setComponent(new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity"));
        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.iqoo.secure",
                    "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // This fallback start is outside any try, so its failure reaches the caller.
            intent =  new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    /**
     * Reads the MIUI secure setting popup_window through the hidden
     * MiuiSettings$Secure.getInt(ContentResolver, String) by reflection; true only when it reads
     * exactly 1. Where that class is absent, the lookup throws and the result is false.
     */
    public static boolean isMiuiPopupPermissionGranted(Context context) {
        int isGrant = 0;
        try {
            Class secureClass = Class.forName("android.provider.MiuiSettings$Secure");
            Method getIntMethod = secureClass.getMethod("getInt",new Class[]{ContentResolver.class,String.class});
            isGrant = (Integer) getIntMethod.invoke(null,new Object[]{context.getContentResolver(),"popup_window"});
            if (isGrant==1)return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isMiuiPopupAllowed(Context context) {
        // Calls AppOpsManager's hidden checkOpNoThrow(op, uid, package) for the op this code
        // numbers OP_BACKGROUND_START_ACTIVITY, with this process's uid and package; true only for
        // MODE_ALLOWED. A missing method, a null manager or any other failure is logged and reads
        // as not allowed.
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Class<?> opsClass = ops.getClass();
            Method method = opsClass.getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
            int OP_BACKGROUND_START_ACTIVITY = 10021;
            Object result = method.invoke(ops, OP_BACKGROUND_START_ACTIVITY, android.os.Process.myUid(), context.getPackageName());
            int mode = ((Integer) result).intValue();
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.e("xiaomi_popup","not support");
            return false;
        }
    }

    // 清理缓存
    public static void clearCache(Context context, String cacheKey) {
        // The three cache methods share the my_data_cache3 file, so keys written by writeCache are
        // the ones clearCache removes; removing an absent key changes nothing.
        SharedPreferences prefs = context.getSharedPreferences("my_data_cache3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(cacheKey);
        editor.apply();
    }



    // 写入缓存（存储字符串）
    public static void writeCache(Context context, String cacheKey, String jsonString) {
        SharedPreferences prefs = context.getSharedPreferences("my_data_cache3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A later write under the same key replaces the stored string.
        editor.putString(cacheKey, jsonString);
        editor.apply();
    }

    // 读取缓存（返回字符串）
    public static String readCache(Context context, String cacheKey) {
        SharedPreferences prefs = context.getSharedPreferences("my_data_cache3", Context.MODE_PRIVATE);
        // Returns null for a key never written or already cleared.
        return prefs.getString(cacheKey, null);
    }

}
