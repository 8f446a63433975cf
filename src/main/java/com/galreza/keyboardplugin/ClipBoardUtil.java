/*
 * Static helpers for the keyboard plugin: reading and clearing the clipboard, sending events to a
 * JavaScript callback, returning to the host app, reading the app id from a bundled manifest,
 * caching a document path, and opening or checking manufacturer-specific permission and
 * screen-sharing protection screens. The only shared state is the static eventCallBack, which
 * setEventCallBack must set before sendEvent delivers anything; until then events are dropped
 * without notice. backApp chains the pieces: it stores the event in SharedPreferences, sends it
 * through the callback, then after 100 ms brings the host task forward.
 */
package com.galreza.keyboardplugin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public class ClipBoardUtil {

  /**
   * One callback for the whole process; each setEventCallBack replaces the previous one, and it
   * stays null until first set.
   */
  private static JSCallback eventCallBack;
  private static final String PREF_NAME = "cache_pref";
  private static final String KEY_DOC_PATH = "doc_path";

  public static void setEventCallBack(JSCallback callBack){
    eventCallBack = callBack;
  }

  public static JSCallback getEventCallBack(){
   return eventCallBack;
  }

  /**
   * Resolves an explicit component intent and returns true only if the package manager finds at
   * least one matching activity; hasScreenPrivacy uses this to tell whether a system screen exists
   * on this device.
   */
  public static boolean isActivityAvailable(Context context, String packageName, String activityName) {
    PackageManager packageManager = context.getPackageManager();
    Intent intent = new Intent();
    intent.setComponent(new ComponentName(packageName, activityName));
    List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    return resolveInfo != null && !resolveInfo.isEmpty();
  }
  
  /**
   * Shows a long toast, then tries a custom action aimed at a system security package; if that
   * launch throws, it falls back to an explicit activity in the same package. An exception from
   * the fallback launch is not caught and reaches the caller.
   */
  public static void openMiPrivacySafe(final Context context) {
   Toast.makeText(context, "请关闭屏幕共享防护，否则微信截图可能模糊无法识别", Toast.LENGTH_LONG).show();
    try {
      Intent intent = new Intent("miui.intent.action.ELECTRIC_RISK");
      intent.setPackage("com.miui.securitycenter");
      context.startActivity(intent);
    }catch (Exception e){
      e.printStackTrace();
      Intent intent = new Intent();
      intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.privacycenter.PrivacySafetyActivity"));
      context.startActivity(intent);
    }
  }

  //直接跳转小米隐私保护页面
  public static void openMiPrivacySafe2(Context context) {
    Toast.makeText(context, "请关闭屏幕共享防护，否则微信截图模糊无法识别", Toast.LENGTH_LONG).show();
    Intent intent = new Intent();
    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.privacycenter.PrivacySafetyActivity"));
    context.startActivity(intent);
  }

  /**
   * Reads a hidden system property by reflection on android.os.SystemProperties.get(String,
   * String); any reflection failure prints the trace and returns defaultValue unchanged.
   */
  public static String getSystemProperty(String propName, String defaultValue) {
    String value = defaultValue;
      try {
          Class<?> clazz = Class.forName("android.os.SystemProperties");
          Method getMethod = clazz.getMethod("get", String.class, String.class);
          // get is a static method, so the receiver passed to invoke is ignored.
          value = (String) getMethod.invoke(clazz, propName, defaultValue);
      } catch (Exception e) {
          e.printStackTrace();
      }
      return value;
  }

  public static boolean isHyperOSByIncremental() {
      String incrementalVersion = Build.VERSION.INCREMENTAL;
      if (incrementalVersion != null && (incrementalVersion.contains("OS1") || incrementalVersion.contains("OS2"))) {
          return true;
      }
      return incrementalVersion != null && incrementalVersion.toLowerCase().contains("hyper");
  }

  /**
   * Returns the application label from the package manager, or "Unknown" if this app's own package
   * cannot be found.
   */
  public static String getAppName(Context context) {
    PackageManager packageManager = context.getPackageManager();
    try {
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
      CharSequence label = packageManager.getApplicationLabel(applicationInfo);
      return label.toString();
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return "Unknown";
    }
  }
  
  /**
   * Returns the first clip item's text, or "" when the clipboard service is missing, the clip has
   * no items or its first item has no text. With no primary clip it writes an empty plain-text
   * clip as a probe: if the clip is still absent afterwards the write did not take, which is
   * treated as missing clipboard access and thrown as an Exception; if the clip now exists it
   * returns "". ClipboardWriteService relies on this to verify a copy.
   */
  public static String paste(Context context) throws Exception {
          ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
          if (clipboard != null) {
              if (!clipboard.hasPrimaryClip()) {
              clipboard.setPrimaryClip(ClipData.newPlainText(null,""));
            if (!clipboard.hasPrimaryClip()) {
                Log.e("no perssion","paste no perssion");
                throw new Exception();
              } else {
                // 无剪贴板数据, 返回空文本
                return "";
              }
            } else {
              if (clipboard.getPrimaryClip().getItemCount() > 0) {
                CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
                if (!TextUtils.isEmpty(text)) {
                  return text.toString();
                }
              }
            }
          }
        return "";
  }

  /**
   * Replaces the primary clip with an empty plain-text clip; returns true whenever setPrimaryClip
   * does not throw.
   */
  public static boolean clear(Context context) throws Exception {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("","");
    clipboard.setPrimaryClip(clip);
    return true;
  }

  /**
   * Records the event, code, message and a whole-second timestamp (12,345,678 ms becomes 12345) in
   * the "backAppTime" preferences, forwards the same values to the JS callback, then 100 ms later
   * returns the user to the host app.
   */
  public static void backApp(Context context, String event, int code, String msg) {
    long currentTime = System.currentTimeMillis();
    long timeInSeconds = currentTime / 1000;
    SharedPreferences sp = context.getSharedPreferences("backAppTime", Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("type", event);
    editor.putInt("code", code);
    editor.putLong("timestamp", timeInSeconds);
    editor.putString("msg", msg);
    // commit() writes synchronously, so the values are stored before the event goes out and before
    // the task switch.
    editor.commit();
    sendEvent(event, code, msg, timeInSeconds);
    // new Handler() binds to the calling thread's Looper, so backApp must be called on a thread
    // that has one, such as the main thread.
    Handler handler = new Handler();
    handler.postDelayed(() -> {
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      if (am != null) {
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks != null && !tasks.isEmpty()) {
          for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
            // The first app task whose root activity class name contains the entry-activity name
            // checked here is moved to the front and the lambda ends; if no task matches, or there
            // are none, the app's launch intent is started instead.
            if (taskInfo.baseActivity != null && taskInfo.baseActivity.getClassName().indexOf("PandoraEntryActivity") >= 0) {
              task.moveToFront();
              return;
            }
          }
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(intent);
      } else {
        // Same launch when the ActivityManager service is unavailable.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(intent);
      }
    },100);
  }

  /**
   * Builds {code, event, msg, timestamp}, turning a null msg into "", and delivers it keep-alive
   * so the same JS callback can receive later events; with no callback registered the event is
   * dropped.
   */
  public static void sendEvent(String event, int code, String msg, long timeInSeconds){
    if(msg ==null){
      msg = "";
    }
    JSONObject data = new JSONObject();
    data.put("code", code);
    data.put("event", event);
    data.put("msg", msg);
    data.put("timestamp",timeInSeconds);
    JSCallback callback = getEventCallBack();
    if(callback == null){
      return; 
    }
    detailData(callback, true, data);
 }

  /**
   * Logs the JSON, then calls the callback keep-alive or once according to keepAlive; a null
   * callback does nothing, and any exception thrown by the callback is swallowed.
   */
  public static void detailData(JSCallback callback, boolean keepAlive, JSONObject data) {
    if (callback != null) {
      try {
       Log.e("#####", data.toJSONString() + " ");
        if (keepAlive) {
          callback.invokeAndKeepAlive(data);
        } else {
          callback.invoke(data);
        }
      } catch (Exception e) {
      }
    }
  } 

  /**
   * Reads all of assets/manifest.json in 1024-char chunks and returns the "appid" string inside
   * the "app" object; a missing file, malformed JSON or a missing "app" object all end in the
   * catch and give null.
   */
  public static String getAppId(Context context){
      try{
          InputStream is = context.getAssets().open("manifest.json");
          InputStreamReader isr = new InputStreamReader(is);
          StringBuilder stringBuilder = new StringBuilder();
          char[] buffer = new char[1024];
          int length;
          while ((length = isr.read(buffer)) > 0) {
            stringBuilder.append(buffer, 0, length);
          }
          isr.close();
          String jsonString = stringBuilder.toString();
          JSONObject json = JSONObject.parseObject(jsonString);
          JSONObject app = json.getJSONObject("app");
          return app.getString("appid");
     }catch (Exception e){
         e.printStackTrace();
         return null;
     }
  }
  

  /**
   * apply() updates the in-memory value at once and writes to disk in the background, so
   * getDocPathFromCache sees the new path immediately.
   */
  public static void saveDocPathToCache(Context context, String docPath) {
      SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putString(KEY_DOC_PATH, docPath);
      editor.apply();
  }

  /**
   * Returns null when no path has been saved.
   */
  public static String getDocPathFromCache(Context context) {
      SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
      return sp.getString(KEY_DOC_PATH, null);
  }

  /**
   * Picks a settings screen by Build.MANUFACTURER, compared case-insensitively: a vendor
   * permission or floating-window screen for the four named brands, otherwise this app's details
   * page. If launching the chosen intent throws, the app details page is opened as the last
   * resort, and an exception from that launch reaches the caller.
   */
  public static void requestBackgroundPopupPermission(Context context) {
    Intent intent = new Intent();
    String manufacturer = Build.MANUFACTURER;
    
    if ("xiaomi".equalsIgnoreCase(manufacturer) || "redmi".equalsIgnoreCase(manufacturer)) {
    	try {
        intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"));
        context.startActivity(intent);  
     }catch (Exception e) {
        intent.setAction("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
      }
      
    } else if ("huawei".equalsIgnoreCase(manufacturer)) {
    	//华为app权限直接去设置
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("packageName", context.getPackageName());
      intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
      
    } else if ("oppo".equalsIgnoreCase(manufacturer)) {
      //oppo悬浮窗设置
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("packageName", context.getPackageName());
      intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity"));
      
    } else if ("vivo".equalsIgnoreCase(manufacturer)) {
    	//vivo悬浮窗权限
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
    } else {
      //去app权限
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      // Default for other manufacturers: the standard app details screen, addressed by a package:
      // URI for this app.
      intent.setData(Uri.fromParts("package", context.getPackageName(), null));
    }
    
    try {
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      //跳转app权限界面
      Intent intent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent2.setData(Uri.fromParts("package", context.getPackageName(), null));
      context.startActivity(intent2);
    }
  }

  //检测是否开启了后台弹出权限
  public static boolean isMiuiPopupPermissionGranted(Context context) {
      // Reads a vendor-specific secure setting through a reflected class and returns true only
      // when it equals 1; where that class or method does not exist, reflection throws and the
      // result is false.
      try {
          Class<?> miuiSettings = Class.forName("android.provider.MiuiSettings$Secure");
          Method getInt = miuiSettings.getMethod("getInt", ContentResolver.class, String.class);
          ContentResolver resolver = context.getContentResolver();
          int result = ((int) getInt.invoke(null, resolver, "popup_window"));
          if(result == 1){
              return true;
          }
          return false;
      } catch (Exception e) {
         e.printStackTrace();
      }
      return false;
  }

  //检查弹出式窗口的权限
  public static boolean isMiuiPopupAllowed(Context context) {
    // Only AppOpsManager.MODE_ALLOWED counts as allowed; where the reflective call is
    // unavailable the result is false.
    AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    try {
       Method checkOpNoThrow = appOps.getClass().getMethod("checkOpNoThrow",
       int.class, int.class, String.class);
       // The op is passed as a raw int together with this process's uid and package name.
       int mode = (Integer) checkOpNoThrow.invoke(appOps, 10021, Process.myUid(), context.getPackageName());
       if(mode == AppOpsManager.MODE_ALLOWED){
         return true;
       }else{
         return false;
       }
    } catch (Exception e) {
      Log.e("xiaomi_popup", "not support");
    }
    return false;
  }

  //是否开启并使用键盘的权限
  public static boolean isKeyboardEnabledAndSelected(Context context) {
    // True only when both checks pass: some enabled input method belongs to this package, and the
    // secure DEFAULT_INPUT_METHOD id starts with the package name. Ids take the form
    // package/class, for example com.example.app/.KeyboardService.
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    String packageName = context.getPackageName();
    
    // 检查输入法是否已启用
    List<InputMethodInfo> enabledInputMethods = imm.getEnabledInputMethodList();
    boolean isEnabled = false;
    for (InputMethodInfo inputMethod : enabledInputMethods) {
      if (inputMethod.getPackageName().equals(packageName)) {
        isEnabled = true;
        break;
      }
    }

    if (isEnabled) {
      // 检查输入法是否已被选择
      String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
      if (defaultInputMethod != null && defaultInputMethod.startsWith(packageName)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Opens the general system Settings screen in a new task; the toast giving the path to the
   * screen-sharing protection switch appears only if that launch throws.
   */
  public static void openOPPOPrivacySafe(Context context) {
    Intent intent = new Intent(Settings.ACTION_SETTINGS);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    }catch (Exception e){
      e.printStackTrace();
      Toast.makeText(context, "在【设置】页面 ->【隐私】-> 往下拉【屏幕共享保护】-> 关闭【屏幕共享保护】", Toast.LENGTH_LONG).show();
    }
  }

  //是否有屏幕共享防护
  public static boolean hasScreenPrivacy(Context context) {
    // Detects the protection feature by whether the manufacturer's screen-sharing protection
    // activity resolves; manufacturers outside the two groups always give false.
    String manufacturer = Build.MANUFACTURER;
    if ("xiaomi".equalsIgnoreCase(manufacturer) || "redmi".equalsIgnoreCase(manufacturer)) {
      return isActivityAvailable(context,"com.miui.securitycenter","com.miui.electricrisk.ElectricProtectScreenActivity");
    } else if ("oppo".equalsIgnoreCase(manufacturer) || "oneplus".equalsIgnoreCase(manufacturer) || "realme".equalsIgnoreCase(manufacturer)) {
       return isActivityAvailable(context,"com.oplus.securitypermission","com.oplusos.securitypermission.screenshareprotect.ScreenShareProtectActivity");
    }
    return false;
  }
  
  /**
   * The checks are separate ifs, but at most one can match because each compares the same
   * manufacturer string with a different name; any other manufacturer gets no action.
   */
  public static void openPrivacySafe(final Context context){
     String manufacturer = Build.MANUFACTURER;
     if ("xiaomi".equalsIgnoreCase(manufacturer) || "redmi".equalsIgnoreCase(manufacturer)) {
       openMiPrivacySafe(context);
     }
     if ("oneplus".equalsIgnoreCase(manufacturer)) {
       openOPPOPrivacySafe(context);
     }
     if ("oppo".equalsIgnoreCase(manufacturer)) {
        openOPPOPrivacySafe(context);
     }
     if ("realme".equalsIgnoreCase(manufacturer)) {
        openOPPOPrivacySafe(context);
     }
  }

  /**
   * Shows a line in the keyboard's customToast view for 2 s, and as a toast.
   */
  public static void customToast(View keyboardView, String txt) {
    // The view must contain a customToast TextView. The 2 s hide is posted on a Handler of the
    // calling thread, so this runs on the UI thread; a second call within 2 s leaves the first
    // hide pending, so the text can vanish early.
    TextView toast = keyboardView.findViewById(R.id.customToast);
    toast.setVisibility(View.VISIBLE);
    toast.setText(txt);
    Toast.makeText(keyboardView.getContext(), txt, Toast.LENGTH_SHORT).show();
    new Handler().postDelayed(() -> toast.setVisibility(View.GONE), 2000);
  }
}
