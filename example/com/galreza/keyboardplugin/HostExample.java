/*
 * Drives the keyboard plugin and the ad-conversion module under Robolectric the way a uni-app page
 * and Android would, printing every callback and return value so the run can be read from standard
 * output. It first registers the page Activity as the launcher and sets a device id. It then
 * builds a WXSDKInstance whose global events print, and starts a local BackendServer whose base
 * URL is written into each endpoint of the keyboard's config. The plugin's JS methods are called
 * in page order, init before the rest; then the input method service is created by hand, bound to
 * an EditText and clicked through. The backend is stopped last, so every call that reaches it must
 * come before.
 */
package com.galreza.keyboardplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.ads.convert.BDConvert;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import backend.BackendServer;

/**
 * Plays the uni-app host's part: a page Activity, a stand-in instance with it as context, the
 * modules attached to it, and their JS methods called as a page would, printing every answer;
 * then Android's part: it starts the input method and types with it into a field of the page.
 * Run: mvn -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * The host Activity; it is the context of instance and so of every attached module.
     */
    private Activity page;
    private WXSDKInstance instance;

    /**
     * Builds a callback that prints each answer tagged with the method name; "->" marks a one-shot
     * invoke and "=>" a kept-alive one, so repeated answers can be told apart in the output.
     */
    private JSCallback printer(String method) {
        return new JSCallback() {
            public void invoke(Object data) { System.out.println(method + " -> " + data); }
            public void invokeAndKeepAlive(Object data) { System.out.println(method + " => " + data); }
        };
    }

    /**
     * Same printing callback for methods that take the uni-app callback type instead of the weex
     * one.
     */
    private UniJSCallback uniPrinter(String method) {
        return new UniJSCallback() {
            public void invoke(Object data) { System.out.println(method + " -> " + data); }
            public void invokeAndKeepAlive(Object data) { System.out.println(method + " => " + data); }
        };
    }

    /**
     * Points both instance fields of the module at the shared instance before any of its methods
     * run, and returns the module so it can be created and attached in one expression.
     */
    private <T extends WXModule> T attach(T module) {
        module.mWXSDKInstance = instance;
        module.mUniSDKInstance = instance;
        return module;
    }

    /** Lets the page's main thread and the modules' worker threads run for a while. */
    private static void run(long millis) throws InterruptedException {
        // Each pass advances the main looper's clock by 50 ms, then sleeps 10 ms of real time, so
        // posted main-thread work runs on simulated time while worker threads get real time;
        // run(100) makes two passes and run(1500) thirty.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        // setup() takes the Activity through create, start and resume, so the page is resumed
        // before any module sees it.
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // The host is the app's launcher, which the plugin brings back with its events.
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(page.getComponentName());
        // A MAIN/LAUNCHER filter is what lets the package manager resolve the page as the app's
        // launch activity.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(page.getComponentName(), launcher);
        // The device's id, which Robolectric leaves unset.
        Settings.Secure.putString(page.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a0e71d4b3a8");
        // The anonymous subclass prints global events instead of delivering them to JS, so events
        // the plugin fires appear in the output.
        instance = new WXSDKInstance(page) {
            @Override
            public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
                System.out.println("globalEvent " + eventName + " " + params);
            }
        };
        // The server is given the same salt that config carries below.
        BackendServer backend = new BackendServer("example-salt");
        // start() returns the base URL on which every endpoint in config is built.
        String base = backend.start();

        // The keyboard plugin, configured as the app's page does after sign-in.
        JSONObject config = JSONObject.parseObject("{\"salt\":\"example-salt\",\"gender\":1,\"love_value\":86,\"time\":1,"
                + "\"styles\":[{\"title\":\"幽默\",\"emoji\":\"😄\",\"style_id\":1,\"custom_id\":0},"
                + "{\"title\":\"温柔\",\"emoji\":\"🌸\",\"style_id\":2,\"custom_id\":0}],"
                + "\"prologue_cate\":[{\"type_id\":1,\"title\":\"开场\"}]}");
        // The token is issued by the running backend, and the same token is passed to login later.
        config.put("token", backend.issueToken());
        config.put("ai_url", base + "/float/ai");
        config.put("search_url", base + "/float/search");
        config.put("key_ai_url", base + "/key/ai");
        config.put("ai_huashu_url", base + "/huashu/list");
        config.put("ai_huashu_gen_url", base + "/huashu/gen");
        config.put("prologue_url", base + "/prologue");
        config.put("ai_domain", base);
        Main keyboard = attach(new Main());
        keyboard.init(config, printer("init"));
        keyboard.init_member(JSONObject.parseObject("{\"list\":[{\"id\":7,\"level_name\":\"月卡\",\"price\":19,\"cost\":30}]}"), null);
        keyboard.init_huashu();
        System.out.println("checkPermission = " + keyboard.checkPermission());
        keyboard.requestPermission(printer("requestPermission"));
        // Calls the plugin back as the system would on returning from the permission screen with
        // RESULT_OK.
        keyboard.onActivityResult(123, Activity.RESULT_OK, null);
        keyboard.show(null, null);
        keyboard.showBig();
        // Lets main-thread work queued by show and showBig run before login.
        run(100);
        keyboard.login(config.getString("token"));
        System.out.println("isOpenKeyboard = " + keyboard.isOpenKeyboard());
        keyboard.isOpen(uniPrinter("isOpen"));
        System.out.println("isKeyboardSelected = " + keyboard.isKeyboardSelected());
        keyboard.isNotifyEnabled(uniPrinter("isNotifyEnabled"));
        System.out.println("hasScreenPrivacy = " + keyboard.hasScreenPrivacy());
        System.out.println("isHyper = " + keyboard.isHyper());
        keyboard.openInputSetting();
        keyboard.openNoticeSetting(uniPrinter("openNoticeSetting"));
        keyboard.selectKeyboard();
        run(1500);

        // Android starts the input method and connects it to a field of the page.
        EditText field = new EditText(page);
        // The service is created outside a real input binding; the two reflected fields below
        // supply what the framework would otherwise set.
        MyInputMethodService ime = Robolectric.buildService(MyInputMethodService.class).create().get();
        // On a device the service's own context inflates its views (android:onClick handlers).
        ReflectionHelpers.setField(ime, "mInflater", LayoutInflater.from(page.getApplication()).cloneInContext(ime));
        View view = ime.onCreateInputView();
        EditorInfo info = new EditorInfo();
        // Ties the service's input connection to the EditText, so text the keyboard commits lands
        // in field.
        ReflectionHelpers.setField(ime, "mStartedInputConnection", field.onCreateInputConnection(info));
        ime.onStartInputView(info, false);
        ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "今天加班好累"));
        view.findViewById(R.id.copyText).performClick();
        ViewPager styles = view.findViewById(R.id.viewPage);
        ((ViewGroup) ((MyAdapter) styles.getAdapter()).mListView.get(0)).getChildAt(0).performClick();
        run(1500);
        System.out.println("keyboard typed: " + field.getText());
        view.findViewById(R.id.logo).performClick();
        run(200);
        System.out.println("getBackAppData = " + keyboard.getBackAppData(null));
        keyboard.close();

        // The ad-conversion module, its attribution address pointed at the backend stand-in.
        System.setProperty("oceanengine.attribution_url", base + "/sdk/app/attribution");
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
        // Prints the events the conversion SDK object recorded from the calls above.
        System.out.println("conversion SDK stand-in was told: " + BDConvert.INSTANCE.events);

        com.solravex.imemodule.Main later = attach(new com.solravex.imemodule.Main());
        System.out.println("imemodule.init = " + later.init(new JSONObject(), printer("imemodule.init")));
        // Stopped only after the last module call, since the requests above all go to it.
        backend.stop();
    }
}
