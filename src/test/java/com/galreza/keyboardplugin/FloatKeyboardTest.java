/*
 * Robolectric tests of the floating keyboard. Each test stores a config from Host, then starts
 * FloatKeyboard against Host's local backend. It clicks views inside the EasyFloat windows and
 * lets the main looper and the worker threads run through Host.waitFor. It then checks view state,
 * the toast text, the clipboard and the events sent to the host callback. Tests that restart the
 * keyboard close it first, and tearDown closes it again.
 */
package com.galreza.keyboardplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzf.easyfloat.EasyFloat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatKeyboardTest {
    private Host host;
    private FloatKeyboard keyboard;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Registered before any start, so every event the plugin sends lands in host.events.
        ClipBoardUtil.setEventCallBack(host.callback);
    }

    @After
    public void tearDown() {
        keyboard.close();
        // TAG3 holds the toast float, which is dismissed here so a toast from one test is not read
        // by the next.
        EasyFloat.dismiss(FloatKeyboard.TAG3);
        host.backend.stop();
    }

    /**
     * Writes the config with the given token, then creates, initialises and shows the keyboard; a
     * test that starts again closes the keyboard first.
     */
    private void start(String token) {
        host.store(host.config(token));
        keyboard = FloatKeyboard.getInstance(host.page, host.callback);
        keyboard.updateContext(host.page);
        keyboard.init();
        keyboard.show();
    }

    private View icon() {
        return EasyFloat.getFloatView(FloatKeyboard.TAG);
    }

    private View panel() {
        return EasyFloat.getFloatView(FloatKeyboard.TAG2);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String toast() {
        // Returns null while no toast float exists.
        View toast = EasyFloat.getFloatView(FloatKeyboard.TAG3);
        return toast == null ? null : text(toast, R.id.toastT);
    }

    /** Opens the panel from the change bar and pastes the clipboard text into it. */
    private void openAndPaste(String clip) throws Exception {
        // The panel is opened before the clip is copied, and the editL click is what pastes the
        // clip into it.
        icon().findViewById(R.id.change_float).performClick();
        host.copy(clip);
        panel().findViewById(R.id.editL).performClick();
    }

    private void waitForReply() throws Exception {
        // Waits until loading has ended and the reply holds the expected phrase, then settles so
        // the request thread's last posts have run.
        host.waitFor(() -> !FloatKeyboard.Loading && text(panel(), R.id.aiT).contains("我懂你的意思"));
        settle();
    }

    /** Lets the requests' threads end and their last posts run. */
    private void settle() throws Exception {
        // Ten rounds of a 30 ms sleep followed by 50 ms of looper time give about 300 ms of real
        // time and 500 ms of looper time.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void iconShowsTheChangeBarAndOpensThePanel() {
        start(host.token);
        // The change bar starts visible, and a tap on the icon hides it.
        assertEquals(View.VISIBLE, icon().findViewById(R.id.change_bar).getVisibility());
        icon().findViewById(R.id.float_icon).performClick();
        assertEquals(View.GONE, icon().findViewById(R.id.change_bar).getVisibility());
        icon().findViewById(R.id.change_float).performClick();
        assertNotNull(panel());
        // With a valid token, the login layout stays hidden.
        assertEquals(View.GONE, panel().findViewById(R.id.loginL).getVisibility());

        // Started by the keyboard, the float holds the application's context; settings still open.
        keyboard.updateContext(host.app);
        FloatKeyboard.openAppSetting();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host.app).getNextStartedActivity().getAction());
    }

    @Test
    public void pasteFillsTheTextTheSuggestionsAndTheStyledReply() throws Exception {
        start(host.token);
        openAndPaste("今天好累");
        waitForReply();
        assertEquals("今天好累", text(panel(), R.id.editText));
        // The first style, 幽默, answers first, and the reply quotes the pasted text.
        assertTrue(text(panel(), R.id.aiT).startsWith("【幽默】关于“今天好累”"));
        RecyclerView list = panel().findViewById(R.id.listView);
        // The suggestion list fills in on its own request, so it is awaited separately.
        host.waitFor(() -> list.getAdapter().getItemCount() == 3);

        // Another style asks again.
        RecyclerView grid = panel().findViewById(R.id.recycler_view);
        // A tap on the second style sets the index to 1 and brings a reply labelled with that
        // style.
        Host.item(grid, 1).performClick();
        assertEquals(1, FloatKeyboard.index);
        host.waitFor(() -> !FloatKeyboard.Loading && text(panel(), R.id.aiT).startsWith("【温柔】"));
        assertTrue(host.sent("ai"));

        // A suggestion tapped goes on the clipboard and is reported with its id; a reply that is
        // streaming meanwhile goes on.
        FloatKeyboard.Loading = true;
        Host.item(list, 0).performClick();
        // The looper runs briefly to show that the suggestion tap does not reset Loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(FloatKeyboard.Loading);
        FloatKeyboard.Loading = false;
        host.waitFor(() -> "先共情：今天好累".equals(host.clipboard()));
        // The copy event reports code 1.
        assertEquals(1, (int) host.last("copy").getInteger("code"));
        host.waitFor(() -> "复制成功".equals(toast()));

        // Clear empties the panel.
        panel().findViewById(R.id.clearButton).performClick();
        assertEquals("", text(panel(), R.id.editText));
        assertEquals("", text(panel(), R.id.aiT));
        assertEquals(View.VISIBLE, panel().findViewById(R.id.editL).getVisibility());

        // Collapse hides the panel and shows the icon.
        panel().findViewById(R.id.swith).performClick();
        // Collapse toggles the parent of each float view, so the parents' visibility is what gets
        // checked.
        assertEquals(View.GONE, ((View) panel().getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) icon().getParent()).getVisibility());
    }

    @Test
    public void withoutTokenTheLoginLayoutShowsAndPasteAsksToLogIn() throws Exception {
        // An empty token shows the login layout, and pasting then sends a login event with code -1
        // and closes the panel.
        start("");
        icon().findViewById(R.id.change_float).performClick();
        assertEquals(View.VISIBLE, panel().findViewById(R.id.loginL).getVisibility());
        panel().findViewById(R.id.editL).performClick();
        assertTrue(host.events.stream().anyMatch(e -> "login".equals(e.getString("type")) && e.getIntValue("code") == -1));
        assertNull(panel());
    }

    @Test
    public void listAnswersOfTheBackendAreHandled() throws Exception {
        // -100: the token is no longer accepted, so the panel goes back to the login layout.
        start("unknown-token");
        openAndPaste("在吗");
        host.waitFor(() -> host.sent("login"));
        host.waitFor(() -> panel().findViewById(R.id.loginL).getVisibility() == View.VISIBLE);
        settle();
        keyboard.close();

        // -10: free uses are spent; the list sends the user to the VIP page.
        host.backend.setUses(host.token, 0);
        start(host.token);
        openAndPaste("在吗");
        host.waitFor(() -> host.sent("openvip"));
        assertEquals(-10, (int) host.last("search").getInteger("code"));
        settle();
        keyboard.close();

        // -1: the error toast.
        host.backend.setUses(host.token, 3);
        start(host.token);
        // Pasting a single space makes the search answer -1, which shows the error toast.
        openAndPaste(" ");
        host.waitFor(() -> "发生错误了".equals(toast()));
        assertEquals(-1, (int) host.last("search").getInteger("code"));
    }

    @Test
    public void changeBarSearchAndDeepSeekSendTheClipboardText() throws Exception {
        start(host.token);
        host.copy("周末去哪");
        icon().findViewById(R.id.change_search).performClick();
        host.waitFor(() -> host.sent("float_search"));
        assertEquals("周末去哪", host.last("float_search").getString("msg"));
        icon().findViewById(R.id.deep_seek).performClick();
        host.waitFor(() -> host.sent("deep_seek"));
        assertEquals("周末去哪", host.last("deep_seek").getString("msg"));

        // With the clipboard empty, search shows the copy-first toast and Loading stays false.
        host.copy("");
        icon().findViewById(R.id.change_search).performClick();
        host.waitFor(() -> "请先复制Ta说的话".equals(toast()));
        assertFalse(FloatKeyboard.Loading);
    }
}
