/*
 * Robolectric tests for the Main uni-app module. Each test calls a module method with a JSON
 * options object and checks either the JSON it returns or the JSON it hands to the callback. For
 * the event methods, a test also checks the events recorded on BDConvert.INSTANCE. Callback
 * replies collect in one list in call order, so answers.get(n) is the n-th reply within a test.
 */
package com.example.oceanenginesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.ads.convert.BDConvert;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private final Main module = new Main();
    private final List<JSONObject> answers = new ArrayList<>();
    /**
     * Both callback methods record the reply, so a test sees the answer whether the module keeps
     * the callback alive or not.
     */
    private final UniJSCallback callback = new UniJSCallback() {
        public void invoke(Object data) { answers.add((JSONObject) data); }
        public void invokeAndKeepAlive(Object data) { answers.add((JSONObject) data); }
    };
    private Activity page;

    @Before
    public void setUp() {
        // A started Activity gives the module a content resolver for Settings and an application
        // for permission checks.
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // Both instance fields point at the same WXSDKInstance, so whichever one the module reads
        // finds the page.
        module.mWXSDKInstance = module.mUniSDKInstance = new WXSDKInstance(page);
        // The events list lives on the INSTANCE singleton, so it is cleared to keep events from
        // earlier tests out of the counts.
        BDConvert.INSTANCE.events.clear();
    }

    private static JSONObject options(String json) {
        return JSONObject.parseObject(json);
    }

    @Test
    public void channelIsNeverKnown() {
        // Even with empty options, the channel answer carries code -1.
        module.getChannel(new JSONObject(), callback);
        assertEquals(-1, answers.get(0).getIntValue("code"));
    }

    @Test
    public void initPassesAutoStartOnAndStartSendsTheLaunchEvent() {
        // initSdk returns its code as the text "0", and isAutoStart true switches on the automatic
        // launch event, which records one launch.
        assertEquals("0", module.initSdk(options("{\"isAutoStart\":true}")).getString("code"));
        assertTrue(BDConvert.INSTANCE.getConfig().isAutoSendLaunchEvent());
        assertEquals("[launch]", BDConvert.INSTANCE.events.toString());
        // Without isAutoStart the flag is back to false, so each init defaults the option to off.
        module.initSdk(new JSONObject());
        assertFalse(BDConvert.INSTANCE.getConfig().isAutoSendLaunchEvent());

        // start records a second launch, giving two in the list.
        assertTrue(module.start(new JSONObject()).getBooleanValue("hasStarted"));
        assertEquals("[launch, launch]", BDConvert.INSTANCE.events.toString());
    }

    @Test
    public void androidIdIsReadOnceAndThenCached() {
        Settings.Secure.putString(page.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", module.getAndroidId(new JSONObject()).getString("msg"));
        // The id changes after the first read, yet the second answer still carries "a1b2c3", which
        // shows the module keeps the value it read first.
        Settings.Secure.putString(page.getContentResolver(), Settings.Secure.ANDROID_ID, "changed");
        assertEquals("a1b2c3", module.getAndroidId(new JSONObject()).getString("msg"));
    }

    @Test
    public void eventsReachTheSdkWithTheirValuesOrTheDefaults() {
        assertEquals(0, module.onEventRegister(options("{\"registerType\":\"phone\"}")).getIntValue("code"));
        // Empty options still record a register event, with wechat as the type and true as the
        // flag.
        module.onEventRegister(new JSONObject());
        // The keys are spelled "prodcut" as the module reads them, and the text price "12.7" is
        // recorded as 12.
        assertEquals(0, module.onEventPurchase(options("{\"productType\":\"coin\",\"prodcutName\":\"金币\",\"prodcutId\":42,"
                + "\"buyNum\":2,\"payType\":\"alipay\",\"currency\":\"CNY\",\"paySuccess\":true,\"price\":\"12.7\"}")).getIntValue("code"));
        // Missing fields fall back to the defaults in the expected string below, and the number 30
        // passes through as the price.
        module.onEventPurchase(options("{\"paySuccess\":false,\"price\":30}"));
        assertEquals("[register phone true, register wechat true, purchase coin 金币 42 2 alipay CNY true 12, "
                + "purchase vip VIP会员 商品ID 1 wechat ￥ false 30]", BDConvert.INSTANCE.events.toString());

        // A missing price or a missing paySuccess gives code -2 and records nothing, so the count
        // stays at the four events above.
        assertEquals(-2, module.onEventPurchase(options("{\"price\":30}")).getIntValue("code"));
        assertEquals(-2, module.onEventPurchase(options("{\"paySuccess\":true}")).getIntValue("code"));
        assertEquals(4, BDConvert.INSTANCE.events.size());
    }

    @Test
    public void priceConversionTakesNumbersAndNumericText() throws Exception {
        // Numbers and numeric text are truncated toward zero (9.9 becomes 9, "12.7" becomes 12),
        // while non-numeric text, null and a boolean throw.
        assertEquals(30, Main.safeObjectToInt(30));
        assertEquals(9, Main.safeObjectToInt(options("{\"price\":9.9}").get("price")));
        assertEquals(12, Main.safeObjectToInt("12"));
        assertEquals(12, Main.safeObjectToInt("12.7"));
        assertThrows(Exception.class, () -> Main.safeObjectToInt("十二"));
        assertThrows(Exception.class, () -> Main.safeObjectToInt(null));
        assertThrows(Exception.class, () -> Main.safeObjectToInt(true));
    }

    @Test
    public void userIdMustBeGivenAndNotZero() {
        // An absent uid, an empty uid and the uid "0" all give -1; any other text gives 0.
        assertEquals(0, module.setUserUniqueID(options("{\"uid\":\"u100\"}")).getIntValue("code"));
        assertEquals(-1, module.setUserUniqueID(new JSONObject()).getIntValue("code"));
        assertEquals(-1, module.setUserUniqueID(options("{\"uid\":\"\"}")).getIntValue("code"));
        assertEquals(-1, module.setUserUniqueID(options("{\"uid\":\"0\"}")).getIntValue("code"));
    }

    @Test
    public void adInfoComesFromTheAttributionServer() throws Exception {
        BackendServer server = new BackendServer("s");
        String base = server.start();
        Settings.Secure.putString(page.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-9");
        try {
            // The test points the module at the local server through this system property.
            System.setProperty("oceanengine.attribution_url", base + "/sdk/app/attribution");
            module.getAdInfo(new JSONObject(), callback);
            assertEquals("dev-9", answers.get(0).getString("android_id"));
            assertEquals(page.getPackageName(), answers.get(0).getString("package_name"));
        } finally {
            server.stop();
        }
        // Once the server is stopped, the same call answers -1.
        module.getAdInfo(new JSONObject(), callback);
        assertEquals(-1, answers.get(1).getIntValue("code"));
        System.clearProperty("oceanengine.attribution_url");
    }

    @Test
    public void phonePermissionIsCheckedAndARefusalIsShown() {
        // Without READ_PHONE_STATE the reply says "NO AUTH"; once the permission is granted, the
        // code is 0.
        module.checkDevicePermission(new JSONObject(), callback);
        assertEquals("NO AUTH", answers.get(0).getString("msg"));
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        module.checkDevicePermission(new JSONObject(), callback);
        assertEquals(0, answers.get(1).getIntValue("code"));

        // A denied result for request code 1 shows the refusal toast.
        module.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("READ_PHONE_STATE permission denied", ShadowToast.getTextOfLatestToast());
    }
}
