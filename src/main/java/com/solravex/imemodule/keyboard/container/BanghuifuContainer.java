/*
 * Builds a reply-helper keyboard panel: it inflates a layout, fills a ViewPager with style pages
 * from BangHuifuAdapter, draws page dots, and wires paste, copy, clear, send and backspace buttons
 * to the editor's current InputConnection. Clipboard text pasted through copyClick is shown on
 * copyTextBtn and handed to the adapter with setNeedAiText. The adapter calls back through
 * loadText and clearText to commit text to the editor or wipe it. init must run initStyle before
 * initRightView, because initRightView uses the adapter that initStyle creates. setBanghuifuView
 * resets the paste prompt and rebuilds the styles when the "time" value in the init data has
 * changed.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.R;
import com.solravex.imemodule.adapter.BangHuifuAdapter;
import com.solravex.imemodule.application.ImeSdkApplication;
import com.solravex.imemodule.data.theme.Theme;
import com.solravex.imemodule.data.theme.ThemeManager;
import com.solravex.imemodule.entity.keyboard.SoftKey;
import com.solravex.imemodule.keyboard.InputView;
import com.solravex.imemodule.prefs.behavior.SkbMenuMode;
import com.solravex.imemodule.utils.ClipBoardUtil;
import com.solravex.imemodule.utils.DevicesUtils;
import com.solravex.imemodule.utils.ShapeFactory;

/**
 * 帮回复
 */

public class BanghuifuContainer extends BaseContainer {

    /**
     * Init data from the application; its "time" value is compared with init_time to decide
     * whether the style pages must be rebuilt.
     */
    private JSONObject initData;
    private Theme theme = null;
    /**
     * Color, shape and radius are set only when the key-border preference is on; otherwise this
     * stays a blank GradientDrawable.
     */
    private GradientDrawable pressKeyBackground;
    /**
     * Bound to the looper of the thread that constructs the container; used only for the delayed
     * first draw of the page dots.
     */
    Handler handler2 = new Handler();
    private Button copyTextBtn;
    /**
     * The last "time" value seen from the init data; it stays 0 until init reads it.
     */
    private int init_time =0;
    private ConstraintLayout defaultView;
    private ViewPager styleViewPager;
    private InputView homeView;
    private Context mContext;
    private BangHuifuAdapter banghuifuAdapter;
    public View mainView;

    private LinearLayout mLLSymbolType;



    /**
     * mContext and homeView are stored before init() runs because initStyle and flushText read
     * them.
     */
    public BanghuifuContainer(Context context, InputView homeView) {
        super(context, homeView);
        this.mContext = context;
        this.homeView = homeView;
        init();
    }

