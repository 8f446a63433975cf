/*
 * Builds a keyboard panel of ready-made phrases: it inflates a layout holding a horizontal
 * category strip, a ViewPager of phrase items, and delete, clear and send buttons that act on the
 * host editor through the input service's current InputConnection. Its data is the "ai_huashu"
 * JSON string in the "data" SharedPreferences; when that key is missing, init hands loading to
 * LoadHuashu and adds no view. Parsed categories and items live in static fields, so they are
 * parsed once and shared by every instance. A category tap filters the item list and rebuilds the
 * pager adapter through initHuashu. init reads the context, input view and category adapter set by
 * the constructor, and sets the theme that initRightView and updateIndicators later read.
 */
package com.solravex.imemodule.keyboard.container;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.R;
import com.solravex.imemodule.adapter.HuaShuTypeButtonAdapter;
import com.solravex.imemodule.adapter.HuashuAdapter;
import com.solravex.imemodule.data.theme.Theme;
import com.solravex.imemodule.data.theme.ThemeManager;
import com.solravex.imemodule.entity.HuaShuTypeButtonData;
import com.solravex.imemodule.entity.keyboard.SoftKey;
import com.solravex.imemodule.keyboard.InputView;
import com.solravex.imemodule.keyboard.LoadHuashu;
import com.solravex.imemodule.prefs.behavior.SkbMenuMode;
import com.solravex.imemodule.utils.DevicesUtils;
import com.solravex.imemodule.utils.ShapeFactory;

import java.util.ArrayList;
import java.util.List;

public class HuashuContainer extends BaseContainer {
    /**
     * Inflated panel root; stays null when init returns early because no phrase data is stored
     * yet.
     */
    private View huashuView;
    private InputView homeView;
    private Context mContext;
    /**
     * Parsed "value" preference; it is handed to LoadHuashu when phrase data must be fetched, and
     * its "time" field feeds init_time.
     */
    private JSONObject initData;
    private RecyclerView huaShuTypeView;
    private HuaShuTypeButtonAdapter huashuTypeAdapter;

    /**
     * Static category list shared by every container; initHuashuType fills it only while it is
     * empty, so a later instance reuses the first parse.
     */
    public static List<HuaShuTypeButtonData> huashuTypeDataList = new ArrayList<>();
    /**
     * Static full item list shared by every container; category filtering always starts from this
     * list, not from the array currently shown.
     */
    public static JSONArray huashuList = new JSONArray();

    private ViewPager pagerView;

    private GradientDrawable pressKeyBackground;

    private Boolean isLoading = false;
    /**
     * Set at the start of init; initRightView and updateIndicators dereference it, so they need
     * init to have run first.
     */
    private Theme theme = null;
    private int init_time = 0;

    /**
     * Index of the last category button tapped, written by the click listener.
     */
    private int huaShuTypePosition=0;

    private HuashuAdapter huashuAdapter;


    /**
     * The category adapter and both fields are assigned before init() because init uses mContext
     * and homeView, and initHuashuType attaches huashuTypeAdapter to the strip.
     */
    public HuashuContainer(Context context, InputView inputView) {
        super(context, inputView);
        huashuTypeAdapter =  new HuaShuTypeButtonAdapter(huashuTypeDataList);
        mContext = context;
        homeView = inputView;
        init();
    }

