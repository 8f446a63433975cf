/*
 * Asks the user for screen capture consent and passes the grant on to ScreenCaptureService.
 * onCreate starts the system consent screen, then registers a receiver for the package-scoped
 * ACTION_CAPTURE_STOPPED broadcast that finishes the activity, and onDestroy unregisters it.
 * onActivityResult takes one of two paths. On refusal, or on an unexpected request code, it sends
 * that same stop broadcast and shows the float under FloatKeyboard.TAG again. On a grant that
 * carries data, it forwards the result code and data to the service after a 350 ms delay.
 */
package com.galreza.keyboardplugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.lzf.easyfloat.EasyFloat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProjectionPermissionActivity extends Activity {
    /**
     * Compared in onActivityResult; any other request code takes the refusal path.
     */
    private static final int SCREEN_CAPTURE_REQUEST_CODE = 1000;

    private MediaProjectionManager projectionManager;
    private BroadcastReceiver receiver;

    /**
     * Static, assigned in onCreate, and read here to build the stop action name.
     */
    private static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        Intent captureIntent = null;
        // On API 34 and later the consent intent is built through reflection with a
        // MediaProjectionConfig for the default display. Only the four caught reflection
        // exceptions fall back to the plain intent; any other exception propagates out of
        // onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                Class<?> mediaProjectionConfigClass = Class.forName("android.media.projection.MediaProjectionConfig");
                // 获取 createConfigForDefaultDisplay 方法
                Method createConfigForDefaultDisplayMethod = mediaProjectionConfigClass.getMethod("createConfigForDefaultDisplay");

                // 调用该方法
                Object config = createConfigForDefaultDisplayMethod.invoke(null);

                // 获取 MediaProjectionManager 类的 createScreenCaptureIntent 方法
                Method createIntentMethod = projectionManager.getClass().getMethod("createScreenCaptureIntent", mediaProjectionConfigClass);

                // 调用该方法
                captureIntent = (Intent) createIntentMethod.invoke(projectionManager, config);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // 处理异常
                Log.e("createIntentMethod", "调用失败: " + e.getMessage());
                captureIntent = projectionManager.createScreenCaptureIntent();
            }
        } else {
            captureIntent = projectionManager.createScreenCaptureIntent();
        }
        startActivityForResult(captureIntent, SCREEN_CAPTURE_REQUEST_CODE);

        mContext = getApplicationContext();

        // Package name plus ".ACTION_CAPTURE_STOPPED", for example
        // com.example.app.ACTION_CAPTURE_STOPPED; onActivityResult builds the same string when
        // sending.
        final String stopAction = mContext.getPackageName() + ".ACTION_CAPTURE_STOPPED";
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only this exact action finishes the activity, even if other intents arrive.
                if (stopAction.equals(intent.getAction())) {
                    Log.d("BroadcastReceiver", stopAction + " receiver....");
                    finish();
                }
            }
        };

        //截屏停止时关闭当前Activity
        IntentFilter captureFilter = new IntentFilter(stopAction);
        try {
            // From API 33 a receiver names whether other apps may reach it; with target 34 one that
            // does not is refused, and onDestroy's unregisterReceiver would then throw.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, captureFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, captureFilter);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Builds a plain consent intent without the API 34 config and starts it with the same request
     * code.
     */
    private void startProjection() {
        Intent captureIntent = projectionManager.createScreenCaptureIntent();
        startActivityForResult(captureIntent, SCREEN_CAPTURE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("SCREEN_CAPTURE_REQUEST", "requestCode" + SCREEN_CAPTURE_REQUEST_CODE);
        Log.d("SCREEN_CAPTURE_REQUEST RESULTCODE", "RESULTCODE" + resultCode);
        if (requestCode == SCREEN_CAPTURE_REQUEST_CODE) {

            // RESULT_CANCELED means the user declined; failures of the broadcast or of showing the
            // float icon are ignored.
            if (resultCode == Activity.RESULT_CANCELED) {
                // Refusal path: a toast, then the stop broadcast and the float shown again, each
                // send or show guarded on its own so one failure does not skip the other.
                Toast.makeText(ProjectionPermissionActivity.this, "您拒绝了截屏权限申请，无法截屏。", Toast.LENGTH_SHORT).show();
                String packageName = this.getPackageName();
                Intent stopIntent = new Intent(packageName + ".ACTION_CAPTURE_STOPPED");
                Log.d(packageName, "ACTION_CAPTURE_STOPPED1");
                try {
                    sendBroadcast(stopIntent);
                } catch (Exception e) {
                }
                try {
                    EasyFloat.show(FloatKeyboard.TAG);
                } catch (Exception e) {
                }
            }

            // Both conditions are needed: RESULT_OK with null data matches neither branch and only
            // reaches finish below.
            if (resultCode == Activity.RESULT_OK && data != null) {
                final Intent intent = new Intent(ProjectionPermissionActivity.this, ScreenCaptureService.class);
                Log.e("resultCode", resultCode + "");
                //启动截屏服务
                intent.putExtra("resultCode", resultCode);
                intent.putExtra("data", data);
                // The task is removed first; the Handler is bound to the current thread's looper,
                // so the service still starts about 350 ms later while the activity is going away.
                finishAndRemoveTask();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // From API 26 the service must be started with startForegroundService and
                        // must then call startForeground itself.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(intent);
                        } else {
                            startService(intent);//直接启动服务
                        }

                    }
                }, 350);

            }
        } else {
            // A request code other than SCREEN_CAPTURE_REQUEST_CODE is handled like a refusal,
            // with its own toast text.
            Toast.makeText(ProjectionPermissionActivity.this, "未获取到截屏权限", Toast.LENGTH_SHORT).show();
            String packageName = this.getPackageName();
            Intent stopIntent = new Intent(packageName + ".ACTION_CAPTURE_STOPPED");
            Log.d(packageName, "ACTION_CAPTURE_STOPPED1");
            try {
                sendBroadcast(stopIntent);
            } catch (Exception e) {
            }
            try {
                EasyFloat.show(FloatKeyboard.TAG);
            } catch (Exception e) {
            }
        }

        //结束当前Activity
        finish();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is assigned in onCreate, so after a normal create it is unregistered on every
        // destroy.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
