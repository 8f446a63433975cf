package com.galreza.keyboardplugin;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Plays the uni-app host's part: a page Activity, a stand-in instance with it as context, the
 * modules attached to it, and their JS methods called as a page would, printing every answer.
 * Run: mvn -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private Activity page;
    private WXSDKInstance instance;

    private JSCallback printer(String method) {
        return new JSCallback() {
            public void invoke(Object data) { System.out.println(method + " -> " + data); }
            public void invokeAndKeepAlive(Object data) { System.out.println(method + " => " + data); }
        };
    }

    private <T extends WXModule> T attach(T module) {
        module.mWXSDKInstance = instance;
        module.mUniSDKInstance = instance;
        return module;
    }

    @Test
    public void run() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page) {
            @Override
            public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
                System.out.println("globalEvent " + eventName + " " + params);
            }
        };

        com.solravex.imemodule.Main later = attach(new com.solravex.imemodule.Main());
        System.out.println("imemodule.init = " + later.init(new JSONObject(), printer("imemodule.init")));
    }
}