    /**
     * Writes two fixed JSON strings into the "data" preferences, under "member_config" and under
     * "value", the key init parses; commit() writes synchronously, so a following init sees the
     * values.
     */
    public static void test(Context context){
        System.out.println("hello");
        SharedPreferences sharedPreferencesEdit = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesEdit.edit();
        editor.putString("member_config", "{\"list\":[{\"id\":2,\"level\":2,\"level_name\":\"季度会员\",\"price\":68.6,\"cost\":98.8},{\"id\":3,\"level\":2,\"level_name\":\"年度会员\",\"price\":88,\"cost\":168},{\"id\":2,\"level\":4,\"level_name\":\"永久会员\",\"price\":98,\"cost\":298}]}");
        editor.commit();

        SharedPreferences sharedPreferencesEdit2 = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPreferencesEdit2.edit();
        editor2.putString("value", "{\"token\":\"YOUR_TOKEN\",\"salt\":\"YOUR_SALT\",\"member\":101,\"enable_ai\":true,\"useFloatKeyboard\":true,\"love_value\":33,\"key_ai_url\":\"https://api.example//Api/TalkAi/chat_for_keyboard\",\"ai_url\":\"https://api.example//Api/TalkAi/chat_for_float\",\"ai_huashu_gen_url\":\"https://api.example//Api/TalkAi/ai_huashu\",\"ai_huashu_url\":\"https://api.example//Api/TalkAi/ai_huashu_config\",\"time\":1748326701,\"prologue_url\":\"https://api.example//Api/TalkAi/prologue_v2\",\"ai_domain\":\"https://api.example/\",\"search_url\":\"https://api.example//Api/Talk/search_for_float\",\"close_screen_privacy\":false,\"Scheme\":\"liaorenkeyboard://\",\"styles\":[{\"id\":12554978,\"style_id\":17,\"gender\":1,\"custom_id\":0,\"title\":\"细心小哥\",\"emoji\":\"🥰\"},{\"id\":12554980,\"style_id\":7,\"gender\":1,\"custom_id\":0,\"title\":\"风流浪子\",\"emoji\":\"🌪️\"},{\"id\":9059253,\"style_id\":12,\"gender\":1,\"custom_id\":0,\"title\":\"怼一下\",\"emoji\":\"😡\"},{\"id\":5005194,\"style_id\":2,\"gender\":1,\"custom_id\":0,\"title\":\"撩女生\",\"emoji\":\"😉\"},{\"id\":3293385,\"style_id\":10,\"gender\":1,\"custom_id\":0,\"title\":\"安慰鼓励\",\"emoji\":\"🤗\"},{\"id\":1816891,\"style_id\":13,\"gender\":1,\"custom_id\":0,\"title\":\"深情表白\",\"emoji\":\"🔥\"},{\"id\":1190302,\"style_id\":1,\"gender\":1,\"custom_id\":0,\"title\":\"高情商\",\"emoji\":\"💡\"},{\"id\":1190190,\"style_id\":3,\"gender\":1,\"custom_id\":0,\"title\":\"风趣幽默\",\"emoji\":\"😄\"},{\"id\":1176416,\"style_id\":14,\"gender\":1,\"custom_id\":0,\"title\":\"正能量\",\"emoji\":\"☀️\"},{\"id\":1400592,\"style_id\":28,\"gender\":1,\"custom_id\":0,\"title\":\"浪漫情话\",\"emoji\":\"👩\"},{\"id\":1176468,\"style_id\":62,\"gender\":1,\"custom_id\":0,\"title\":\"逆袭男主\",\"emoji\":\"😎\"},{\"id\":1176467,\"style_id\":23,\"gender\":1,\"custom_id\":0,\"title\":\"恋爱高手\",\"emoji\":\"💘\"},{\"id\":1176466,\"style_id\":24,\"gender\":1,\"custom_id\":0,\"title\":\"土味情话\",\"emoji\":\"💬\"},{\"id\":1176465,\"style_id\":199,\"gender\":1,\"custom_id\":0,\"title\":\"北京爷们\",\"emoji\":\"👨\"},{\"id\":1176417,\"style_id\":195,\"gender\":1,\"custom_id\":0,\"title\":\"活跃气氛组\",\"emoji\":\"🎉\"},{\"id\":1175990,\"style_id\":25,\"gender\":1,\"custom_id\":0,\"title\":\"情场高手\",\"emoji\":\"🧓\"},{\"id\":1864,\"style_id\":0,\"gender\":1,\"custom_id\":14,\"title\":\"哦哦哦\",\"emoji\":\"\"},{\"id\":1817,\"style_id\":0,\"gender\":1,\"custom_id\":20,\"title\":\"哦哦哦哦哦\",\"emoji\":\"\"},{\"id\":1013154,\"style_id\":67,\"gender\":1,\"custom_id\":0,\"title\":\"画饼大师\",\"emoji\":\"🎨\"},{\"id\":72133,\"style_id\":65,\"gender\":1,\"custom_id\":0,\"title\":\"毒舌话痨\",\"emoji\":\"😈\"},{\"id\":65342,\"style_id\":72,\"gender\":1,\"custom_id\":0,\"title\":\"恋爱脑\",\"emoji\":\"💖\"},{\"id\":1128734,\"style_id\":5,\"gender\":1,\"custom_id\":0,\"title\":\"暧昧拉扯\",\"emoji\":\"😏\"},{\"id\":1126695,\"style_id\":8,\"gender\":1,\"custom_id\":0,\"title\":\"成熟稳重\",\"emoji\":\"🧑\"},{\"id\":64699,\"style_id\":90,\"gender\":1,\"custom_id\":0,\"title\":\"纯情少年\",\"emoji\":\"😇\"},{\"id\":1460,\"style_id\":134,\"gender\":2,\"custom_id\":0,\"title\":\"傲娇\",\"emoji\":\"😤\"},{\"id\":1712,\"style_id\":18,\"gender\":1,\"custom_id\":0,\"title\":\"彩虹屁高手\",\"emoji\":\"👏\"},{\"id\":1461,\"style_id\":138,\"gender\":2,\"custom_id\":0,\"title\":\"高冷\",\"emoji\":\"❄️\"},{\"id\":1713,\"style_id\":19,\"gender\":1,\"custom_id\":0,\"title\":\"呆萌奶狗\",\"emoji\":\"🐶\"},{\"id\":1715,\"style_id\":29,\"gender\":1,\"custom_id\":0,\"title\":\"双商在线\",\"emoji\":\"🧠\"},{\"id\":1468,\"style_id\":147,\"gender\":2,\"custom_id\":0,\"title\":\"御姐\",\"emoji\":\"👩\"}],\"prologue_cate\":[{\"type_id\":473175,\"title\":\"极隐晦的情话\"},{\"type_id\":473174,\"title\":\"520遍喜欢你\"},{\"type_id\":473173,\"title\":\"99句情话\"},{\"type_id\":473172,\"title\":\"阴阳怪气舔狗\"},{\"type_id\":145917,\"title\":\"孤寡蛙文案\"},{\"type_id\":145916,\"title\":\"写给闺蜜的99条情话\"},{\"type_id\":145915,\"title\":\"梗多语弹\"},{\"type_id\":145914,\"title\":\"爱意满满的情话.\"}]}");
        editor2.commit();
    }

