/*
 * Builds a keyboard panel that reads text from the clipboard, passes it to a paging style adapter,
 * and writes results into the focused editor through the input service. The constructor runs init,
 * which inflates the layout and calls initStyle and then initRightView. That order matters because
 * initRightView uses the adapter that initStyle creates. The adapter calls back into loadText and
 * clearText to insert or wipe text through the current InputConnection, and into updateIndicators
 * to redraw the page dots. setBangrunseView resets the paste prompt each time the panel is shown,
 * and it rebuilds the styles only when the init data's "time" value has changed.
 */
package com.solravex.imemodule.keyboard.container;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.R;
import com.solravex.imemodule.adapter.BangRunseAdapter;
import com.solravex.imemodule.application.ImeSdkApplication;
import com.solravex.imemodule.data.theme.Theme;
import com.solravex.imemodule.data.theme.ThemeManager;
import com.solravex.imemodule.entity.keyboard.SoftKey;
import com.solravex.imemodule.keyboard.InputView;
import com.solravex.imemodule.prefs.behavior.SkbMenuMode;
import com.solravex.imemodule.utils.ClipBoardUtil;
import com.solravex.imemodule.utils.DevicesUtils;
import com.solravex.imemodule.utils.ShapeFactory;

public class BangrunseContainer extends BaseContainer {
    private LinearLayout mLLSymbolType;
    private Context mContext;
    private Theme theme = null;
    private InputView homeView;
    public static int optionIndex;
    /**
     * Root of the inflated layout; every findViewById lookup in this class goes through it, so it
     * must be set before initStyle, initRightView or updateIndicators run.
     */
    public View mainView;
    private Button copyTextBtn;
    private BangRunseAdapter bangRunseAdapter;
    private JSONObject initData;

    private ViewPager styleViewPager;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the container; the
     * delayed indicator setup runs on that thread.
     */
    Handler handler = new Handler();

    /**
     * Holds the "time" value last seen in the init data; setBangrunseView compares the current
     * value against it to decide whether the styles must be rebuilt.
     */
    private int init_time = 0;

    /**
     * Gets a colour, rectangle shape and corner radius only when the key border preference is on;
     * otherwise it stays a bare GradientDrawable with no colour set.
     */
    private GradientDrawable pressKeyBackground;
    private ConstraintLayout defaultView;

    private Boolean isLoading = false;

    public BangrunseContainer(Context context, InputView inputView) {
        super(context, inputView);
        this.mContext = context;
        this.homeView = inputView;
        init();
    }

