/*
 * Robolectric tests of the screenshot-recognition flow, from the keyboard float's screenshot
 * button through the projection consent and the capture to the ShituFloat recognition window and
 * its member window. setUp wires shared state in a fixed order: the host's stored config and
 * members, the doc folder that screenshots are saved to, the event callback, a ScreenMirror as the
 * capture device, then the shown keyboard float and a newly built ShituFloat. Each test starts
 * with screenshot(), which answers the consent with OK or CANCELED. The tests then poll with
 * host.waitFor, because the window and the server's answers appear asynchronously.
 */
package com.galreza.keyboardplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzf.easyfloat.EasyFloat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import capture.ScreenMirror;

@RunWith(RobolectricTestRunner.class)
public class ShituTest {
    private Host host;
    /**
     * Folder that ClipBoardUtil is told to use as the doc path; the first test expects exactly one
     * .png to land here after a capture.
     */
    private File docFolder;

    @Before
    public void setUp() throws Exception {
        // As Android 14 does for an app that targets 34, a receiver must say whether it is exported.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        host = new Host();
        host.store(host.config(host.token));
        host.storeMembers();
        docFolder = new File(host.app.getFilesDir(), "doc");
        ClipBoardUtil.saveDocPathToCache(host.app, docFolder.getPath());
        ClipBoardUtil.setEventCallBack(host.callback);
        // The capture device is swapped for ScreenMirror, so a capture draws this app's own
        // windows instead of needing a real screen projection.
        ScreenCaptureService.device = new ScreenMirror();
        // screenshot() later looks up the float view under FloatKeyboard.TAG, so the keyboard
        // float must be shown before any test runs.
        FloatKeyboard keyboard = FloatKeyboard.getInstance(host.page, host.callback);
        keyboard.updateContext(host.page);
        keyboard.init();
        keyboard.show();
        // The singleton outlives the test's application, as it outlives a page in the app.
        ReflectionHelpers.setStaticField(ShituFloat.class, "instance", null);
        // After the reset, getInstance builds a new ShituFloat tied to this test's page and
        // callback.
        ShituFloat.getInstance(host.page, host.callback).init();
    }

    @After
    public void tearDown() {
        // EasyFloat keeps its windows in a static map by tag, so windows left open here would make
        // the next test's show() refuse the same tags.
        FloatKeyboard.getInstance(host.app, null).close();
        EasyFloat.dismiss(ShituFloat.TAG);
        EasyFloat.dismiss(ShituFloat.TAG_MEMBER);
        // Stopping the backend frees its port and threads before the next test starts a new one.
        host.backend.stop();
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    /** Taps the change bar's screenshot button, answers the capture request and closes the consent screen. */
    private void screenshot(int answer) {
        EasyFloat.getFloatView(FloatKeyboard.TAG).findViewById(R.id.jietu_fenxi).performClick();
        // Lets the click's posted work run before the activity it started is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Intent started = shadowOf(host.app).getNextStartedActivity();
        ActivityController<ProjectionPermissionActivity> controller = Robolectric.buildActivity(ProjectionPermissionActivity.class, started).setup();
        Activity request = controller.get();
        // The permission activity asks for consent itself; the answer code is fed back as that
        // request's result.
        ShadowActivity.IntentForResult consent = shadowOf(request).getNextStartedActivityForResult();
        shadowOf(request).receiveResult(consent.intent, answer, new Intent());
        // The activity must finish once it has its answer, whether it was OK or CANCELED.
        assertTrue(request.isFinishing());
        controller.pause().stop().destroy();
    }

    private View window() {
        return EasyFloat.getFloatView(ShituFloat.TAG);
    }

    private View style(int index) {
        // The style buttons are the children of the first child of shituViewPage, so index 1 is
        // the second style.
        return ((ViewGroup) ((ViewGroup) window().findViewById(R.id.shituViewPage)).getChildAt(0)).getChildAt(index);
    }

    private String reply(int index) {
        RecyclerView messages = window().findViewById(R.id.shitu_messages);
        // Reads the message text from the adapter's data list, not from the views, so it does not
        // depend on layout.
        return ((ShituMessageAdapter) messages.getAdapter()).getDataList().get(index).getContent();
    }

    @Test
    public void screenshotEndsAsAPngInTheRecognitionWindow() throws Exception {
        screenshot(Activity.RESULT_OK);
        // The recognition window is created only after the capture has been handled, so its
        // arrival is polled for.
        host.waitFor(() -> window() != null);
        File[] pngs = docFolder.listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, pngs.length);
        assertNotNull(((ImageView) window().findViewById(R.id.shitu_image)).getDrawable());
        // Content views sit inside the EasyFloat frame, so visibility is read from the parent;
        // GONE there means the keyboard float was hidden during the capture.
        assertEquals(View.GONE, ((View) EasyFloat.getFloatView(FloatKeyboard.TAG).getParent()).getVisibility());
    }