    /**
     * Every failure inside, such as a missing "value" string or a layout id not found, is caught
     * and printed, so a construction that fails leaves an empty container instead of throwing.
     */
    public void init() {
        try {
            theme = ThemeManager.INSTANCE.getActiveTheme();
            SharedPreferences dataPes = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
            // 获取配置数据
            String valueJson = dataPes.getString("value", null);
            initData = JSONObject.parseObject(valueJson);

            String valueStr = dataPes.getString("ai_huashu", null);
            // Without stored phrase data the panel is not built now; LoadHuashu receives the
            // config and the method returns before inflating, so huashuView stays null.
            if (valueStr == null) {
                new LoadHuashu().loadData(mContext, initData);
                return;
            }
            huashuView = LayoutInflater.from(mContext).inflate(R.layout.huashu_layout, null, false);

            // init_time only follows the config's "time" once an adapter already exists; on the
            // first init huashuAdapter is still null, so it stays 0.
            if (huashuAdapter != null && initData.getIntValue("time") != init_time) {
                init_time = initData.getIntValue("time");
            }
            // Categories, then the full phrase pager (null means "use the stored list"), then the
            // side buttons; initRightView needs the theme loaded above.
            initHuashuType(huashuView);
            initHuashu(huashuView, null);
            initRightView(huashuView);

            // 创建一个按压状态的背景

            pressKeyBackground = new GradientDrawable();
            // The press background gets a colour, rectangle shape and corner radius only when the
            // key-border preference is on; otherwise it remains a bare GradientDrawable.
            if (ThemeManager.INSTANCE.getPrefs().getKeyBorder().getValue()){
                // 创建圆角矩形
                float radius = ThemeManager.INSTANCE.getPrefs().getKeyRadius().getValue().intValue();;//代表圆角宽度
                pressKeyBackground.setColor(ThemeManager.INSTANCE.getActiveTheme().getKeyPressHighlightColor()); // 设置按压后的背景颜色
                pressKeyBackground.setShape(GradientDrawable.RECTANGLE); // 设置背景形状
                pressKeyBackground.setCornerRadius(radius); // 设置圆角半径
            }

            // A view can have only one parent in Android, so it is detached before being added
            // here as a full-width, wrap-height child.
            if (huashuView.getParent() != null) {
                ( (ViewGroup) huashuView.getParent()).removeView(huashuView);
            }
            addView(huashuView,new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 动态更新页面指示器
    private void updateIndicators(int position, int count) {
        // Rebuilds the page dots from scratch on each call: count dots, the one at position drawn
        // in the accent key colour and the rest in the press-highlight colour. With position 1 and
        // count 3, dot 1 is accent and dots 0 and 2 are highlight. The method returns early if the
        // layout has no indicator container.
        LinearLayout indicatorLayout = (LinearLayout) huashuView.findViewById(R.id.indicatorLayout);
        if (indicatorLayout == null){
            return;
        }
        // 清空现有指示点
        indicatorLayout.removeAllViews();

        // 创建新指示点
        for (int i = 0; i < count; i++) {
            View dot = new View(mContext);
            int accentColor = theme.getAccentKeyBackgroundColor();
            int defaultColor = theme.getKeyPressHighlightColor();
            // 设置点样式
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? accentColor : defaultColor); // 当前页使用强调色

            // 设置点大小和间距
            dot.setBackground(shape);
            // Sizes and margins are raw pixels, since LinearLayout.LayoutParams and setMargins
            // take pixel values: a 12x12 dot with 8 px on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
            params.setMargins(8, 0, 8, 0);
            dot.setLayoutParams(params);

            // 添加到容器
            indicatorLayout.addView(dot);
        }
        // Raises the clear, send and delete buttons to the top of their parent's drawing order
        // after the dots are added.
        huashuView.findViewById(R.id.huashuClear).bringToFront();
        huashuView.findViewById(R.id.huashuSend).bringToFront();
        huashuView.findViewById(R.id.huashuDel).bringToFront();
    }


    /**
     * Shows an item array in the pager. A null jsonArray means the full list: if the static list
     * is empty, it is parsed from "ai_huashu" at data.item and cached. The method returns with
     * nothing shown when the cached list is still empty, even if a filtered array was passed. Each
     * call builds a new HuashuAdapter and replaces the pager's adapter.
     */
    public void initHuashu(View huashuView,JSONArray jsonArray) {
        if (huashuList.size()==0 && jsonArray==null){
            SharedPreferences dataPes = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
            // 获取配置数据
            String valueStr = dataPes.getString("ai_huashu", null);
            if (valueStr == null){
                return;
            }
            jsonArray = JSONObject.parseObject(valueStr).getJSONObject("data").getJSONArray("item");
            huashuList = jsonArray;
        }
        if (huashuList.size() == 0){
            return;
        }
        JSONArray array = jsonArray == null ? huashuList : jsonArray;
        huashuAdapter = new HuashuAdapter(array,huashuView.getContext(),homeView);
        pagerView = huashuView.findViewById(R.id.huashuPage);
        pagerView.setAdapter(huashuAdapter);

        // The adapter calls back here to put text into the editor or to empty it.
        huashuAdapter.setLoadAiCallback(new HuashuAdapter.loadAiCallback() {
            @Override
            public void loadText(String text) {
                try {
                    // Finishing any composition first keeps old composing text from being
                    // replaced; setting and then finishing the new composition leaves the text
                    // committed with the cursor after it. Any failure, such as a null connection,
                    // is ignored.
                    InputConnection ic = homeView.getService().getCurrentInputConnection();
                    ic.finishComposingText();
                    ic.setComposingText(text, 1);
                    ic.finishComposingText();
                } catch (Exception ex) {

                }
            }
            @Override
            public void clearText() {
                try {
                    flushText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Binds the category strip with a horizontal layout manager; the list is parsed from
     * data.type_list only while the static list is empty, and entries titled "全部" are skipped.
     */
    public void initHuashuType(View huashuView){
        huaShuTypeView = huashuView.findViewById(R.id.huashuType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        huaShuTypeView.setLayoutManager(layoutManager);

        // When "ai_huashu" is missing, this returns before the listener and adapter are set, so
        // the strip has no adapter.
        if (huashuTypeDataList.size()==0){
            SharedPreferences dataPes = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
            // 获取配置数据
            String valueStr = dataPes.getString("ai_huashu", null);
            if (valueStr == null){
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(valueStr);
            JSONArray disJsonArray = new JSONArray();
            JSONObject typeList = jsonObject.getJSONObject("data");
            JSONArray typeListArr = typeList.getJSONArray("type_list");
            for (int i = 0; i < typeListArr.size(); i++) {
                JSONObject obj = typeListArr.getJSONObject(i);
                int type_id = obj.getIntValue("id");
                if (obj.getString("title").equals("全部")) {
                    continue;
                }
                huashuTypeDataList.add(new HuaShuTypeButtonData(obj.getString("title"),obj.getIntValue("id")));
            }
        }
        huashuTypeAdapter.setDataList(huashuTypeDataList);
        // A tap plays the search key sound, vibrates, and keeps only items whose "type_id" equals
        // the button's id. With button id 7 and items of type_id 7, 3 and 7, the pager gets two
        // items.
        HuaShuTypeButtonAdapter.OnButtonClickListener clickListener = new HuaShuTypeButtonAdapter.OnButtonClickListener() {
            @Override
            public void onButtonClick(int position) {
                DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_SEARCH, "话术","SEARCH"));
                DevicesUtils.tryVibrate(huaShuTypeView);
                String title = huashuTypeDataList.get(position).getButtonText();
                int type_id = huashuTypeDataList.get(position).getId();
                huaShuTypePosition = position;
                JSONArray array = new JSONArray();
                for (int i = 0; i < huashuList.size(); i++) {
                    JSONObject objData = huashuList.getJSONObject(i);
                    if (objData.getIntValue("type_id") == type_id) {
                        array.add(objData);
                    }
                }
                // Uses the container's huashuView field rather than the method parameter, so the
                // pager inside the added panel is updated.
                initHuashu(HuashuContainer.this.huashuView,array);
            }
        };
        huashuTypeAdapter.setOnButtonClickListener(clickListener);
        huaShuTypeView.setAdapter(huashuTypeAdapter);

    }

    /**
     * All three side buttons share one rounded key-colour background until the send button gets
     * its own accent-coloured one; clear and send also take the theme's key text colour.
     */
    public void initRightView(View huashuView) {
        GradientDrawable backgroundDrawable = ShapeFactory.createRoundedRectangle(getContext(),theme.getKeyBackgroundColor(),10);
        // 右侧删除按钮
        ImageButton deleteButton = huashuView.findViewById(R.id.huashuDel);
        deleteButton.setBackground(backgroundDrawable);
        // Touch handler for delete: a tap deletes once on release, and holding the key deletes
        // repeatedly until it is released.
        deleteButton.setOnTouchListener(new OnTouchListener() {
            private boolean mIsLongClick = false;
            private boolean mIsDeleting = false;
            private Handler mHandler;
            private View lastView = null;
            // Runs 200 ms after the press and sets mIsLongClick, so the release will not delete
            // again. While mIsDeleting is true it deletes and reposts itself every 100 ms. Held
            // for 500 ms, it fires at 200, 300, 400 and 500 ms for four deletions.
            private Runnable mLongClickRunnable = new Runnable() {
                @Override
                public void run() {
                    mIsLongClick = true;
                    if (mIsDeleting) {
                        backClick(lastView);
                        mHandler.postDelayed(this, 100);
                    } else {
                        mHandler.removeCallbacks(mLongClickRunnable);
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lastView = v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 初始化长按计时器
                        mHandler = new Handler();
                        // A new Handler per press; the 200 ms delay separates a tap from a hold,
                        // and a release before then removes the pending runnable.
                        mHandler.postDelayed(mLongClickRunnable, 200);
                        mIsDeleting = true;
                        v.setAlpha(0.5f); // 设置半透明
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setAlpha(1f); // 恢复不透明
                            }
                        }, 100); // 100毫秒后恢复

                        DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_DEL, "删除","DEL"));
                        DevicesUtils.tryVibrate(v);
                        return true;

                    // A release shorter than 200 ms deletes exactly one character here; a cancel
                    // never deletes. Both reset the flags so the next press starts fresh.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 只有单击才删除，抬起或取消都停止重复删除
                        mHandler.removeCallbacks(mLongClickRunnable);
                        if (!mIsLongClick && event.getAction() == MotionEvent.ACTION_UP) {
                            deleteCharacter(lastView);
                        }
                        mIsLongClick = false;
                        mIsDeleting = false;

                        return true;
                }
                return false;
            }

            private void deleteCharacter(View v) {
                backClick(v);
            }
        });

        // 右侧清空按钮
        Button clearButton = huashuView.findViewById(R.id.huashuClear);
        clearButton.setBackground(backgroundDrawable);
        clearButton.setTextColor(theme.getKeyTextColor());
        // Dims on press; the clear action runs only on ACTION_UP, and other actions, including
        // cancel, return false.
        clearButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f); // 设置半透明
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setAlpha(1f); // 恢复不透明
                            }
                        }, 100); // 100毫秒后恢复

