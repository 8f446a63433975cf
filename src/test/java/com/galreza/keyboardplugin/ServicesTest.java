/*
 * Robolectric tests for the clipboard services driven through ClipboardServiceHelper, the overlay
 * service's foreground notice, and two activities. The helper starts a service and reports through
 * a callback. Host.runStartedServices runs those services, and idling the main looper 300 ms lets
 * the helper's delayed check deliver the result. Results go into lists, so one assert shows both
 * which callback fired and how many times.
 */
package com.galreza.keyboardplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * All helpers and services in these tests run on the Robolectric application rather than an
     * activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** Runs the services that the helper started, then lets the helper's delayed check fire. */
    private void runStartedServices() {
        Host.runStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void writeServiceCopiesAndReportsThroughTheHelper() {
        List<String> results = new ArrayList<>();
        ClipboardServiceHelper.writeClipboard(app, "你好", new ClipboardServiceHelper.ClipboardWriteCallback() {
            public void onClipboardWriteSuccess() { results.add("success"); }
            public void onClipboardWriteError() { results.add("error"); }
        });
        runStartedServices();
        assertEquals("[success]", results.toString());
        // The clip's first item must hold the exact text written, not only a success report.
        assertEquals("你好", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void writeServiceLeavesNoFlagForEmptyText() {
        List<String> results = new ArrayList<>();
        // Empty text calls neither callback and leaves no KEY_CLIPBOARD value in the PREF_NAME
        // preferences.
        ClipboardServiceHelper.writeClipboard(app, "", new ClipboardServiceHelper.ClipboardWriteCallback() {
            public void onClipboardWriteSuccess() { results.add("success"); }
            public void onClipboardWriteError() { results.add("error"); }
        });
        runStartedServices();
        assertTrue(results.isEmpty());
        assertNull(app.getSharedPreferences(ClipboardWriteService.PREF_NAME, 0)
                .getString(ClipboardWriteService.KEY_CLIPBOARD, null));
    }

    @Test
    public void readServiceHandsTheClipboardTextToTheHelper() throws Exception {
        clipboard().setPrimaryClip(ClipData.newPlainText("l", "复制的内容"));
        List<String> results = new ArrayList<>();
        ClipboardServiceHelper.ClipboardReadCallback callback = new ClipboardServiceHelper.ClipboardReadCallback() {
            public void onClipboardReadSuccess(String content) { results.add(content); }
            public void onClipboardReadError() { results.add("error"); }
        };
        ClipboardServiceHelper.readClipboard(app, callback);
        runStartedServices();
        assertEquals("[复制的内容]", results.toString());

        // A clipboard with an empty clip answers "" as success.
        clipboard().setPrimaryClip(ClipData.newPlainText("l", ""));
        ClipboardServiceHelper.readClipboard(app, callback);
        runStartedServices();
        // results keeps growing across reads, so each assert shows the whole history; the empty
        // clip adds an empty string as a success.
        assertEquals("[复制的内容, ]", results.toString());

        // A service that starts after the helper's first check is still waited for.
        clipboard().setPrimaryClip(ClipData.newPlainText("l", "晚到的内容"));
        ClipboardServiceHelper.readClipboard(app, callback);
        // 250 ms of idling lets the helper's first check pass before the service has run, and the
        // result must still arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        runStartedServices();
        assertEquals("[复制的内容, , 晚到的内容]", results.toString());

        // A link holds no text: it reads as empty, not as the word "null".
        clipboard().setPrimaryClip(ClipData.newRawUri("l", Uri.parse("content://a/b")));
        ClipboardServiceHelper.readClipboard(app, callback);
        runStartedServices();
        assertEquals("[复制的内容, , 晚到的内容, ]", results.toString());
        assertEquals("", ClipBoardUtil.paste(app));
    }

    @Test
    public void overlayServiceShowsItsForegroundNotice() {
        // Creating the service and sending one start command, flags 0 and startId 1, is enough for
        // it to post its foreground notification on channel "capture".
        OverlayService service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        Notification notice = shadowOf(service).getLastForegroundNotification();
        assertEquals("截屏前台服务通知", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("capture", notice.getChannelId());
    }

    @Test
    public void pickerActivityOpensWithoutContent() {
        // setup runs the activity through create, start and resume with no intent extras; it must
        // still be open afterwards.
        ActivityController<KeyboardPickerActivity> controller =
                Robolectric.buildActivity(KeyboardPickerActivity.class).setup();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void nativePageClosesItselfAfterOneSecond() {
        NativePageActivity page = Robolectric.buildActivity(NativePageActivity.class).setup().get();
        // 900 ms is too early for the page to finish, and 200 more takes it past one second, when
        // it must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(page.isFinishing());
    }
}
