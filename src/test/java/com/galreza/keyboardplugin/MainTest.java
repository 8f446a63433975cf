/*
 * Robolectric tests for Main, the module the host app calls. Each test gives it a WXSDKInstance on
 * Host's page that records global events, then calls its methods and checks stored preferences,
 * events sent to Host, started activities and floating views. Answers given to the JS callbacks
 * are collected in answers in call order, so an index in an assert counts the earlier answers of
 * the same test. Most tests call init first, which stores the config and wires Host's callback;
 * tearDown closes floats and stops the backend.
 */
package com.galreza.keyboardplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.lzf.easyfloat.EasyFloat;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private Host host;
    private final Main module = new Main();
    private final List<String> globalEvents = new ArrayList<>();
    private final List<Object> answers = new ArrayList<>();
    private final UniJSCallback uniCallback = new UniJSCallback() {
        public void invoke(Object data) { answers.add(data); }
        public void invokeAndKeepAlive(Object data) { answers.add(data); }
    };

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Both SDK fields get one instance whose override records each global event as its name
        // followed by the params map's toString, for example select_keyboard_event{code=0}.
        module.mWXSDKInstance = module.mUniSDKInstance = new WXSDKInstance(host.page) {
            @Override
            public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
                globalEvents.add(eventName + params);
            }
        };
        // The static type list is cleared so scripts loaded in an earlier test cannot leak into
        // this one.
        MyInputMethodService.huashuTypeDataList.clear();
    }

    @After
    public void tearDown() {
        FloatKeyboard.getInstance(host.app, null).close();
        EasyFloat.dismiss(FloatKeyboard.TAG3);
        host.backend.stop();
    }

    private ShadowActivity page() {
        return shadowOf(host.page);
    }

    @Test
    public void initStoresTheConfigAndSetsUpTheFloats() {
        JSONObject config = host.config(host.token);
        // init writes the config as JSON under "value" in the "data" preferences, answers
        // "success" to Host, and makes the doc path the files directory with a trailing slash.
        module.init(config, host.callback);
        assertEquals(config.toJSONString(), host.app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("value", null));
        assertEquals("success", host.last("init").getString("msg"));
        assertEquals(host.app.getFilesDir().getPath() + "/", ClipBoardUtil.getDocPathFromCache(host.app));

        module.show(null, null);
        assertNotNull(EasyFloat.getFloatView(FloatKeyboard.TAG));
        module.showBig();
        // The big float only exists after the main looper runs, hence the short idle before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertNotNull(EasyFloat.getFloatView(FloatKeyboard.TAG2));
        // Logging in with the token makes gridL visible inside the big float.
        module.login(host.token);
        assertEquals(View.VISIBLE, EasyFloat.getFloatView(FloatKeyboard.TAG2).findViewById(R.id.gridL).getVisibility());
        module.close();
        assertNull(EasyFloat.getFloatView(FloatKeyboard.TAG));
        assertNull(EasyFloat.getFloatView(FloatKeyboard.TAG2));
    }

    @Test
    public void initWithAConfigTheFloatsCannotReadReportsIt() {
        JSONObject config = host.config(host.token);
        // Making "styles" a string instead of an array leads init to report code 0 first and then
        // -1.
        config.put("styles", "none");
        module.init(config, host.callback);
        assertEquals(0, host.events.get(0).getIntValue("code"));
        assertEquals(-1, host.events.get(1).getIntValue("code"));
    }

    @Test
    public void memberAndScriptConfigAreStored() throws Exception {
        module.init(host.config(host.token), host.callback);
        // init_member stores the given JSON unchanged under member_config and reports init_member
        // to Host.
        module.init_member(JSONObject.parseObject("{\"list\":[]}"), null);
        assertEquals("{\"list\":[]}", host.app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("member_config", null));
        assertTrue(host.sent("init_member"));

        module.init_huashu();
        assertTrue(host.sent("init_huashu"));
        host.waitFor(() -> host.app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("ai_huashu", "").contains("type_list"));

        // A load that cannot reach the server keeps the cached scripts.
        host.backend.stop();
        MyInputMethodService.huashuTypeDataList.clear();
        module.init_huashu();
        Thread.sleep(500);
        assertTrue(host.app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("ai_huashu", "").contains("type_list"));
    }

    @Test
    public void overlayPermissionIsCheckedAndRequested() {
        module.init(host.config(host.token), host.callback);
        JSCallback permission = new JSCallback() {
            public void invoke(Object data) { answers.add(data); }
            // Throwing here makes the test fail if the permission answer is sent through
            // invokeAndKeepAlive instead of a one-shot invoke.
            public void invokeAndKeepAlive(Object data) { throw new AssertionError("kept alive"); }
        };
        int initEvents = host.events.size();
        assertFalse(module.checkPermission());
        module.requestPermission(permission);
        // Without overlay permission the request starts an activity for result with request code
        // 123, and the result handler answers Permission false.
        assertEquals(123, page().getNextStartedActivityForResult().requestCode);
        module.onActivityResult(123, 0, null);
        assertFalse(((JSONObject) answers.get(0)).getBooleanValue("Permission"));

        // Once overlays are allowed the same round trip answers true. The event count matches its
        // value after init, so the permission flow sends nothing to Host.
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(module.checkPermission());
        module.requestPermission(permission);
        module.onActivityResult(123, 0, null);
        assertTrue(((JSONObject) answers.get(1)).getBooleanValue("Permission"));
        assertEquals(initEvents, host.events.size());
    }

    @Test
    public void backAppDataIsReadOnce() {
        module.init(host.config(host.token), host.callback);
        // The first read returns the stored type and code. The second returns an empty type and
        // timestamp 0, so the data is consumed by being read.
        ClipBoardUtil.backApp(host.page, "buy", 8, "8");
        JSONObject first = module.getBackAppData(null);
        assertEquals("buy", first.getString("type"));
        assertEquals(8, first.getIntValue("code"));
        JSONObject second = module.getBackAppData(null);
        assertEquals("", second.getString("type"));
        assertEquals(0, second.getLongValue("timestamp"));
    }

    /**
     * Registers a settings activity for the bare action; with activity checks on, only intents for
     * such actions resolve, and any other start throws.
     */
    private void resolvable(String action) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = action;
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    @Test
    public void settingsScreensOpenWithTheirFallbacks() {
        module.init(host.config(host.token), host.callback);
        // No hidden settings page on this device: each falls back to the public screen.
        shadowOf(host.app).checkActivities(true);
        resolvable(Settings.ACTION_INPUT_METHOD_SETTINGS);
        resolvable(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        module.openInputSetting();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, page().getNextStartedActivity().getAction());
        module.openKeyboardSetting();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, page().getNextStartedActivity().getAction());
        module.openNoticeSetting(uniCallback);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(host.app).getNextStartedActivity().getAction());
        // openNoticeSetting answers true through the callback once it has started the screen.
        assertEquals(true, answers.get(0));

        // With checks off every intent starts, so each method's first choice is what gets
        // recorded.
        shadowOf(host.app).checkActivities(false);
        module.openAppSetting();
        assertEquals("package:" + host.app.getPackageName(), page().getNextStartedActivity().getDataString());
        module.openMiPrivacySafe();
        assertEquals("miui.intent.action.ELECTRIC_RISK", shadowOf(host.app).getNextStartedActivity().getAction());
        module.openMiPrivacySafe2();
        assertEquals("com.miui.permcenter.privacycenter.PrivacySafetyActivity",
                shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        module.openPrivacySafe();
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void keyboardStateAndSelection() {
        module.init(host.config(host.token), host.callback);
        assertFalse(module.isOpenKeyboard());
        assertFalse(module.isKeyboardSelected());
        // selectKeyboard is called before the service is enabled and made default; idling then
        // lets Main see the change and fire select_keyboard_event with code 0, both to Host and as
        // a global event.
        module.selectKeyboard();

        InputMethodManager imm = (InputMethodManager) host.app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(host.app.getPackageName(), MyInputMethodService.class.getName(), "AI键盘", null)));
        // The secure setting holds the input method id in ComponentName's short flattened form,
        // package then slash then class.
        String id = new ComponentName(host.app, MyInputMethodService.class).flattenToShortString();
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(host.sent("select_keyboard_event"));
        assertEquals("[select_keyboard_event{code=0}]", globalEvents.toString());
        assertTrue(module.isOpenKeyboard());
        module.isOpen(uniCallback);
        assertEquals(true, answers.get(0));
        assertTrue(module.isKeyboardSelected());

        module.isNotifyEnabled(uniCallback);
        // Only the number of answers is checked for isNotifyEnabled, showing that it answered
        // once.
        assertEquals(2, answers.size());
        assertFalse(module.hasScreenPrivacy());
        assertFalse(module.isHyper());
    }
}