    /**
     * Writes two fixed JSON strings into the private "data" preferences, under "member_config" and
     * "value". Each is saved with its own synchronous commit, whose boolean result is ignored.
     */
    public static void test(Context context){
        System.out.println("hello");
        SharedPreferences userPrefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPrefs.edit();
        String member_config = "{\"list\":[{\"id\":2,\"level\":2,\"level_name\":\"季度会员\",\"price\":68.6,\"cost\":98.8},{\"id\":3,\"level\":2,\"level_name\":\"年度会员\",\"price\":88,\"cost\":168},{\"id\":2,\"level\":4,\"level_name\":\"永久会员\",\"price\":98,\"cost\":298}]}" ;
        editor.putString("member_config", member_config);
        editor.commit();

        // Opens a fresh editor, so the second write is a separate commit from the first.
        userPrefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        editor = userPrefs.edit();

        String value = "{\"token\":\"YOUR_TOKEN\",\"salt\":\"YOUR_SALT\",\"member\":101,\"enable_ai\":true,\"useFloatKeyboard\":true,\"love_value\":33,\"key_ai_url\":\"https://ime.example//Api/TalkAi/chat_for_keyboard\",\"ai_url\":\"https://ime.example//Api/TalkAi/chat_for_float\",\"ai_huashu_gen_url\":\"https://ime.example//Api/TalkAi/ai_huashu\",\"ai_huashu_url\":\"https://ime.example//Api/TalkAi/ai_huashu_config\",\"time\":1748326701,\"prologue_url\":\"https://ime.example//Api/TalkAi/prologue_v2\",\"ai_domain\":\"https://ime.example/\",\"search_url\":\"https://ime.example//Api/Talk/search_for_float\",\"close_screen_privacy\":false,\"Scheme\":\"liaorenkeyboard://\",\"styles\":[{\"id\":12554978,\"style_id\":17,\"gender\":1,\"custom_id\":0,\"title\":\"细心小哥\",\"emoji\":\"🥰\"},{\"id\":12554980,\"style_id\":7,\"gender\":1,\"custom_id\":0,\"title\":\"风流浪子\",\"emoji\":\"🌪️\"},{\"id\":9059253,\"style_id\":12,\"gender\":1,\"custom_id\":0,\"title\":\"怼一下\",\"emoji\":\"😡\"},{\"id\":5005194,\"style_id\":2,\"gender\":1,\"custom_id\":0,\"title\":\"撩女生\",\"emoji\":\"😉\"},{\"id\":3293385,\"style_id\":10,\"gender\":1,\"custom_id\":0,\"title\":\"安慰鼓励\",\"emoji\":\"🤗\"},{\"id\":1816891,\"style_id\":13,\"gender\":1,\"custom_id\":0,\"title\":\"深情表白\",\"emoji\":\"🔥\"},{\"id\":1190302,\"style_id\":1,\"gender\":1,\"custom_id\":0,\"title\":\"高情商\",\"emoji\":\"💡\"},{\"id\":1190190,\"style_id\":3,\"gender\":1,\"custom_id\":0,\"title\":\"风趣幽默\",\"emoji\":\"😄\"},{\"id\":1176416,\"style_id\":14,\"gender\":1,\"custom_id\":0,\"title\":\"正能量\",\"emoji\":\"☀️\"},{\"id\":1400592,\"style_id\":28,\"gender\":1,\"custom_id\":0,\"title\":\"浪漫情话\",\"emoji\":\"👩\"},{\"id\":1176468,\"style_id\":62,\"gender\":1,\"custom_id\":0,\"title\":\"逆袭男主\",\"emoji\":\"😎\"},{\"id\":1176467,\"style_id\":23,\"gender\":1,\"custom_id\":0,\"title\":\"恋爱高手\",\"emoji\":\"💘\"},{\"id\":1176466,\"style_id\":24,\"gender\":1,\"custom_id\":0,\"title\":\"土味情话\",\"emoji\":\"💬\"},{\"id\":1176465,\"style_id\":199,\"gender\":1,\"custom_id\":0,\"title\":\"北京爷们\",\"emoji\":\"👨\"},{\"id\":1176417,\"style_id\":195,\"gender\":1,\"custom_id\":0,\"title\":\"活跃气氛组\",\"emoji\":\"🎉\"},{\"id\":1175990,\"style_id\":25,\"gender\":1,\"custom_id\":0,\"title\":\"情场高手\",\"emoji\":\"🧓\"},{\"id\":1864,\"style_id\":0,\"gender\":1,\"custom_id\":14,\"title\":\"哦哦哦\",\"emoji\":\"\"},{\"id\":1817,\"style_id\":0,\"gender\":1,\"custom_id\":20,\"title\":\"哦哦哦哦哦\",\"emoji\":\"\"},{\"id\":1013154,\"style_id\":67,\"gender\":1,\"custom_id\":0,\"title\":\"画饼大师\",\"emoji\":\"🎨\"},{\"id\":72133,\"style_id\":65,\"gender\":1,\"custom_id\":0,\"title\":\"毒舌话痨\",\"emoji\":\"😈\"},{\"id\":65342,\"style_id\":72,\"gender\":1,\"custom_id\":0,\"title\":\"恋爱脑\",\"emoji\":\"💖\"},{\"id\":1128734,\"style_id\":5,\"gender\":1,\"custom_id\":0,\"title\":\"暧昧拉扯\",\"emoji\":\"😏\"},{\"id\":1126695,\"style_id\":8,\"gender\":1,\"custom_id\":0,\"title\":\"成熟稳重\",\"emoji\":\"🧑\"},{\"id\":64699,\"style_id\":90,\"gender\":1,\"custom_id\":0,\"title\":\"纯情少年\",\"emoji\":\"😇\"},{\"id\":1460,\"style_id\":134,\"gender\":2,\"custom_id\":0,\"title\":\"傲娇\",\"emoji\":\"😤\"},{\"id\":1712,\"style_id\":18,\"gender\":1,\"custom_id\":0,\"title\":\"彩虹屁高手\",\"emoji\":\"👏\"},{\"id\":1461,\"style_id\":138,\"gender\":2,\"custom_id\":0,\"title\":\"高冷\",\"emoji\":\"❄️\"},{\"id\":1713,\"style_id\":19,\"gender\":1,\"custom_id\":0,\"title\":\"呆萌奶狗\",\"emoji\":\"🐶\"},{\"id\":1715,\"style_id\":29,\"gender\":1,\"custom_id\":0,\"title\":\"双商在线\",\"emoji\":\"🧠\"},{\"id\":1468,\"style_id\":147,\"gender\":2,\"custom_id\":0,\"title\":\"御姐\",\"emoji\":\"👩\"}],\"prologue_cate\":[{\"type_id\":473175,\"title\":\"极隐晦的情话\"},{\"type_id\":473174,\"title\":\"520遍喜欢你\"},{\"type_id\":473173,\"title\":\"99句情话\"},{\"type_id\":473172,\"title\":\"阴阳怪气舔狗\"},{\"type_id\":145917,\"title\":\"孤寡蛙文案\"},{\"type_id\":145916,\"title\":\"写给闺蜜的99条情话\"},{\"type_id\":145915,\"title\":\"梗多语弹\"},{\"type_id\":145914,\"title\":\"爱意满满的情话.\"}]}" ;
        editor.putString("value", value);
        editor.commit();

    }