    @Test
    public void aStyleAsksAboutTheUploadedScreenshotAndTheReplyIsCopied() throws Exception {
        screenshot(Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Runs the services that the capture started; the upload only begins after this.
        Host.runStartedServices();
        // Before the upload's answer reaches the window, a style only shows the toast line.
        style(0).performClick();
        assertEquals(View.VISIBLE, window().findViewById(R.id.shituToast).getVisibility());

        // The loading text switches to one starting with 识别完成 once the upload's answer has reached
        // the window; style taps after that go to chat.
        host.waitFor(() -> ((TextView) window().findViewById(R.id.shitu_loading_text)).getText().toString().startsWith("识别完成"));
        style(1).performClick();
        host.waitFor(() -> reply(0).contains("看了截图"));
        // The backend wraps the style it is sent in 【】, so this prefix shows that the second
        // style's name was sent with the chat.
        assertTrue(reply(0).startsWith("【温柔】"));
        // On a 2400 px tall screen the reply and the copy button are within it.
        window().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST));
        window().layout(0, 0, 1080, window().getMeasuredHeight());
        assertTrue(window().findViewById(R.id.shitu_btn_copy).getBottom() <= 2400);

        window().findViewById(R.id.shitu_btn_copy).performClick();
        // The copied text reaches the clipboard asynchronously, so it is polled until it equals
        // the first reply.
        host.waitFor(() -> reply(0).equals(host.clipboard()));
    }

    @Test
    public void spentFreeUsesOpenTheMemberWindow() throws Exception {
        // With no uses left, the backend's shitu_chat refuses the chat, which leads the app to the
        // member window.
        host.backend.setUses(host.token, 0);
        screenshot(Activity.RESULT_OK);
        host.waitFor(() -> window() != null && ((TextView) window().findViewById(R.id.shitu_loading_text)).getText().toString().startsWith("识别完成"));
        style(0).performClick();
        host.waitFor(() -> EasyFloat.getFloatView(ShituFloat.TAG_MEMBER) != null);
        assertEquals("您试用次数已经用完", reply(0));

        View member = EasyFloat.getFloatView(ShituFloat.TAG_MEMBER);
        LinearLayout plans = member.findViewById(R.id.shitu_memberships_layout);
        assertEquals(2, plans.getChildCount());
        plans.getChildAt(1).performClick();
        member.findViewById(R.id.member_buy).performClick();
        // The buy request recorded last by the host must carry code 8 after the second plan is
        // chosen.
        assertEquals(8, (int) host.last("buy").getInteger("code"));
    }

    @Test
    public void aRefusedCaptureShowsTheFloatIconAgain() throws Exception {
        screenshot(Activity.RESULT_CANCELED);
        // After a refused capture the keyboard float's frame is visible again, and no recognition
        // window is opened.
        assertEquals(View.VISIBLE, ((View) EasyFloat.getFloatView(FloatKeyboard.TAG).getParent()).getVisibility());
        host.waitFor(() -> true);
        assertNull(window());
    }
}
