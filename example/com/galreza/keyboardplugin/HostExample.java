package com.galreza.keyboardplugin;

import android.app.Activity;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import com.bytedance.ads.convert.BDConvert;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;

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

    private UniJSCallback uniPrinter(String method) {
        return new UniJSCallback() {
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
    public void run() throws Exception {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page) {
            @Override
            public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
                System.out.println("globalEvent " + eventName + " " + params);
            }
        };

        // The ad-conversion module, its attribution address pointed at the backend stand-in.
        BackendServer backend = new BackendServer("example-salt");
        String base = backend.start();
        System.setProperty("oceanengine.attribution_url", base + "/sdk/app/attribution");
        // The device's id, which Robolectric leaves unset.
        Settings.Secure.putString(page.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a0e71d4b3a8");
        com.example.oceanenginesdk.Main ads = attach(new com.example.oceanenginesdk.Main());
        ads.getChannel(new JSONObject(), uniPrinter("ads.getChannel"));
        System.out.println("ads.initSdk = " + ads.initSdk(JSONObject.parseObject("{\"isAutoStart\":false}")));
        System.out.println("ads.start = " + ads.start(new JSONObject()));
        System.out.println("ads.getAndroidId = " + ads.getAndroidId(new JSONObject()));
        System.out.println("ads.onEventRegister = " + ads.onEventRegister(JSONObject.parseObject("{\"registerType\":\"phone\"}")));
        System.out.println("ads.onEventPurchase = " + ads.onEventPurchase(JSONObject.parseObject("{\"paySuccess\":true,\"price\":\"12.7\"}")));
        System.out.println("ads.setUserUniqueID = " + ads.setUserUniqueID(JSONObject.parseObject("{\"uid\":\"u100\"}")));
        ads.getAdInfo(new JSONObject(), uniPrinter("ads.getAdInfo"));
        ads.checkDevicePermission(new JSONObject(), uniPrinter("ads.checkDevicePermission"));
        System.out.println("conversion SDK stand-in was told: " + BDConvert.INSTANCE.events);

        com.solravex.imemodule.Main later = attach(new com.solravex.imemodule.Main());
        System.out.println("imemodule.init = " + later.init(new JSONObject(), printer("imemodule.init")));
        backend.stop();
    }
}