    /**
     * All setup is wrapped in one catch. If any step throws, for example getIntValue on a null
     * init data object, the stack trace is printed and the remaining steps, including attaching
     * mainView, are skipped.
     */
    private void init() {
        try {
            this.theme = ThemeManager.INSTANCE.getActiveTheme();

            this.initData = ImeSdkApplication.getInitData();

            LayoutInflater layoutInflater = LayoutInflater.from(this.mContext);
            // Inflating with a null root and attachToRoot false ignores the root's layout params;
            // addView below supplies them instead.
            mainView = layoutInflater.inflate(R.layout.bangrunse_layout, null, false);

            defaultView = mainView.findViewById(R.id.defaultView);

            // Captured before initStyle runs, so a later change to "time" can be detected by
            // setBangrunseView.
            init_time = initData.getIntValue("time");

            // Must precede initRightView, which calls setNeedAiText on the adapter created here.
            initStyle(mainView);
            initRightView(mainView);

            this.pressKeyBackground = new GradientDrawable();
            // Shape 0 is GradientDrawable.RECTANGLE. The radius preference is truncated to an int
            // before it becomes the float corner radius, so 8.7 becomes 8.0.
            if (ThemeManager.INSTANCE.getPrefs().getKeyBorder().getValue()) {
                float radius = ThemeManager.INSTANCE.getPrefs().getKeyRadius().getValue().intValue();
                this.pressKeyBackground.setColor(ThemeManager.INSTANCE.getActiveTheme().getKeyPressHighlightColor());
                this.pressKeyBackground.setShape(0);
                this.pressKeyBackground.setCornerRadius(radius);
            }

            // 检查该视图是否有父类
            final ViewParent parent = mainView.getParent();
            // addView throws IllegalStateException for a view that already has a parent, so any
            // existing parent is detached first.
            if (parent != null) {
                // 将此视图从父布局中移除
                ((ViewGroup) parent).removeView(mainView);
            }
            // Fills the container's width and lets the panel's height follow its content.
            this.addView(mainView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds every dot on each call. The dot at currentPage gets the accent colour and the rest
     * get the press highlight colour; for page 1 of 3 the middle dot is accent. With totalPages 0
     * no dots are drawn, and a currentPage outside 0..totalPages-1 highlights none.
     */
    private void updateIndicators(int currentPage, int totalPages) {
        LinearLayout indicatorLayout = mainView.findViewById(R.id.indicatorLayout);  // 用于显示圆点的布局
        if (indicatorLayout == null) {
            return;
        }

        // 清空之前的指示器
        indicatorLayout.removeAllViews();

        // 遍历每一页，生成相应数量的指示器圆点
        for (int i = 0; i < totalPages; i++) {
            // 设置指示器的宽高和外边距（圆点的大小）
            int size = 12;  // 圆点的大小
            // Sizes are raw pixels, since LayoutParams take px: each dot is 12px wide, and
            // neighbours sit 16px apart because each dot has 8px on both sides.
            int marginHorizontal = 8;  // 圆点之间的水平间距
            View dot = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(marginHorizontal, 0, marginHorizontal, 0);  // 设置水平间距
            dot.setLayoutParams(params);

            // 根据当前页设置指示器的背景颜色
            int dotBackgroundColor;
            int color = theme.getAccentKeyBackgroundColor();
            int pressColor = theme.getKeyPressHighlightColor();

            GradientDrawable circle = new GradientDrawable();
            if (i == currentPage) {
                dotBackgroundColor = color;
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(dotBackgroundColor);
            } else {
                dotBackgroundColor = pressColor ;
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(dotBackgroundColor);
            }

            dot.setBackground(circle);
            indicatorLayout.addView(dot);
        }
        // bringToFront reorders a view within its own parent, so after the dots are rebuilt the
        // clear, send and back buttons draw above their sibling views.
        View clear = mainView.findViewById(R.id.clear);
        clear.bringToFront();

        View send = mainView.findViewById(R.id.send);
        send.bringToFront();

        View backView = mainView.findViewById(R.id.back);
        backView.bringToFront();

    }

    /**
     * Each call creates a new adapter and sets it on the ViewPager, replacing the previous one and
     * its callbacks.
     */
    public void initStyle (View mainView) {
        bangRunseAdapter = new BangRunseAdapter(initData, mainView.getContext(), this.homeView);
        styleViewPager = mainView.findViewById(R.id.viewPage);
        styleViewPager.setAdapter(bangRunseAdapter);
        int love_value = initData.getIntValue("love_value");

        LinearLayout indicatorLayout = mainView.findViewById(R.id.indicatorLayout);

        // Routes the adapter's page-change reports into updateIndicators.
        bangRunseAdapter.setPageIndicatorCallback(new BangRunseAdapter.PageIndicatorCallback() {
            @Override
            public void onPageChanged(int currentPage, int totalPages) {
                updateIndicators(currentPage, totalPages);
            }
        });

        // 监听 ViewPager 的页面切换
        styleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Goes through the adapter's stored pageIndicatorCallback, the one set just above,
                // and passes the adapter's current page count.
                bangRunseAdapter.pageIndicatorCallback.onPageChanged(position, bangRunseAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 初始化指示器
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateIndicators(0, bangRunseAdapter.getCount());
            }
        }, 500);

        bangRunseAdapter.setLoadAiCallback(new BangRunseAdapter.loadAiCallback() {
            @Override
            public void loadText(String text) {
                try {
                    // finishComposingText first commits any pending composition, so the new text
                    // is not merged into it. Any exception, such as no input connection, is
                    // dropped silently.
                    InputConnection ic = homeView.getService().getCurrentInputConnection();
                    ic.finishComposingText();
                    // A newCursorPosition above 0 counts from the end of the inserted text minus
                    // one, so 1 leaves the cursor just after the inserted text.
                    ic.setComposingText(text, 1);
                    // Committing the composition turns the inserted text into plain editor text.
                    ic.finishComposingText();
                } catch (Exception e) {
                }
            }

            @Override
            public void clearText() {
                // Delegates to flushText; unlike clearClick, a failure here prints its stack
                // trace.
                try {
                    flushText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initRightView(View mainView) {
        copyTextBtn = mainView.findViewById(R.id.copyText);
        copyTextBtn.setTextColor(theme.getKeyTextColor());

        // Keeps the accent colour's RGB and forces alpha 0x19, which is 25 of 255 or about 10%.
        // For example, 0xFF3366FF becomes 0x193366FF.
        int color = 0x19000000 | (theme.getAccentKeyBackgroundColor() & 0xFFFFFF);
        copyTextBtn.setBackgroundColor(color);
        // Converts 12dp to pixels for the screen's density; at density 2.0 the radius is 24px.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        // Replaces the plain colour set two lines up with the rounded drawable in the same colour.
        copyTextBtn.setBackground(gradientDrawable);
        copyTextBtn.setText("粘贴你想说的话，帮你润色");

        // Clears the adapter's pending text so it matches the prompt just shown on the button.
        bangRunseAdapter.setNeedAiText("");

        // Pulses the button: it fades and shrinks to half size over 200ms, then restores over
        // another 200ms.
        copyTextBtn.animate()
                .alpha(0f)  // 透明度降到0
                .scaleX(0.5f)  // 水平缩放到0.5
                .scaleY(0.5f)  // 垂直缩放到0.5
                .setDuration(200)  // 缩小动画持续时间
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // 恢复透明度和缩放比例，启动恢复动画
                        copyTextBtn.animate()
                                .alpha(1f)  // 恢复透明度
                                .scaleX(1f)  // 恢复缩放比例
                                .scaleY(1f)
                                .setDuration(200)  // 恢复动画持续时间
                                .start();  // 执行恢复动画
                    }
                })
                .start();

        // Returning true on ACTION_DOWN is what makes the view receive the later ACTION_UP. DOWN
        // gives sound, vibration and a 100ms dim, and UP performs the paste. Any other action,
        // including ACTION_CANCEL, returns false and pastes nothing.
        copyTextBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // The SoftKey is built only to choose the key sound.
                        SoftKey key = new SoftKey(KeyEvent.KEYCODE_COPY, "复制", "COPY");
                        DevicesUtils.tryPlayKeyDown(key);
                        DevicesUtils.tryVibrate(v);
                        v.setAlpha(0.5f);
                        final View finalV = v;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finalV.setAlpha(1f);
                            }
                        }, 100);
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                        copyClick(v);
                        return true;
                }
                return false;
            }
        });

        // One drawable instance is shared as the background of the copy, clear and back buttons.
        GradientDrawable keyBackground = ShapeFactory.createRoundedRectangle(getContext(), theme.getKeyBackgroundColor(), 10);
        // Applies the same paste-on-release handling as copyTextBtn.
        Button copyBtn = mainView.findViewById(R.id.copy);
        copyBtn.setBackground(keyBackground);
        copyBtn.setTextColor(theme.getKeyTextColor());
        copyBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        SoftKey key = new SoftKey(KeyEvent.KEYCODE_COPY, "复制", "COPY");
                        DevicesUtils.tryPlayKeyDown(key);
                        DevicesUtils.tryVibrate(v);
                        v.setAlpha(0.5f);
                        final View finalV = v;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finalV.setAlpha(1f);
                            }
                        }, 100);
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                        copyClick(v);
                        return true;
                }
                return false;
            }
        });

        // On release, clears the whole field through clearClick.
        Button clearBtn = mainView.findViewById(R.id.clear);
        clearBtn.setBackground(keyBackground);
        clearBtn.setTextColor(theme.getKeyTextColor());
        clearBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        SoftKey key = new SoftKey(KeyEvent.KEYCODE_CLEAR, "清空", "CLEAR");
                        DevicesUtils.tryPlayKeyDown(key);
                        DevicesUtils.tryVibrate(v);
                        v.setAlpha(0.5f);
                        final View finalV = v;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finalV.setAlpha(1f);
                            }
                        }, 100);
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                        clearClick(v);
                        return true;
                }
                return false;
            }
        });

        // Uses the accent colour to mark it as the main action; on release it fires the send
        // editor action.
        Button sendBtn = mainView.findViewById(R.id.send);
        sendBtn.setBackground(ShapeFactory.createRoundedRectangle(getContext(), theme.getAccentKeyBackgroundColor(), 10));
        sendBtn.setTextColor(theme.getKeyTextColor());
        sendBtn.setOnTouchListener(new View.OnTouchListener() {
            private View pressedView = null;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pressedView = v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        SoftKey key = new SoftKey(KeyEvent.KEYCODE_ENTER, "确定", "ENTER");
                        DevicesUtils.tryPlayKeyDown(key);
                        DevicesUtils.tryVibrate(v);
                        v.setAlpha(0.5f);
                        final View finalV = v;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finalV.setAlpha(1f);
                            }
                        }, 100);
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                        sendClick(v);
                        return true;
                }
                return false;
            }

        });

        // A tap deletes one character. Holding starts repeated deletion after 200ms and then
        // deletes once every 100ms until release or cancel.
        ImageButton backView = mainView.findViewById(R.id.back);
        backView.setBackground(keyBackground);
        backView.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            // Each run deletes one character and reposts itself while mIsDeleting is true. For a
            // 450ms hold it runs at about 200, 300 and 400ms, giving 3 deletions.
            private Runnable mLongClickRunnable = new Runnable() {
                @Override
                public void run() {
                    mIsLongClick = true;
                    if (mIsDeleting) {
                        deleteCharacter(pressedView);
                        mHandler.postDelayed(this, 100); // 调整删除速度
                    } else {
                        // Stops the repeat once mIsDeleting has been cleared by ACTION_UP or ACTION_CANCEL.
                        mHandler.removeCallbacks(mLongClickRunnable);
                    }
                }
            };
            private boolean mIsLongClick = false;
            private boolean mIsDeleting = false;
            private View pressedView = null;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pressedView = v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        SoftKey key = new SoftKey(KeyEvent.KEYCODE_DEL, "删除", "DEL");
                        DevicesUtils.tryPlayKeyDown(key);
                        DevicesUtils.tryVibrate(v);
                        // A fresh Handler is created on every press; the release branch cancels
                        // the repeat through this same instance.
                        mHandler = new Handler();
                        mHandler.postDelayed(mLongClickRunnable, 200); // 设置长按时间
                        // Both this flag and the posted runnable live on the same thread, so the
                        // flag is already true when the runnable first runs.
                        mIsDeleting = true;
                        v.setAlpha(0.5f);
                        final View finalV = v;

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finalV.setAlpha(1f);
                            }
                        }, 100);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // mIsLongClick is set only by the delayed runnable. When it is set,
                        // deletions already happened during the hold. Release or cancel always
                        // drops the pending repeat; a short tap deletes exactly one character and
                        // a cancelled press none.
                        mHandler.removeCallbacks(mLongClickRunnable);
                        if (!mIsLongClick && event.getAction() == MotionEvent.ACTION_UP) {
                            deleteCharacter(pressedView);
                        }
                        mIsLongClick = false;
                        mIsDeleting = false;
                        return true;
                }
                return false;
            }

            // Routes through backClick, which dims the button again and sends the DEL key.
            private void deleteCharacter(View v) {
                backClick(v);
            }
        });
    }

    /**
     * Called when the panel is shown again. It resets the prompt and the adapter's text, and it
     * rebuilds the styles only if fresh init data is present.
     */
    public void setBangrunseView() {
        copyTextBtn.animate()
                .alpha(0f)  // 透明度降到0
                .scaleX(0.5f)  // 水平缩放到0.5
                .scaleY(0.5f)  // 垂直缩放到0.5
                .setDuration(200)  // 缩小动画持续时间
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // 恢复透明度和缩放比例，启动恢复动画
                        copyTextBtn.animate()
                                .alpha(1f)  // 恢复透明度
                                .scaleX(1f)  // 恢复缩放比例
                                .scaleY(1f)
                                .setDuration(200)  // 恢复动画持续时间
                                .start();  // 执行恢复动画
                    }
                })
                .start();
        copyTextBtn.setText("粘贴你想说的话，帮你润色");

        bangRunseAdapter.setNeedAiText("");

        this.initData = ImeSdkApplication.getInitData();
        // Rebuilds when the time changes. For example, a stored value of 100 and a new value of
        // 120 runs initStyle and stores 120; 100 again changes nothing. With null data the old
        // styles and stored time remain.
        if (this.initData != null && this.initData.getIntValue("time") != init_time) {
            initStyle(mainView);
            init_time = this.initData.getIntValue("time");
        }

    }

    /**
     * Deletes through the inherited inputView's key handling by sending a DEL SoftKey, rather than
     * editing the InputConnection directly.
     */
    public void backClick(View v) {
        v.setAlpha(0.5f);
        final View finalV = v;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finalV.setAlpha(1f);
            }
        }, 100);
        SoftKey key = new SoftKey(KeyEvent.KEYCODE_DEL, "删除", "DEL");
        inputView.responseKeyEvent(key);
    }

    public void clearClick(View v) {
        v.setAlpha(0.5f);
        final View finalV = v;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finalV.setAlpha(1f);
            }
        }, 100);
        // Any exception from flushText is dropped silently.
        try {
            flushText();
        } catch (Exception e) {
        }
    }

    /**
     * Clears the focused field with one of two strategies, chosen by whether the editor's package
     * name contains this app's package name. Exceptions propagate to the caller.
     */
    public void flushText() throws Exception {
        InputConnection ic = homeView.getService().getCurrentInputConnection();
        String inputPackageName = homeView.getService().getCurrentInputPackageName(); //返回当前输入框包名

        if (inputPackageName.contains(mContext.getPackageName().toString())) {
            // Removes up to 2000 characters on each side of the cursor.
            ic.deleteSurroundingText(2000, 2000);
            ic.finishComposingText();
        } else {
            // Selects the range 0 to 1000, replaces the selection with a committed single space,
            // and then deletes around the cursor.
            ic.setSelection(0, 1000);
            ic.finishComposingText();
            // With newCursorPosition 0, the cursor lands before the inserted space rather than
            // after it.
            ic.setComposingText(" ", 0);
            ic.finishComposingText();
            // Text before the cursor is whatever precedes the replaced selection, which is none
            // when the selection started at 0. Deleting that count backwards and everything
            // forwards also removes the space.
            CharSequence text = ic.getTextBeforeCursor(Integer.MAX_VALUE,0);
            if (text != null) {
                ic.deleteSurroundingText(text.length(), Integer.MAX_VALUE);
            } else {
                // getTextBeforeCursor can return null, for example when the editor cannot supply
                // text; then only the text after the cursor is deleted.
                ic.deleteSurroundingText(0, Integer.MAX_VALUE);
            }
        }
    }

    public void sendClick(View v) {
        v.setAlpha(0.5f);
        final View finalV = v;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finalV.setAlpha(1f);
            }
        }, 100);
        InputConnection ic = homeView.getService().getCurrentInputConnection();
        // The EditorInfo only carries the action id. Only IME_ACTION_SEND reaches
        // performEditorAction, whatever action the editor declares, and the label is never sent.
        EditorInfo ei = new EditorInfo();
        ei.actionId = EditorInfo.IME_ACTION_SEND;
        ei.actionLabel = "发送";
        ic.performEditorAction(ei.actionId);
    }

    /**
     * Takes the text of the first clipboard item. Non-empty text is shown on copyTextBtn and
     * handed to the adapter; otherwise a toast appears and the previous text stays.
     */
    public void copyClick(View v) {
        v.setAlpha(0.5f);
        final View finalV = v;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finalV.setAlpha(1f);
            }
        }, 100);
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipdata = cm.getPrimaryClip();

        if (clipdata != null && clipdata.getItemCount() > 0) {
            CharSequence text = clipdata.getItemAt(0).getText();
            // getText returns null for an item with no text, such as a URI-only clip, so that case
            // also reaches the toast.
            if (!TextUtils.isEmpty(text)) {
                copyTextBtn.setText(text.toString());
                bangRunseAdapter.setNeedAiText(text.toString());
            } else {
                ClipBoardUtil.customToast(inputView, "粘贴板没有数据哦，请先复制Ta说的话");
                return;
            }
        } else {
            ClipBoardUtil.customToast(inputView, "粘贴板没有数据哦，请先复制Ta说的话");
            return;
        }

    }

    /**
     * Identifies this panel to the keyboard menu as the BangRunse mode.
     */
    @Override
    public SkbMenuMode getMenuMode() {
        return SkbMenuMode.BangRunse;
    }

}
