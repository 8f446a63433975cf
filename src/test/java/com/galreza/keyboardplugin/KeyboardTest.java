/*
 * Robolectric tests that drive MyInputMethodService the way the system would. Each test stores a
 * config through Host, builds the service, inflates its input view and connects it to an EditText.
 * It then clicks keys, tabs and style buttons and checks the field text, the toast line or which
 * panel is visible. Answers from Host's backend are awaited with host.waitFor, while timed UI work
 * such as the tab slider and key repeat is advanced by idling the main looper. Static state on
 * MyInputMethodService outlives a test, so setUp resets it, and tearDown closes floating views and
 * stops the backend.
 */
package com.galreza.keyboardplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzf.easyfloat.EasyFloat;
import com.solravex.imemodule.entity.DefaultBtn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private Host host;
    private MyInputMethodService service;
    private View keyboard;
    private EditText field;
    /**
     * Collects the action ids the field's editor-action listener receives, so the key test can
     * check that the send key delivered IME_ACTION_SEND.
     */
    private final List<Integer> editorActions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // ClipBoardUtil's event callback is static, so it is pointed at this test's Host;
        // otherwise events would reach the previous test's Host.
        ClipBoardUtil.setEventCallBack(host.callback);
        // huashuTypeDataList, huashuList and optionIndex are static and would otherwise carry the
        // last test's scripts and chosen tab into this one; optionIndex 0 is the first tab, and
        // choosing the centre tab later moves it to 1.
        MyInputMethodService.huashuTypeDataList.clear();
        MyInputMethodService.huashuList = new JSONArray();
        MyInputMethodService.optionIndex = 0;
    }

    @After
    public void tearDown() {
        // Closes any floating keyboard and the TAG3 float a test opened, so the next test starts
        // with none showing.
        FloatKeyboard.getInstance(host.app, null).close();
        EasyFloat.dismiss(FloatKeyboard.TAG3);
        host.backend.stop();
    }

    /** Starts the keyboard as Android does, with an editor of the page connected. */
    private void startKeyboard(JSONObject config) {
        // Config and member plans are stored before the service is built; the member test reads
        // the plans right after onCreateInputView with no further step.
        host.store(config);
        host.storeMembers();
        field = new EditText(host.page);
        // The lambda returns the result of add, which is true, so every editor action counts as
        // handled.
        field.setOnEditorActionListener((v, actionId, event) -> editorActions.add(actionId));
        service = Robolectric.buildService(MyInputMethodService.class).create().get();
        // On a device the service's own context inflates its views, so android:onClick finds the
        // service's handlers; Robolectric attaches services to the application's context.
        ReflectionHelpers.setField(service, "mInflater", LayoutInflater.from(host.app).cloneInContext(service));
        keyboard = service.onCreateInputView();
        EditorInfo info = new EditorInfo();
        // No real editor binds to a service built by Robolectric, so the connection is set by
        // hand. Text the keyboard commits then lands in field, and onStartInputView runs after so
        // the view starts against this connection.
        ReflectionHelpers.setField(service, "mStartedInputConnection", field.onCreateInputConnection(info));
        service.onStartInputView(info, false);
    }

    private String fieldText() {
        return field.getText().toString();
    }

    private void click(int id) {
        keyboard.findViewById(id).performClick();
    }

    /** Taps a tab of the laid-out keyboard, lets the slider move, and checks it sits under the tab. */
    private void chooseTab(int id) {
        // The slider's position only means something after layout, so the keyboard is measured
        // 1080 px wide, with height up to 2400, and laid out before the click.
        keyboard.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST));
        keyboard.layout(0, 0, 1080, keyboard.getMeasuredHeight());
        click(id);
        // 25 frames of 16 ms give the slider 400 ms of main-looper time to finish moving.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        View slider = keyboard.findViewById(R.id.slider);
        View tab = keyboard.findViewById(id);
        // The slider's drawn x is its layout left plus translationX; a delta of 0 demands it match
        // the tab's left edge exactly.
        assertEquals(tab.getLeft(), slider.getLeft() + slider.getTranslationX(), 0);
        assertEquals(tab.getWidth(), slider.getWidth());
    }

    private DefaultBtn styleButton(int index) {
        ViewPager pager = keyboard.findViewById(R.id.viewPage);
        // Style buttons sit on the first page of the style ViewPager; MyAdapter.mListView holds
        // the page views, and index counts buttons within that page.
        ViewGroup page = (ViewGroup) ((MyAdapter) pager.getAdapter()).mListView.get(0);
        return (DefaultBtn) page.getChildAt(index);
    }

    private void touch(View v, int action, long downTime) {
        // The pointer is at (1,1) with meta state 0. Passing the same downTime for DOWN and UP
        // makes them one gesture, while the event time is always now.
        v.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    @Test
    public void replyAndPolishTabsStreamTheStyledReplyIntoTheField() throws Exception {
        JSONObject config = host.config(host.token);
        JSONArray styles = config.getJSONArray("styles");
        // Seven more styles, ids 4 to 10, are appended to the config's own, giving ten styles,
        // enough for the two-page case at the end.
        for (int i = 4; i <= 10; i++) {
            styles.add(JSONObject.parseObject("{\"title\":\"风格" + i + "\",\"emoji\":\"\",\"style_id\":" + i + ",\"custom_id\":0}"));
        }
        startKeyboard(config);

        // No pasted text yet: the keyboard's toast line asks for it.
        styleButton(0).performClick();
        assertEquals("请先粘贴Ta说的话", ((TextView) keyboard.findViewById(R.id.customToast)).getText().toString());

        host.copy("吃饭了吗");
        // Clicking copyText takes the clipboard text and shows it there; the style buttons use it
        // as the message to answer.
        click(R.id.copyText);
        assertEquals("吃饭了吗", ((TextView) keyboard.findViewById(R.id.copyText)).getText().toString());
        // The field is filled first, so the exact check below shows the reply replaces the old
        // content rather than adding to it.
        field.setText("旧内容");
        styleButton(1).performClick();
        // The reply is typed, and the button is ready again.
        host.waitFor(() -> fieldText().endsWith("我懂你的意思") && styleButton(1).img.getVisibility() == View.GONE);
        assertEquals("【温柔】关于“吃饭了吗”，可以这样回：我懂你的意思", fieldText());

        chooseTab(R.id.optionCenter);
        // The centre tab is tab 1, and its style buttons give the polished variant checked next.
        assertEquals(1, MyInputMethodService.optionIndex);
        host.copy("我想你了");
        click(R.id.copyText);
        styleButton(0).performClick();
        host.waitFor(() -> fieldText().endsWith("（润色）"));
        assertTrue(fieldText().startsWith("【幽默】关于“我想你了”"));

        // Ten styles make two pages; the dots follow the pager.
        host.waitFor(() -> ((LinearLayout) keyboard.findViewById(R.id.indicatorLayout)).getChildCount() == 2);
        ((ViewPager) keyboard.findViewById(R.id.viewPage)).setCurrentItem(1);
        LinearLayout dots = keyboard.findViewById(R.id.indicatorLayout);
        // After moving to page 1, the first dot is 12 wide and the second, now current, is 16.
        assertEquals(12, dots.getChildAt(0).getLayoutParams().width);
        assertEquals(16, dots.getChildAt(1).getLayoutParams().width);
    }

    @Test
    public void scriptsTabFiltersByTypeAndTypesGeneratedText() throws Exception {
        // The app loads the scripts through LoadHuashu (Main.init_huashu) before the keyboard opens.
        new LoadHuashu().loadData(host.app, host.config(host.token), null);
        // Both the six loaded scripts and the raw answer cached as ai_huashu in the "data"
        // preferences are awaited, so the keyboard opens with them ready.
        host.waitFor(() -> MyInputMethodService.huashuList.size() == 6
                && host.app.getSharedPreferences("data", 0).getString("ai_huashu", null) != null);
        startKeyboard(host.config(host.token));
        // Three types come out of those six scripts once the keyboard starts.
        assertEquals(3, MyInputMethodService.huashuTypeDataList.size());
        ViewPager pages = keyboard.findViewById(R.id.huashuPage);
        chooseTab(R.id.optionRight);
        assertEquals(View.VISIBLE, pages.getVisibility());

        RecyclerView types = keyboard.findViewById(R.id.huashuType);
        Host.item(types, 2).findViewById(R.id.huashu_type_button).performClick();
        // The first page is built straight from the adapter to read the grid that picking the
        // third type produced.
        ViewGroup grid = (ViewGroup) pages.getAdapter().instantiateItem(pages, 0);
        DefaultBtn first = (DefaultBtn) grid.getChildAt(0);
        assertEquals("💬关心1", first.tv.getText().toString());
        // Unused grid cells are hidden rather than removed; with this type the third cell is GONE.
        assertEquals(View.GONE, grid.getChildAt(2).getVisibility());

        first.performClick();
        host.waitFor(() -> fieldText().equals("【关心1】关心1"));
    }

    @Test
    public void openersLoadPageRefreshAndReplaceTheField() throws Exception {
        startKeyboard(host.config(host.token));
        click(R.id.hi);
        // The categories count is checked at once, while the items arrive later from the backend,
        // hence the wait.
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.hiView).getVisibility());
        ListView categories = keyboard.findViewById(R.id.categoryListView);
        assertEquals(2, categories.getAdapter().getCount());
        ListView items = keyboard.findViewById(R.id.conListView);
        host.waitFor(() -> items.getAdapter().getCount() == 3);

        // Scrolling to the end loads the next page.
        items.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 800, 2000);
        // No real fling happens here, so the list's scroll listener is read by reflection and told
        // the scroll went idle. With 3 items in a 2000 px list the end is in view, and the next
        // page brings the count to 6.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(items, "mOnScrollListener");
        scroll.onScrollStateChanged(items, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        host.waitFor(() -> items.getAdapter().getCount() == 6);

        // Another category, then refresh, start again at its first page.
        categories.performItemClick(categories, 1, 1);
        host.waitFor(() -> ((JSONObject) items.getAdapter().getItem(0)).getString("content").startsWith("分类2第1页"));
        click(R.id.refresh);
        host.waitFor(() -> items.getAdapter().getCount() == 3);

        field.setText("原来的话");
        // Even with the caret inside the old text, tapping item 2 replaces the whole field with
        // that item's content.
        field.setSelection(4);
        items.performItemClick(items, 2, 2);
        assertEquals("分类2第1页第3条", fieldText());
    }

    @Test
    public void memberViewListsThePlansAndBuySendsTheChosenOne() throws Exception {
        startKeyboard(host.config(host.token));
        LinearLayout plans = keyboard.findViewById(R.id.memberships_layout);
        assertEquals(2, plans.getChildCount());
        // Each plan is a child view of memberships_layout. Selecting the second and pressing buy
        // reports a buy event with code 8 to Host.
        assertEquals("年卡", ((TextView) plans.getChildAt(1).findViewById(R.id.prodcut_name)).getText().toString());
        plans.getChildAt(1).performClick();
        click(R.id.member_buy);
        assertEquals(8, (int) host.last("buy").getInteger("code"));
    }

    @Test
    public void spentFreeUsesBringUpTheMemberView() throws Exception {
        // With no free uses left for this token, the first styled reply swaps defaultView for
        // memberView.
        host.backend.setUses(host.token, 0);
        startKeyboard(host.config(host.token));
        host.copy("在吗");
        click(R.id.copyText);
        styleButton(0).performClick();
        host.waitFor(() -> keyboard.findViewById(R.id.memberView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, keyboard.findViewById(R.id.defaultView).getVisibility());
    }

    @Test
    public void anUnknownTokenOpensTheKeyboardAndAsksToLogIn() throws Exception {
        startKeyboard(host.config("unknown"));
        host.copy("在吗");
        click(R.id.copyText);
        styleButton(0).performClick();
        // Long enough for the scripts list's answer to reach the keyboard as well.
        long opened = System.currentTimeMillis();
        // The wait asks for both the toast text and more than 600 ms gone, giving the huashu
        // request time to fail too; the type list must then still be empty.
        host.waitFor(() -> System.currentTimeMillis() - opened > 600 && "您登录状态已失效，请重新登录哦".equals(
                ((TextView) keyboard.findViewById(R.id.customToast)).getText().toString()));
        assertEquals(0, MyInputMethodService.huashuTypeDataList.size());
    }

    @Test
    public void keysActOnTheFieldOrSendTheirEvents() throws Exception {
        startKeyboard(host.config(host.token));
        field.setText("abcdef");
        field.setSelection(6);
        View delete = keyboard.findViewById(R.id.back);
        // DOWN and UP share one downTime, so this is a single quick tap, which removes one
        // character before the caret.
        long down = SystemClock.uptimeMillis();
        touch(delete, MotionEvent.ACTION_DOWN, down);
        touch(delete, MotionEvent.ACTION_UP, down);
        assertEquals("abcde", fieldText());

        // Held: deletes again every 100 ms after 200 ms.
        down = SystemClock.uptimeMillis();
        touch(delete, MotionEvent.ACTION_DOWN, down);
        // Nine 50 ms idles hold the key for 450 ms, in which repeats remove three more characters,
        // taking the text from five characters to two.
        for (int i = 0; i < 9; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        touch(delete, MotionEvent.ACTION_UP, down);
        assertEquals("ab", fieldText());

        // A cancelled press deletes nothing, then or later.
        down = SystemClock.uptimeMillis();
        touch(delete, MotionEvent.ACTION_DOWN, down);
        touch(delete, MotionEvent.ACTION_CANCEL, down);
        // Idling 500 ms after CANCEL shows no repeat is left pending on the looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("ab", fieldText());

        // send reaches the editor listener as IME_ACTION_SEND, and clear empties the field.
        click(R.id.send);
        assertEquals(EditorInfo.IME_ACTION_SEND, (int) editorActions.get(0));
        click(R.id.clear);
        assertEquals("", fieldText());

        // logo, store, love and set change nothing in the field; each only reports its event to
        // Host: style, store, love_click and sort.
        click(R.id.logo);
        click(R.id.store);
        click(R.id.love);
        click(R.id.set);
        assertTrue(host.sent("style") && host.sent("store") && host.sent("love_click") && host.sent("sort"));
    }
}
