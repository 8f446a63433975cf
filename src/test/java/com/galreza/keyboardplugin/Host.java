/*
 * Builds the environment for the keyboard plugin tests: a local BackendServer with a known salt
 * and one issued token, a started Activity registered as the app's launcher, and a config JSON
 * that points every URL at that server. It also keeps a copy-on-write list of the events the
 * plugin sends. Helpers write the config to the "data" shared preferences, set and read the
 * clipboard, and run started services. Others lay out RecyclerView rows and poll a condition while
 * advancing the main looper in step with real time.
 */
package com.galreza.keyboardplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The host's part in the tests: the page, the backend stand-in, the init JSON, the events. */
class Host {
    /**
     * The same salt goes to the server and into the config, since requests sign their time with
     * the salt.
     */
    static final String SALT = "test-salt";
    final Application app = RuntimeEnvironment.getApplication();
    final BackendServer backend = new BackendServer(SALT);
    final String base;
    final String token;
    final Activity page;
    /**
     * Copy-on-write, so sent and last can stream over the list while events are still being added.
     */
    final List<JSONObject> events = new CopyOnWriteArrayList<>();
    final JSCallback callback = new JSCallback() {
        public void invoke(Object data) { events.add((JSONObject) data); }
        public void invokeAndKeepAlive(Object data) { events.add((JSONObject) data); }
    };

    Host() throws Exception {
        // Frames run as the clock is advanced, so an animation does not move the clock by itself.
        ShadowChoreographer.setPaused(true);
        // start returns the server's base address, and every URL in the config is built on it.
        base = backend.start();
        token = backend.issueToken();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // The uni-app host is the app's launcher, which backApp brings back.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(page.getComponentName());
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(page.getComponentName(), launcher);
    }

    /**
     * The parameter shadows the token field, so start("") produces a config with an empty token.
     */
    JSONObject config(String token) {
        JSONObject config = new JSONObject();
        config.put("token", token);
        config.put("salt", SALT);
        config.put("ai_url", base + "/float/ai");
        config.put("search_url", base + "/float/search");
        config.put("key_ai_url", base + "/key/ai");
        config.put("ai_huashu_url", base + "/huashu/list");
        config.put("ai_huashu_gen_url", base + "/huashu/gen");
        config.put("prologue_url", base + "/prologue");
        config.put("ai_domain", base);
        config.put("love_value", 88);
        config.put("time", 1);
        // Three styles get style_id 1 to 3 with custom_id 0, in order, so the first style is the
        // one the tests expect to answer first.
        JSONArray styles = new JSONArray();
        String[][] names = {{"幽默", "😄"}, {"温柔", "🌸"}, {"高冷", "❄"}};
        for (int i = 0; i < names.length; i++) {
            JSONObject style = new JSONObject();
            style.put("title", names[i][0]);
            style.put("emoji", names[i][1]);
            style.put("style_id", i + 1);
            style.put("custom_id", 0);
            styles.add(style);
        }
        config.put("styles", styles);
        JSONArray cates = new JSONArray();
        // Two prologue categories, with type_id 1 and 2.
        for (int i = 1; i <= 2; i++) {
            JSONObject cate = new JSONObject();
            cate.put("type_id", i);
            cate.put("title", "分类" + i);
            cates.add(cate);
        }
        config.put("prologue_cate", cates);
        return config;
    }

    void store(JSONObject config) {
        // commit writes synchronously, so the config is stored before the keyboard starts.
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("value", config.toJSONString()).commit();
    }

    void storeMembers() {
        // Two member levels, each with an id, a name, a price and a cost.
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("member_config",
                "{\"list\":[{\"id\":7,\"level_name\":\"月卡\",\"price\":19,\"cost\":30},"
                        + "{\"id\":8,\"level_name\":\"年卡\",\"price\":68,\"cost\":98}]}").commit();
    }

    void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", text));
    }

    String clipboard() {
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Returns null when there is no clip; a clip whose text is null comes back as the string
        // "null".
        return clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
    }

    /** Runs the services that were started, as Android would. */
    static void runStartedServices() {
        Intent started;
        // Drains the queue of started services, including any started while an earlier one runs,
        // and gives each onStartCommand with flags 0 and startId 1.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                // The class is loaded by the intent's component name; a class that is not found
                // fails the test.
                Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, started).create().get().onStartCommand(started, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The row at a position, laid out as a screen would. */
    static View item(RecyclerView list, int position) {
        // Width is exactly 1080 px and height at most 2000 px, so only rows that fit within that
        // height get a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Lets the main looper, the services and the worker threads run until the condition holds. The
     * looper's clock moves with real time, as the app's delays expect of its worker threads.
     */
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up with an AssertionError after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            runStartedServices();
            long start = System.nanoTime();
            Thread.sleep(10);
            // The looper advances by the real time the sleep took, for example 12 ms when a 10 ms
            // sleep overruns, so posted delays match the worker threads' pace.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(System.nanoTime() - start));
        }
    }

    boolean sent(String type) {
        // An event matches on either its "type" or its "event" key.
        return events.stream().anyMatch(e -> type.equals(e.getString("type")) || type.equals(e.getString("event")));
    }

    JSONObject last(String type) {
        // Searches backwards, so the latest matching event is returned, or null when none matches.
        for (int i = events.size() - 1; i >= 0; i--) {
            JSONObject e = events.get(i);
            if (type.equals(e.getString("type")) || type.equals(e.getString("event"))) return e;
        }
        return null;
    }
}
