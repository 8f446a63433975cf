/*
 * Activity that shows an empty FrameLayout and finishes itself one second after creation.
 */
package com.galreza.keyboardplugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

public class NativePageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置空的 FrameLayout 作为内容视图
        setContentView(new FrameLayout(this));

        // 在 1 秒后关闭 NativePageActivity
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000); // 1000 毫秒 => 1 秒
    }
}
