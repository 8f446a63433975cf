package com.galreza.keyboardplugin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.core.content.ContextCompat;

/**
 * Starts the clipboard services and reports their outcome by reading the services'
 * SharedPreferences after a delay.
 */
public class ClipboardServiceHelper {

    public interface ClipboardWriteCallback {
        void onClipboardWriteSuccess();
        void onClipboardWriteError();
    }

    public interface ClipboardReadCallback {
        void onClipboardReadSuccess(String content);
        void onClipboardReadError();
    }

    public static void writeClipboard(Context context, String text, ClipboardWriteCallback callback) {
        Intent serviceIntent = new Intent(context, ClipboardWriteService.class);
        serviceIntent.putExtra(ClipboardWriteService.EXTRA_TEXT, text);
        ContextCompat.startForegroundService(context, serviceIntent);

        // 监听服务完成后的结果
        if (callback != null) {
          // With a null callback the write is fire-and-forget and the result is never read.
          Handler handler = new Handler();
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              // If neither "success" nor "error" is stored by 100 ms, for example when the text
              // was empty, no callback method is called.
              SharedPreferences sp = context.getSharedPreferences(ClipboardWriteService.PREF_NAME, Context.MODE_PRIVATE);
              String result = sp.getString(ClipboardWriteService.KEY_CLIPBOARD, null);
              if("error".equals(result)){
                callback.onClipboardWriteError();
              }
              if("success".equals(result)){
                callback.onClipboardWriteSuccess();
              }
            }
          }, 100);
        }
    }

    /**
     * The callback must be non-null, because unlike writeClipboard this method does not check it.
     */
    public static void readClipboard(Context context, ClipboardReadCallback callback) {
        Intent serviceIntent = new Intent(context, ClipboardReadService.class);
        SharedPreferences sp = context.getSharedPreferences(ClipboardReadService.PREF_NAME, Context.MODE_PRIVATE);
        // An earlier read's value is removed first, so only this read's answer is taken.
        sp.edit().remove(ClipboardReadService.KEY_CLIPBOARD).apply();
        ContextCompat.startForegroundService(context, serviceIntent);

        // 捕获读取到的剪贴板内容
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            // The service may start late; until it has stored its answer ("" for an empty
            // clipboard), the check is made again every 100 ms.
            if (!sp.contains(ClipboardReadService.KEY_CLIPBOARD)) {
              handler.postDelayed(this, 100);
              return;
            }
            String content = sp.getString(ClipboardReadService.KEY_CLIPBOARD, "");
            if("error".equals(content)){
              callback.onClipboardReadError();
            }else{
              callback.onClipboardReadSuccess(content);
            }
          }
        }, 200);
    }
}