                        return true;
                    // clearClick dims the button again and plays the clear sound before emptying
                    // the editor.
                    case MotionEvent.ACTION_UP:
                        clearClick(v);
                        return true;
                }
                return false;
            }
        });

        // 右侧发送按钮
        Button sendButton = huashuView.findViewById(R.id.huashuSend);
        backgroundDrawable = ShapeFactory.createRoundedRectangle(getContext(),theme.getAccentKeyBackgroundColor(),10);
        sendButton.setBackground(backgroundDrawable);
        sendButton.setTextColor(theme.getKeyTextColor());
        // Send follows the same press/release pattern as clear: dim on ACTION_DOWN, act on
        // ACTION_UP.
        sendButton.setOnTouchListener(new OnTouchListener() {
            private View lastView = null;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lastView = v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f); // 设置半透明
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setAlpha(1f); // 恢复不透明
                            }
                        }, 100); // 100毫秒后恢复

                        return true;
                    case MotionEvent.ACTION_UP:
                        sendClick(lastView);
                        return true;
                }
                return false;
            }
        });
    }


    /**
     * 已有话术数据时重新初始化话术分类
     **/
    public void setHuashuView(){
        // Re-runs category setup on the existing panel once phrase data exists; it does nothing
        // while "ai_huashu" is unset.
        SharedPreferences dataPes = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        String valueStr = dataPes.getString("ai_huashu", null);
        if (valueStr == null){
            return;
        }
        initHuashuType(huashuView);
    }


    /**
     * Briefly dims the view for 100 ms and sends a DEL soft key through the inherited inputView;
     * the delete touch handler plays its sound and vibration only once per press, not for each
     * repeat.
     */
    public void backClick(View v) {
        v.setAlpha(0.5f); // 设置半透明
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1f); // 恢复不透明
            }
        }, 100); // 100毫秒后恢复

        inputView.responseKeyEvent(new SoftKey(KeyEvent.KEYCODE_DEL, "删除","DEL"));
    }

    /**
     * Any exception from flushText, such as a null input connection, is swallowed, so a clear that
     * cannot reach the editor does nothing.
     */
    public void clearClick(View v) {
        v.setAlpha(0.5f); // 设置半透明

        DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_CLEAR, "清空","CLEAR"));
        DevicesUtils.tryVibrate(v);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1f); // 恢复不透明
            }
        }, 100); // 100毫秒后恢复

        try {
            flushText();
        } catch (Exception ex) {

        }

    }

    /**
     * Empties the target field. When the target package name contains this app's package, up to
     * 2000 characters on each side of the cursor are deleted. Otherwise the range 0–1000 is
     * selected and a one-space composition is committed. Then everything before the cursor (by the
     * measured length) and up to Integer.MAX_VALUE after it is deleted.
     */
    public void flushText() throws Exception {
        InputConnection ic = homeView.getService().getCurrentInputConnection();
        String pkg = homeView.getService().getCurrentInputPackageName();
        // A null package name or input service throws here, and callers catch it.
        if (pkg.contains(mContext.getPackageName().toString())) {
            ic.deleteSurroundingText(2000, 2000);
            ic.finishComposingText();
            return;
        }
        ic.setSelection(0, 1000);
        ic.finishComposingText();
        ic.setComposingText(" ", 0);
        ic.finishComposingText();
        // If the editor cannot return the text, only the text after the cursor is deleted.
        CharSequence text = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        if (text != null) {
            ic.deleteSurroundingText(text.length(), Integer.MAX_VALUE);
        } else {
            ic.deleteSurroundingText(0, Integer.MAX_VALUE);
        }
        return;
    }

    /**
     * Plays the enter key sound, vibrates, dims for 100 ms, then asks the editor to perform its
     * send action.
     */
    public void sendClick(View v) {
        v.setAlpha(0.5f); // 设置半透明

        DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_ENTER, "确定","ENTER"));
        DevicesUtils.tryVibrate(v);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1f); // 恢复不透明
            }
        }, 100); // 100毫秒后恢复
        // 执行发送动作
        InputConnection ic = homeView.getService().getCurrentInputConnection();
        // Only actionId is passed to performEditorAction; the EditorInfo and its label just hold
        // that constant.
        EditorInfo mEditorInfo = new EditorInfo();
        mEditorInfo.actionId = EditorInfo.IME_ACTION_SEND;
        mEditorInfo.actionLabel = "发送";
        ic.performEditorAction(mEditorInfo.actionId);
    }

    /**
     * Reports this container as the Huashu menu mode.
     */
    public SkbMenuMode getMenuMode() {
        return SkbMenuMode.Huashu;
    }
}