    /**
     * Writes two fixed JSON strings into the private "data" preferences, under the keys
     * "member_config" and "value". Both editors open the same file, and commit() writes each one
     * synchronously before returning.
     */
    public static void test(Context mContext) {
        System.out.println("hello");

        SharedPreferences preferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String json ="{\"list\":[{\"id\":2,\"level\":2,\"level_name\":\"季度会员\",\"price\":68.6,\"cost\":98.8},{\"id\":3,\"level\":2,\"level_name\":\"年度会员\",\"price\":88,\"cost\":168},{\"id\":2,\"level\":4,\"level_name\":\"永久会员\",\"price\":98,\"cost\":298}]}";

        editor.putString("member_config", json);
        editor.commit();

        SharedPreferences preferences2 = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = preferences2.edit();
        String json2 = "{\"token\":\"YOUR_TOKEN\",\"salt\":\"YOUR_SALT\",\"member\":0,\"enable_ai\":true,\"useFloatKeyboard\":true,\"love_value\":33,\"key_ai_url\":\"https://ime-api.example//Api/TalkAi/chat_for_keyboard\",\"ai_url\":\"https://ime-api.example//Api/TalkAi/chat_for_float\",\"ai_huashu_gen_url\":\"https://ime-api.example//Api/TalkAi/ai_huashu\",\"ai_huashu_url\":\"https://ime-api.example//Api/TalkAi/ai_huashu_config\",\"time\":1748326701,\"prologue_url\":\"https://ime-api.example//Api/TalkAi/prologue_v2\",\"ai_domain\":\"https://ime-api.example/\",\"search_url\":\"https://ime-api.example//Api/Talk/search_for_float\",\"close_screen_privacy\":false,\"Scheme\":\"liaorenkeyboard://\",\"styles\":[{\"id\":12554978,\"style_id\":17,\"gender\":1,\"custom_id\":0,\"title\":\"细心小哥\",\"emoji\":\"🥰\"},{\"id\":12554980,\"style_id\":7,\"gender\":1,\"custom_id\":0,\"title\":\"风流浪子\",\"emoji\":\"🌪️\"},{\"id\":9059253,\"style_id\":12,\"gender\":1,\"custom_id\":0,\"title\":\"怼一下\",\"emoji\":\"😡\"},{\"id\":5005194,\"style_id\":2,\"gender\":1,\"custom_id\":0,\"title\":\"撩女生\",\"emoji\":\"😉\"},{\"id\":3293385,\"style_id\":10,\"gender\":1,\"custom_id\":0,\"title\":\"安慰鼓励\",\"emoji\":\"🤗\"},{\"id\":1816891,\"style_id\":13,\"gender\":1,\"custom_id\":0,\"title\":\"深情表白\",\"emoji\":\"🔥\"},{\"id\":1190302,\"style_id\":1,\"gender\":1,\"custom_id\":0,\"title\":\"高情商\",\"emoji\":\"💡\"},{\"id\":1190190,\"style_id\":3,\"gender\":1,\"custom_id\":0,\"title\":\"风趣幽默\",\"emoji\":\"😄\"},{\"id\":1176416,\"style_id\":14,\"gender\":1,\"custom_id\":0,\"title\":\"正能量\",\"emoji\":\"☀️\"},{\"id\":1400592,\"style_id\":28,\"gender\":1,\"custom_id\":0,\"title\":\"浪漫情话\",\"emoji\":\"👩\"},{\"id\":1176468,\"style_id\":62,\"gender\":1,\"custom_id\":0,\"title\":\"逆袭男主\",\"emoji\":\"😎\"},{\"id\":1176467,\"style_id\":23,\"gender\":1,\"custom_id\":0,\"title\":\"恋爱高手\",\"emoji\":\"💘\"},{\"id\":1176466,\"style_id\":24,\"gender\":1,\"custom_id\":0,\"title\":\"土味情话\",\"emoji\":\"💬\"},{\"id\":1176465,\"style_id\":199,\"gender\":1,\"custom_id\":0,\"title\":\"北京爷们\",\"emoji\":\"👨\"},{\"id\":1176417,\"style_id\":195,\"gender\":1,\"custom_id\":0,\"title\":\"活跃气氛组\",\"emoji\":\"🎉\"},{\"id\":1175990,\"style_id\":25,\"gender\":1,\"custom_id\":0,\"title\":\"情场高手\",\"emoji\":\"🧓\"},{\"id\":1864,\"style_id\":0,\"gender\":1,\"custom_id\":14,\"title\":\"哦哦哦\",\"emoji\":\"\"},{\"id\":1817,\"style_id\":0,\"gender\":1,\"custom_id\":20,\"title\":\"哦哦哦哦哦\",\"emoji\":\"\"},{\"id\":1013154,\"style_id\":67,\"gender\":1,\"custom_id\":0,\"title\":\"画饼大师\",\"emoji\":\"🎨\"},{\"id\":72133,\"style_id\":65,\"gender\":1,\"custom_id\":0,\"title\":\"毒舌话痨\",\"emoji\":\"😈\"},{\"id\":65342,\"style_id\":72,\"gender\":1,\"custom_id\":0,\"title\":\"恋爱脑\",\"emoji\":\"💖\"},{\"id\":1128734,\"style_id\":5,\"gender\":1,\"custom_id\":0,\"title\":\"暧昧拉扯\",\"emoji\":\"😏\"},{\"id\":1126695,\"style_id\":8,\"gender\":1,\"custom_id\":0,\"title\":\"成熟稳重\",\"emoji\":\"🧑\"},{\"id\":64699,\"style_id\":90,\"gender\":1,\"custom_id\":0,\"title\":\"纯情少年\",\"emoji\":\"😇\"},{\"id\":1460,\"style_id\":134,\"gender\":2,\"custom_id\":0,\"title\":\"傲娇\",\"emoji\":\"😤\"},{\"id\":1712,\"style_id\":18,\"gender\":1,\"custom_id\":0,\"title\":\"彩虹屁高手\",\"emoji\":\"👏\"},{\"id\":1461,\"style_id\":138,\"gender\":2,\"custom_id\":0,\"title\":\"高冷\",\"emoji\":\"❄️\"},{\"id\":1713,\"style_id\":19,\"gender\":1,\"custom_id\":0,\"title\":\"呆萌奶狗\",\"emoji\":\"🐶\"},{\"id\":1715,\"style_id\":29,\"gender\":1,\"custom_id\":0,\"title\":\"双商在线\",\"emoji\":\"🧠\"},{\"id\":1468,\"style_id\":147,\"gender\":2,\"custom_id\":0,\"title\":\"御姐\",\"emoji\":\"👩\"}],\"prologue_cate\":[{\"type_id\":473175,\"title\":\"极隐晦的情话\"},{\"type_id\":473174,\"title\":\"520遍喜欢你\"},{\"type_id\":473173,\"title\":\"99句情话\"},{\"type_id\":473172,\"title\":\"阴阳怪气舔狗\"},{\"type_id\":145917,\"title\":\"孤寡蛙文案\"},{\"type_id\":145916,\"title\":\"写给闺蜜的99条情话\"},{\"type_id\":145915,\"title\":\"梗多语弹\"},{\"type_id\":145914,\"title\":\"爱意满满的情话.\"}]}";
        editor2.putString("value",json2);
        editor2.commit();
    }
    /**
     * 初始化容器
     */
    private void init() {
        // Any exception during setup is printed and then dropped. For example, if getInitData
        // returns null, the getIntValue call throws before initStyle runs, and mainView is never
        // added to the container.
        try {
            // 根据主题加载不同颜色
            theme = ThemeManager.INSTANCE.getActiveTheme();
            initData = ImeSdkApplication.getInitData();

            // 初始化主视图
            mainView = LayoutInflater.from(mContext)
                    .inflate(R.layout.banghuifu_layout, null, false);

            defaultView = mainView.findViewById(R.id.defaultView);

            // The time is captured before the styles are built, so that setBanghuifuView can later
            // tell whether the style data has changed.
            init_time = initData.getIntValue("time");
            //初始化Style(设置viewpage、已经默认选中某个)
            initStyle(mainView);

            //初始化右侧点击(清空、删除、发送、粘贴等)
            initRightView(mainView);
            // 初始化按键背景
            pressKeyBackground = new GradientDrawable();
            if (ThemeManager.INSTANCE.getPrefs().getKeyBorder().getValue()) {
                // intValue drops any fraction, so a stored radius of 7.6 becomes 7. The value is
                // then used as a radius in pixels.
                float keyRadius = ThemeManager.INSTANCE.getPrefs().getKeyRadius().getValue().intValue();
                pressKeyBackground.setColor(ThemeManager.INSTANCE.getActiveTheme().getKeyPressHighlightColor());
                pressKeyBackground.setShape(GradientDrawable.RECTANGLE);
                pressKeyBackground.setCornerRadius(keyRadius);
            }

            // 把主视图添加到容器
            if (mainView.getParent() != null) {
                ((ViewGroup) mainView.getParent()).removeView(mainView);
            }
            // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
            addView(mainView, new ConstraintLayout.LayoutParams(-1, -2));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 更新页面指示器（同步高亮状态）
     */
    private void updateIndicators(int currentPage, int total) {
        // Rebuilds the dot row from scratch on every call instead of recoloring the existing dots.
        // A total of 0 leaves the row empty, and a missing layout makes the method return without
        // doing anything.
        LinearLayout layout = mainView.findViewById(R.id.indicatorLayout);
        if (layout == null) return;

        // 清除原有指示器
        layout.removeAllViews();

        // 动态创建指示点
        for (int i = 0; i < total; i++) {
            View indicator = new View(mContext);

            // 动态创建高亮效果（适配不同皮肤）
            int activeColor = theme.getAccentKeyBackgroundColor();
            int normalColor = theme.getKeyPressHighlightColor();

            // 构建指示点样式
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL); // 圆形
            // 根据当前页面设置颜色
            circle.setColor(i == currentPage ? activeColor : normalColor);
            indicator.setBackground(circle);

            // 布局参数（可调整尺寸）
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    12,   // 宽度
                    12    // 高度
            );
            params.setMargins(8, 0, 8, 0);  // 间距
            indicator.setLayoutParams(params);

            layout.addView(indicator);
        }

        // 把按钮置于最前，保证其可以被点击
        mainView.findViewById(R.id.clear).bringToFront();
        mainView.findViewById(R.id.send).bringToFront();
        mainView.findViewById(R.id.back).bringToFront();
    }
    //初始Style
    public void initStyle(View mainView) {
        // Each call creates a new adapter and sets it on the ViewPager, so a rebuild from
        // setBanghuifuView replaces the previous adapter and its callbacks.
        banghuifuAdapter = new BangHuifuAdapter(mainView.getContext(),homeView);
        banghuifuAdapter.setIsRunse(false);
        styleViewPager = mainView.findViewById(R.id.viewPage);
        styleViewPager.setAdapter(banghuifuAdapter);

        // 指示器布局
        LinearLayout indicatorLayout = mainView.findViewById(R.id.indicatorLayout);

        // 注册页面变化监听
        banghuifuAdapter.setPageIndicatorCallback(
                new BangHuifuAdapter.PageIndicatorCallback() {
                    @Override
                    public void onPageChanged(int currentPage, int totalPages) {
                        updateIndicators(currentPage, totalPages);
                    }
                }
        );

        // 设置页面选择监听
        styleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Reads the adapter's public callback field, which holds the callback registered
                // just above, and passes the selected index with the adapter's current page count.
                banghuifuAdapter.pageIndicatorCallback.onPageChanged(index,banghuifuAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        //页面初始化(而且要进行延迟)
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateIndicators(0, banghuifuAdapter.getCount());
            }
        },500);

        // The adapter uses these two callbacks to put generated text into the editor and to clear
        // the editor.
        banghuifuAdapter.setLoadAiCallback(new BangHuifuAdapter.loadAiCallback() {
            @Override
            public void loadText(String text) {
                try {
                    //把文字上屏到编辑框中
                    InputConnection ic = homeView.getService().getCurrentInputConnection();
                    // Committing any pending composition first keeps the new text from replacing
                    // it. setComposingText with 1 places the cursor after the text, and the final
                    // finishComposingText commits it. Any exception, such as a null connection, is
                    // silently dropped.
                    ic.finishComposingText();
                    ic.setComposingText(text, 1);
                    ic.finishComposingText();
                } catch (Exception e) {
                }
            }
            @Override
            public void clearText() {
                try {
                    // This is the same clear routine that the clear button uses.
                    flushText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //初始化右侧点击事件
    public void initRightView(View mainView) {
        // 粘贴的Text
        copyTextBtn = mainView.findViewById(R.id.copyText);
        copyTextBtn.setTextColor(theme.getKeyTextColor());
        copyTextBtn.setBackgroundColor(theme.getKeyBackgroundColor());
        // 将dp转换为px
        float MainColor = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12,
                getResources().getDisplayMetrics()
        );
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(MainColor);
        d.setColor(theme.getKeyBackgroundColor());
        // This rounded drawable replaces the plain background color set a few lines above.
        copyTextBtn.setBackground(d);
        // 设置初始文本
        copyTextBtn.setText("粘贴TA说的话，帮你回");


        // Clears the adapter's prompt text so that it matches the empty-prompt label just set on
        // the button.
        banghuifuAdapter.setNeedAiText("");

        // 淡出缩小后再恢复原状态
        copyTextBtn.animate()
                .alpha(0f)
                .scaleX(0.5f)
                .scaleY(0.5f)
                .setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        copyTextBtn.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200).start();
                    }
                })
                .start();

        // Returning true on ACTION_DOWN keeps the gesture so that ACTION_UP arrives here. The
        // paste runs on UP wherever the finger is lifted, and a cancelled gesture falls through to
        // false without pasting. copyClick also dims the view for 100 ms.
        copyTextBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下时的反馈
                        v.setAlpha(0.5f);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setAlpha(1f);
                            }
                        }, 100);

                        // 播放按键音
                        SoftKey copyKey = new SoftKey(KeyEvent.KEYCODE_COPY, "复制", "COPY");
                        DevicesUtils.tryPlayKeyDown(copyKey);
                        // 触发震动反馈
                        DevicesUtils.tryVibrate(v);
                        return true;

                    case MotionEvent.ACTION_UP:
                        // 松开时执行实际功能
                        copyClick(v);
                        return true;
                }
                return false;
            }
        });
        //设置圆角矩形样式
        //圆角
        float buttonRadius = 10f;
        // One drawable instance is shared as the background of the copy, clear and back buttons,
        // so changing its state later would affect all three.
        GradientDrawable shape_rbtn = ShapeFactory.createRoundedRectangle(
                getContext(),
                theme.getKeyBackgroundColor(),
                buttonRadius
        );

        /*
        小复制按钮
         */
        Button copyBtn = mainView.findViewById(R.id.copy);
        copyBtn.setBackground(shape_rbtn);
        copyBtn.setTextColor(theme.getKeyTextColor());


        // Uses the same touch pattern as the paste button. Both buttons call copyClick, so the
        // pasted text always appears on copyTextBtn.
        copyBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下时的反馈
                        v.setAlpha(0.5f);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setAlpha(1f);
                            }
                        }, 100);

                        // 播放按键音
                        SoftKey copyKey = new SoftKey(KeyEvent.KEYCODE_COPY, "复制", "COPY");
                        DevicesUtils.tryPlayKeyDown(copyKey);
                        // 触发震动反馈
                        DevicesUtils.tryVibrate(v);
                        return true;

                    case MotionEvent.ACTION_UP:
                        // 松开时执行实际功能
                        copyClick(v);
                        return true;
                }
                return false;
            }
        });

        /*
        点击清除按钮
         */
        Button clearBtn = mainView.findViewById(R.id.clear);
        clearBtn.setBackground(shape_rbtn);
        clearBtn.setTextColor(theme.getKeyTextColor());
        // Unlike the other buttons, this one plays the sound and vibrates before dimming. The
        // actual clear happens only on ACTION_UP.
        clearBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 播放按键音
                        SoftKey deleteKey = new SoftKey(KeyEvent.KEYCODE_CLEAR, "清空", "CLEAR");
                        DevicesUtils.tryPlayKeyDown(deleteKey);

                        // 触发震动反馈
                        DevicesUtils.tryVibrate(v);

                        // 按下时的反馈
                        v.setAlpha(0.5f);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setAlpha(1f);
                            }
                        }, 100);
                        return true;

                    case MotionEvent.ACTION_UP:
                        // 松开时执行清空功能
                        clearClick(v);
                        return true;
                }
                return false;
            }
        });
        /*
        发送
         */
        Button sendBtn = mainView.findViewById(R.id.send);
        //圆角
        float sendRadius = 10f;
        GradientDrawable shape_send = ShapeFactory.createRoundedRectangle(
                getContext(),
                theme.getAccentKeyBackgroundColor(),
                sendRadius
        );
        sendBtn.setBackground(shape_send);
        sendBtn.setTextColor(theme.getKeyTextColor());

        sendBtn.setOnTouchListener(new View.OnTouchListener() {
            private View pressedView = null;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pressedView = v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下时的反馈
                        v.setAlpha(0.5f);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setAlpha(1f);
                            }
                        }, 100);
                        // 播放按键音
                        SoftKey enterKey = new SoftKey(KeyEvent.KEYCODE_ENTER, "确定", "ENTER"); // 回车键代码
                        DevicesUtils.tryPlayKeyDown(enterKey);
                        // 触发震动反馈
                        DevicesUtils.tryVibrate(v);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // 松开时执行发送功能
                        sendClick(v);
                        return true;
                }
                return false;
            }
        });

        /*
        退格（一下删除一个）
         */
        ImageButton backBtn = mainView.findViewById(R.id.back);
        backBtn.setBackground(shape_rbtn);
        // Per-press state: mIsDeleting is true while the finger is down, mIsLongClick records
        // whether the repeat has started, and pressedView is the view passed to each deletion.
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            private boolean mIsLongClick = false;
            private boolean mIsDeleting = false;
            private Handler mHandler;
            private View pressedView = null;
            // First runs 200 ms after ACTION_DOWN, then reschedules itself every 100 ms while
            // mIsDeleting stays true. Holding for 600 ms deletes at 200, 300, 400, 500 and 600 ms,
            // which is five characters. Releasing before 200 ms leaves only the single deletion
            // done on ACTION_UP.
            private Runnable mLongClickRunnable = new Runnable() {
                @Override
                public void run() {
                    mIsLongClick = true;
                    if (mIsDeleting) {
                        // 执行删除操作
                        View target = pressedView;
                        deleteCharacter(target);
                        // 持续删除，间隔100ms
                        mHandler.postDelayed(this, 100);
                    } else {
                        // 如果已经抬起手指，移除回调
                        mHandler.removeCallbacks(mLongClickRunnable);
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pressedView = v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 开始长按计时
                        mHandler = new Handler();
                        mHandler.postDelayed(mLongClickRunnable, 200);

                        mIsDeleting = true;
                        // 按下时的反馈
                        v.setAlpha(0.5f);
                        // 播放按键音
                        SoftKey deleteKey = new SoftKey(KeyEvent.KEYCODE_DEL, "删除", "Del"); // 退格键代码
                        DevicesUtils.tryPlayKeyDown(deleteKey);
                        // 触发震动反馈
                        DevicesUtils.tryVibrate(v);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setAlpha(1f);
                            }
                        }, 100);
                        return true;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 抬起或取消时停止删除，取消的按压不删除
                        mHandler.removeCallbacks(mLongClickRunnable);
                        if (!mIsLongClick && event.getAction() == MotionEvent.ACTION_UP) {
                            // 如果不是长按则执行一次删除
                            deleteCharacter(pressedView);
                        }
                        // The flags are reset so that the next press starts fresh.
                        mIsLongClick = false;
                        mIsDeleting = false;
                        return true;
                }
                return false;
            }

            private void deleteCharacter(View view) {
                // Each repeated deletion goes through backClick, which also dims the button for
                // 100 ms.
                backClick(view);
            }
        });
    }

    /**
     * Meant to run each time the panel is shown again: it replays the prompt animation, resets the
     * prompt text and the adapter's text, then reloads the init data.
     */
    public void setBanghuifuView(){
        copyTextBtn.animate()
                .alpha(0f)
                .scaleX(0.5f)
                .scaleY(0.5f)
                .setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        copyTextBtn.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200).start();
                    }
                })
                .start();

        copyTextBtn.setText("粘贴TA说的话，帮你回");
        banghuifuAdapter.setNeedAiText("");

        initData = ImeSdkApplication.getInitData();
        // Unlike init, this checks initData for null. Styles are rebuilt only when "time" differs
        // from the stored value, and the new value is saved afterward.
        if (null != initData && initData.getIntValue("time") != init_time) {
            // 当前时间跟旧时间不一样，就需要重新设置styles
            initStyle(mainView);
            init_time = initData.getIntValue("time");
        }

    }

    /**
     * 退格
     *
     * @param view 供外部调用的
     */
    public void backClick(View view) {
        // 按下时的反馈
        view.setAlpha(0.5f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setAlpha(1f);
            }
        }, 100);
        // The deletion is sent as a KEYCODE_DEL soft key through inputView's responseKeyEvent, not
        // as a direct InputConnection call.
        inputView.responseKeyEvent(new SoftKey(KeyEvent.KEYCODE_DEL, "删除", "DEL"));
    }

    /**
     * 点击清空（清空输入框的文字）
     */
    public void clearClick(View view) {
        // 按下时的反馈
        view.setAlpha(0.5f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setAlpha(1f);
            }
        }, 100);
        // Any failure while clearing is ignored, so the button's only visible effect may be the
        // dimming.
        try {
            //把整段文字删除
            flushText();
        } catch (Exception ignored) {
        }
    }

    /**
     * 清空当前输入框的文字
     */
    public void flushText() throws Exception {

        // Branches on whether the current editor's package name contains this app's own package
        // name as a substring.
        if (homeView.getService().getCurrentInputPackageName().contains(mContext.getPackageName().toString())) {

            InputConnection ic = homeView.getService().getCurrentInputConnection();
            //清空整个公屏文字
            int n = 1000;
            // Removes up to 1000 characters on each side of the cursor. With the cursor at 1500 in
            // a 2000-character text, characters 500 through 2000 go, and the first 500 stay.
            ic.deleteSurroundingText(n, n);
            ic.finishComposingText();
        } else {

            InputConnection ic = homeView.getService().getCurrentInputConnection();
            // 1. 选中输入框中的文字
            ic.setSelection(0, 1000);

            //结束组合词，全选定
            ic.finishComposingText();

            //直接插入
            ic.setComposingText(" ", 0);

            ic.finishComposingText();

            // 2.1
            CharSequence before = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0);
            if (before != null) {
                // 直接删除整个段落的字符
                ic.deleteSurroundingText(before.length(), Integer.MAX_VALUE);
            } else {
                ic.deleteSurroundingText(0, Integer.MAX_VALUE);
            }

        }
    }

    /**
     * 对当前输入框执行发送动作
     */
    public void sendClick(View view) {
        // 按下时的反馈
        view.setAlpha(0.5f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setAlpha(1f);
            }
        }, 100);

        // 1. 获取 InputConnection
        InputConnection inputConnection = homeView.getService().getCurrentInputConnection();

        // 2. 构造发送操作
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.actionId = EditorInfo.IME_ACTION_SEND; // 设置为发送动作
        editorInfo.actionLabel = "发送"; // 设置按钮文字

        inputConnection.performEditorAction(editorInfo.actionId);
    }

    /**
     * 点击粘贴（在悬浮窗中粘贴剪切板的内容）
     */
    public void copyClick(View view) {
        // 按下时的反馈
        view.setAlpha(0.5f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setAlpha(1f);
            }
        }, 100);
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first clip item is read. An item whose getText returns null or empty counts as
        // having no data.
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            CharSequence copiedText = clipData.getItemAt(0).getText();
            if(!TextUtils.isEmpty(copiedText)){
                // 获取剪贴板内容成功，设置到输入框
                copyTextBtn.setText(copiedText.toString());

                // 设置值给 提示词
                banghuifuAdapter.setNeedAiText(copiedText.toString());
                return;
            }
        }
        // 不符合条件则提示
        ClipBoardUtil.customToast(inputView,"粘贴板没有数据哦，请先复制Ta说的话");
    }

    public SkbMenuMode getMenuMode() {
        // Identifies this container to the menu logic as the Banghuifu mode.
        return SkbMenuMode.Banghuifu;
    }

}
