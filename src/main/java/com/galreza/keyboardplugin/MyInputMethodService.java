/*
 * Provides an input-method keyboard. Its view, inflated from keyboard_global, switches between a
 * three-tab default panel, a hi panel with prologue items, a phrase pager and a membership panel.
 * Settings come from the "data" shared preferences: the JSON under "value" becomes initData,
 * "ai_huashu" fills the static phrase and type lists, and "member_config" fills the membership
 * options. Text reaches the editor through getCurrentInputConnection: a chosen item is committed,
 * adapter text is inserted as composing text, a character is deleted, or the field is emptied by
 * flushText. Prologue pages are fetched on a worker thread by loadPrologue, and the result is
 * applied on the main thread.
 */
package com.galreza.keyboardplugin;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.adapter.HuaShuTypeButtonAdapter;
import com.solravex.imemodule.adapter.HuashuAdapter;
import com.solravex.imemodule.entity.HuaShuTypeButtonData;
import com.solravex.imemodule.entity.Membership;
import com.solravex.imemodule.gridlayout.AbstractNineGridLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Most UI state lives in instance fields. optionIndex, huashuTypeDataList and huashuList are
 * static, so they carry over from one service instance to the next.
 */
public class MyInputMethodService extends InputMethodService {

    /**
     * Holds the three-tab panel. hiClick, huashuClick and the membership close button hide or show
     * it against the other panels.
     */
    private ConstraintLayout defaultView;

    /**
     * Parsed JSON from the "value" preference, parsed again on every onCreateInputView and
     * onStartInputView. The keys read here are time, love_value, prologue_cate, token, salt and
     * prologue_url. The object is also handed to MyAdapter and HuashuAdapter.
     */
    private JSONObject initData;

    private ConstraintLayout hiView;

    private ListView categoryListView; // 大分类列表
    private ListView conListView; // 小闲聊列表

    private ConAdapter conAdapter;

    // 当前小分类ID
    private int mtype_id;

    /**
     * Pull-to-refresh wrapper around the prologue list. The loadPrologue handler stops its spinner
     * after every request, whether it succeeded or failed.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * Root of the inflated view, assigned near the end of onCreateInputView. Listeners created
     * earlier read this field when they fire, not when they are built, so they see the assigned
     * view.
     */
    public View mainView;

    private RecyclerView huaShuTypeView; // 话术类型按钮

    private ViewPager huaShuPageView; // 话术内容

    private ViewPager styleViewPager; // 话术风格分页

    private Button copyTextBtn; // 复制按钮

    private MyAdapter myAdapter; // 话术风格分页适配器
    private HuashuAdapter huashuAdapter;

    public static Context mContext;
    /**
     * Built during instance initialisation from the static huashuTypeDataList, which already
     * exists because static fields are set before any instance. initHuashuType passes the same
     * list again through setDataList.
     */
    private HuaShuTypeButtonAdapter huashuTypeAdapter = new HuaShuTypeButtonAdapter(huashuTypeDataList);
    private int huaShuTypePosition = 0;
    /**
     * Last "time" value recorded from initData. onStartInputView compares the stored value with it
     * to decide whether the style and hi sections must be rebuilt.
     */
    private int init_time = 0;

    /**
     * Shared by all service instances. initHuashuType fills it only while it is empty, and the
     * left tab's recovery path clears it and fills it again.
     */
    public static  List<HuaShuTypeButtonData> huashuTypeDataList = new ArrayList<>();

    /**
     * Full phrase list shared by all instances. initHuashu loads it from the "ai_huashu"
     * preference when it is empty. Type buttons copy matching items out of it and never change it.
     */
    public static JSONArray huashuList = new JSONArray();

    /**
     * Static, so the selected tab is shared across service instances; a new input view starts on
     * the left tab and resets it.
     */
    public static int optionIndex = 0; // 当前选项 0 左 1 中 2 右

    /**
     * Page number sent with each request. Refresh and category taps reset it to 1, and
     * loadMoreData raises it. It is read again on the main thread when a response lands, to choose
     * between replacing and appending.
     */
    private int conIndex = 1; // 小闲聊分页页码

    /**
     * Prologue items shown in conListView. Page 1 replaces this array, and later pages are
     * appended to it.
     */
    private JSONArray conDatas = new JSONArray(); // 已加载的小闲聊内容

    /**
     * Keeps refresh and load-more requests from overlapping. It is set true before a request and
     * cleared only in the loadPrologue handler. Category taps and the first delayed load do not
     * check it.
     */
    private Boolean isLoading = false;

    private int run_num = 0;

    /**
     * Main-thread handler that runs the repeating love animation and the delayed first indicator
     * draw. Because the same handler is used, removeCallbacks on it can stop an earlier animation
     * chain.
     */
    Handler handler2 = new Handler();
    private Runnable animationRunnable; // 亲密度动画

    /**
     * Obtained from FloatKeyboard.getInstance in both onCreateInputView and onStartInputView, and
     * init is called on it each time.
     */
    private FloatKeyboard floatKeyboard = null;

    /**
     * Set once by initMemberView. While it is non-null, later input starts skip building the
     * membership list.
     */
    private View memberView;

    /**
     * Holds at most the first three entries of member_config's list, in list order.
     */
    private ArrayList<Membership> memberships;

    /**
     * Row whose background shows the selection. The first row added starts selected, and the buy
     * button reads the option name from this row.
     */
    private View selectedMemberView = null;

    /**
     * Delays show by 100 ms through a new main-thread handler. floatKeyboard must be non-null when
     * that runs; the only caller assigns it first.
     */
    public void showFloat(){
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                floatKeyboard.show();
            }
        }, 100);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        Log.e("onStartInputView", "onStartInputView");
        SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
        String value = sharedPreferences.getString("value", null);
        initData = JSONObject.parseObject(value);
        if (mainView != null){

            int time = initData.getIntValue("time");
            // Example: with init_time 100, a stored time of 105 rebuilds both sections and records
            // 105. A stored time of 100 again does nothing.
            if (time !=init_time && init_time>0){
                initStyle(mainView);
                initHi(mainView);
                init_time = initData.getIntValue("time");
            }
            if (huashuList.size()==0){
                Context applicationContext = getApplicationContext();
                new LoadHuashu().loadData(applicationContext, initData, huashuTypeAdapter);
            }
        }


        // Uses the static mContext, which only onCreateInputView assigns.
        floatKeyboard = FloatKeyboard.getInstance(this.mContext, null);

        floatKeyboard.init();

        // initMemberView looks views up in mainView, so this relies on the input view having been
        // created already.
        if (memberView == null){
            initMemberView(mainView);
        }



    }

    @Override
    public View onCreateInputView() {
        this.mContext = getApplicationContext();
        LayoutInflater layoutInflater = getLayoutInflater();
        View inflate = layoutInflater.inflate(R.layout.keyboard_global, null);
        // A new view shows the left tab, so the shared index is set back to 0 to match it.
        optionIndex = 0;


        defaultView = inflate.findViewById(R.id.defaultView);
        // Forcing left-to-right keeps the slider's translationX offsets in step with the
        // left/center/right option order under any locale.
        defaultView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
        String value = sharedPreferences.getString("value", null);
        initData = JSONObject.parseObject(value);

        init_time = initData.getIntValue("time");

        // Phrases are fetched only while the shared list is empty, so later views reuse the first
        // load.
        if (huashuList.size()==0){
            new LoadHuashu().loadData(mContext, initData, huashuTypeAdapter);
        }

        ImageButton back = inflate.findViewById(R.id.back);
        // 给按钮设置一个触摸事件
        back.setOnTouchListener(new View.OnTouchListener() {
            // Per-listener state for press-and-hold delete: a handler created on each press, the
            // long-press flag, whether the finger is still down, and the view that was pressed.
            private Handler mHandler;
            private boolean mIsLongClick = false;
            private boolean mIsDeleting = false;
            private View touchedView = null;
            // Fires first 200 ms after ACTION_DOWN, then posts itself again every 100 ms while
            // mIsDeleting stays true. Example: holding for 450 ms deletes at 200, 300 and 400 ms,
            // three characters in all. Release adds none because mIsLongClick is set by then.
            private Runnable mLongClickRunnable = new Runnable() {
                @Override
                public void run() {
                    mIsLongClick = true;
                    if (mIsDeleting) {
                        deleteCharacter(touchedView);
                        // 长按时重复删除
                        mHandler.postDelayed(this, 100);
                    } else {
                        mHandler.removeCallbacks(mLongClickRunnable);
                    }
                }
            };

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedView = v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new handler is made on each press. The UP branch removes the callback
                        // from this same handler, so the field must not be replaced between DOWN
                        // and UP.
                        mHandler = new Handler();
                        mHandler.postDelayed(mLongClickRunnable, 200);
                        mIsDeleting = true;
                        v.setAlpha(0.5f); // 设置按钮透明度
                        // Dims the key for 100 ms as press feedback. backClick dims it again on
                        // each deletion.
                        Handler mHandler2 = new Handler();
                        mHandler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                v.setAlpha(1.0f);// 恢复按钮透明度
                            }
                        }, 100);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Both flags are reset on release or cancel so the next press starts as a
                        // short tap, and the pending repeat is dropped so it cannot mark the next
                        // tap as long or go on deleting. A cancelled press deletes nothing.
                        mHandler.removeCallbacks(mLongClickRunnable);
                        if (!mIsLongClick && event.getAction() == MotionEvent.ACTION_UP) {
                            deleteCharacter(touchedView);
                        }
                        mIsLongClick = false;
                        mIsDeleting = false;
                        return true;
                }
                return false;
            }

            // Each deletion goes through backClick. It removes the selection if there is one,
            // otherwise one character before the cursor.
            private void deleteCharacter(View view) {

                backClick(view);
            }
        });

        // 顶部选项切换
        copyTextBtn = inflate.findViewById(R.id.copyText);
        // The slider is moved by translationX to sit under the chosen option. Its offsets are raw
        // pixels and are not scaled by density.
        View slider = inflate.findViewById(R.id.slider);
        TextView optionLeft = inflate.findViewById(R.id.optionLeft);
        TextView optionCenter = inflate.findViewById(R.id.optionCenter);
        TextView optionRight = inflate.findViewById(R.id.optionRight);
        optionLeft.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ObjectAnimatorBinding")
            @Override
            public void onClick(View v) {
                // Does nothing when the left tab is already active, so repeated taps do not
                // restart the animation or reset the adapter text.
                if (optionIndex != 0) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(slider, "translationX", 0f);
                    objectAnimator.setDuration(300);
                    objectAnimator.start();
                    optionIndex = 0;
                    optionLeft.setTextColor(getResources().getColor(android.R.color.white));
                    optionCenter.setTextColor(getResources().getColor(android.R.color.black));
                    optionRight.setTextColor(getResources().getColor(android.R.color.black));
                    copyTextBtn.setText("粘贴TA说的话，帮你回");
                    // Clears the text held by the style adapter, so a pasted message does not
                    // carry over from the other tab.
                    myAdapter.setNeedAiText("");
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Color.parseColor("#ffffff"));
                    float density = getResources().getDisplayMetrics().density;
                    // The corner radius is 6 dp converted to pixels. At density 2.0 it is 12 px.
                    float cornerRadius = 6 * density;
                    shape.setCornerRadius(cornerRadius);
                    copyTextBtn.setBackground(shape);
                    copyTextBtn.setTextColor(Color.parseColor("#000000"));
                    // 文字特效
                    copyTextBtn.animate().alpha(0f).scaleX(0.5f).scaleY(0.5f).setDuration(200)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    copyTextBtn.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200).start();
                                }
                            })
                            .start();
                    // Recovers when the phrase type list or adapter is missing. It starts a fresh
                    // load, clears the shared type list, and rebuilds the type buttons and pager
                    // on this view. Any exception during the rebuild is dropped and leaves the
                    // panel as it was.
                    if (huashuTypeDataList.size() == 0 || huashuAdapter == null) {
                        Context applicationContext = getApplicationContext();
                        new LoadHuashu().loadData(applicationContext, initData, huashuTypeAdapter);
                        initHuashuType(mainView);
                        try{
                            huashuTypeDataList.clear();
                            initHuashuType(inflate);
                            initHuashu(inflate, null);
                        }catch (Exception e){}

                    }
                    // huaShuPageView stays null until initHuashu finds data, so the phrase views
                    // are hidden only once they exist.
                    if (huaShuPageView != null) {
                        huaShuPageView.setVisibility(View.GONE);
                        huaShuTypeView.setVisibility(View.GONE);
                        inflate.findViewById(R.id.huashuDel).setVisibility(View.GONE);
                        inflate.findViewById(R.id.huashuClear).setVisibility(View.GONE);
                        inflate.findViewById(R.id.huashuSend).setVisibility(View.GONE);
                    }
                    // Restores the default controls that the right tab hid.
                    mainView.findViewById(R.id.indicatorLayout).setVisibility(View.VISIBLE);
                    inflate.findViewById(R.id.back).setVisibility(View.VISIBLE);
                    inflate.findViewById(R.id.send).setVisibility(View.VISIBLE);
                    inflate.findViewById(R.id.clear).setVisibility(View.VISIBLE);
                    inflate.findViewById(R.id.copy).setVisibility(View.VISIBLE);
                    copyTextBtn.setVisibility(View.VISIBLE);
                    styleViewPager.setVisibility(View.VISIBLE);
                }
            }
        });

        optionCenter.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                // Same steps as the left tab, with a light blue button style and the polishing
                // prompt, but without the phrase reload.
                if (optionIndex != 1) {
                    // 创建ObjectAnimator动画，将滑块向右移动到中间选项
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(slider, "translationX", slider.getWidth() + 6);
                    objectAnimator.setDuration(300); // 设置动画时长
                    objectAnimator.start(); // 开始动画
                    optionIndex = 1;
                    optionLeft.setTextColor(getResources().getColor(android.R.color.black));
                    optionRight.setTextColor(getResources().getColor(android.R.color.black));
                    optionCenter.setTextColor(getResources().getColor(android.R.color.white));
                    copyTextBtn.setText("粘贴你想说的话，帮你润色");
                    myAdapter.setNeedAiText("");
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Color.parseColor("#f1fdff"));
                    float density = getResources().getDisplayMetrics().density;
                    float cornerRadius = 6 * density;
                    shape.setCornerRadius(cornerRadius);
                    copyTextBtn.setBackground(shape);
                    copyTextBtn.setTextColor(Color.parseColor("#0fddff"));
                    // 文字特效
                    copyTextBtn.animate().alpha(0f).scaleX(0.5f).scaleY(0.5f).setDuration(200)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    copyTextBtn.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200).start();
                                }
                            })
                            .start();

                    if (huaShuPageView != null) {
                        huaShuPageView.setVisibility(View.GONE);
                        huaShuTypeView.setVisibility(View.GONE);

                        inflate.findViewById(R.id.huashuDel).setVisibility(View.GONE);
                        inflate.findViewById(R.id.huashuClear).setVisibility(View.GONE);
                        inflate.findViewById(R.id.huashuSend).setVisibility(View.GONE);
                    }
                    mainView.findViewById(R.id.indicatorLayout).setVisibility(View.VISIBLE);
                    inflate.findViewById(R.id.back).setVisibility(View.VISIBLE);
                    inflate.findViewById(R.id.send).setVisibility(View.VISIBLE);
                    inflate.findViewById(R.id.clear).setVisibility(View.VISIBLE);
                    inflate.findViewById(R.id.copy).setVisibility(View.VISIBLE);
                    copyTextBtn.setVisibility(View.VISIBLE);
                    styleViewPager.setVisibility(View.VISIBLE);
                }
            }
        });
        optionRight.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // The right tab swaps the default controls for the phrase pager, the type buttons
                // and the phrase delete, clear and send keys.
                if (optionIndex != 2) {
                    // 创建ObjectAnimator动画，将滑块向右移动到右侧选项
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(slider, "translationX", slider.getWidth() + 123);
                    objectAnimator.setDuration(300); // 设置动画时长
                    objectAnimator.start(); // 开始动画
                    optionIndex = 2;
                    optionLeft.setTextColor(getResources().getColor(android.R.color.black));
                    optionCenter.setTextColor(getResources().getColor(android.R.color.black));
                    optionRight.setTextColor(getResources().getColor(android.R.color.white));

                    if (huaShuPageView != null) {
                        huaShuPageView.setVisibility(View.VISIBLE);
                        huaShuTypeView.setVisibility(View.VISIBLE);
                        inflate.findViewById(R.id.huashuDel).setVisibility(View.VISIBLE);
                        inflate.findViewById(R.id.huashuClear).setVisibility(View.VISIBLE);
                        inflate.findViewById(R.id.huashuSend).setVisibility(View.VISIBLE);
                    }
                    mainView.findViewById(R.id.indicatorLayout).setVisibility(View.GONE);
                    inflate.findViewById(R.id.back).setVisibility(View.GONE);
                    inflate.findViewById(R.id.send).setVisibility(View.GONE);
                    inflate.findViewById(R.id.clear).setVisibility(View.GONE);
                    inflate.findViewById(R.id.copy).setVisibility(View.GONE);
                    copyTextBtn.setVisibility(View.GONE);
                    styleViewPager.setVisibility(View.GONE);
                    // Raised after the visibility change so the phrase keys are drawn above
                    // overlapping siblings.
                    mainView.findViewById(R.id.huashuClear).bringToFront();
                    mainView.findViewById(R.id.huashuSend).bringToFront();
                    mainView.findViewById(R.id.huashuDel).bringToFront();
                }


            }
        });

        // These calls set myAdapter, styleViewPager, huaShuTypeView and huaShuPageView. The tab
        // listeners above use them when tapped.
        initStyle(inflate);
        initHi(inflate);
        initHuashuType(inflate);
        initHuashu(inflate, null);

        mainView = inflate;
        // Runs after this method returns and draws the dots for page 0. updateIndicators reads the
        // mainView field, which is assigned just above.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateIndicators(0, myAdapter.getCount());
            }
        }, 30);

        inflate.requestLayout();
        floatKeyboard = FloatKeyboard.getInstance(this.mContext, null);

        floatKeyboard.init();
        // getInstance and init both run before showFloat, so the delayed show has an instance to
        // use.
        showFloat();

        return inflate;
    }

    @SuppressLint("SetTextI18n")
    public void initHi(View mainView) {

        // The try covers only the love section. A failure there is logged and the list setup below
        // still runs.
        try {
            final int loveValue = initData.getIntValue("love_value");
            Button copyBtn = mainView.findViewById(R.id.copy);

            TextView love = mainView.findViewById(R.id.love_text);
            // love_value is shown as a percentage, so 75 becomes "75%". A missing key reads as 0
            // and shows "0%".
            love.setText(loveValue + "%");

            FrameLayout frameLayout = mainView.findViewById(R.id.love);

            // Replays the animation every 10 s with no stop condition. A later call to initHi
            // stops the earlier chain before starting its own.
            handler2.removeCallbacks(animationRunnable);
            animationRunnable = new Runnable() {
                @Override
                public void run() {
                    Animation alphaAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_animation);
                    frameLayout.startAnimation(alphaAnimation);

                    // 重复执行该动画，每10秒执行一次
                    handler2.postDelayed(this, 10000);
                }
            };
            // 开始执行第一次动画
            handler2.post(animationRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hiView = mainView.findViewById(R.id.hiView);
        categoryListView = mainView.findViewById(R.id.categoryListView);
        conListView = mainView.findViewById(R.id.conListView);

        refreshLayout = mainView.findViewById(R.id.refresh_listView);
        refreshLayout.setColorSchemeColors(Color.BLACK);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        // Pulling down restarts from page 1. While a request is running the gesture starts
        // nothing, and that request's handler stops the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    isLoading = true; // 标记数据正在加载
                    conIndex = 1;
                    loadPrologue(mtype_id);

                }
            }
        });

        conListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling has stopped, the last row is visible and
                // no request is running. Example: with 20 rows loaded and last visible position
                // 19, page conIndex+1 is requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && conListView.getLastVisiblePosition() == conListView.getCount() - 1 && !isLoading) {
                    // 用户已经滚动到内容列表的底部，并且不在加载数据
                    isLoading = true; // 标记数据正在加载

                    loadMoreData();// 在这里加载更多数据的方法
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


        // Categories come from initData's prologue_cate array. Each entry is expected to carry a
        // type_id.
        JSONArray prologueCates = initData.getJSONArray("prologue_cate");

        CategoryAdapter adapter = new CategoryAdapter(mainView.getContext(), R.layout.category_list_item, prologueCates);
        categoryListView.setAdapter(adapter);

        // 设置大分类列表项点击事件
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Marks the tapped row so the adapter can draw it as current, then loads page 1
                // for that category.
                adapter.setCurrentItem(position);
                adapter.setClick(true);
                adapter.notifyDataSetChanged();

                // 获取小闲聊列表数据
                JSONObject obj = (JSONObject) prologueCates.get(position);

                mtype_id = obj.getIntValue("type_id");
                conIndex = 1;
                loadPrologue(mtype_id);
            }
        });

        this.conAdapter = new ConAdapter(mainView.getContext(), R.layout.content_list_item, conDatas);

        conListView.setAdapter(conAdapter);

        // Tapping an item replaces the editor's text with the item's content field.
        conListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject obj = (JSONObject) conDatas.get(position);

                    InputConnection conn = getCurrentInputConnection();
                    if (conn != null) {
                        // Reads all text before the cursor and deletes that many characters on
                        // both sides. Example: with 5 characters before the cursor and 3 after,
                        // deleteSurroundingText(5, 5) removes all 8, then the content is
                        // committed.
                        CharSequence text = conn.getTextBeforeCursor(Integer.MAX_VALUE, 0);
                        if (text != null) {
                            int len = text.length();
                            conn.deleteSurroundingText(len, len);
                            conn.commitText(obj.getString("content"), 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // 预加载小闲聊分页
        mtype_id = ((JSONObject) prologueCates.get(0)).getIntValue("type_id");
        // Delays the first page of the first category by one second. mtype_id is read when the
        // runnable runs, so a category tap within that second changes what loads.
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPrologue(mtype_id);
            }
        }, 1000);

    }

    /**
     * Builds the membership panel once: up to three options from the member_config preference,
     * each inflated from membership_item with its discount, name, price and saving, plus the close
     * and buy handlers. If member_config is missing, memberView is still set but no rows or
     * buttons are wired, so later calls do nothing.
     */
    public void initMemberView(View mainView){
        if (memberView == null){
            memberView = mainView.findViewById(R.id.memberView);
            LinearLayout membershipsLayout = mainView.findViewById(R.id.memberships_layout);
            SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
            String member_config = sharedPreferences.getString("member_config", null);
            if (member_config!=null){
                memberships = new ArrayList<Membership>();
                JSONObject memberConfig = JSONObject.parseObject(member_config);
                JSONArray list = memberConfig.getJSONArray("list");
                for(int i=0; i<list.size(); i++){
                    // Only indexes 0 to 2 are kept. Later entries are skipped.
                    if (i <= 2){
                        JSONObject data = list.getJSONObject(i);
                        int id = data.getIntValue("id");
                        String name = data.getString("level_name");
                        float price = data.getFloat("price");
                        float cost = data.getFloat("cost");
                        // The saving is cost minus price, truncated to an int. The rate is 100
                        // minus the truncated percentage of cost that is paid. Example: price 68
                        // and cost 98 give "立减30", and 100 - (int)69.39 = 31 gives "立省31%".
                        String save = "立减" + (int)(cost - price);
                        int rate = 100 - (int)(100.0f * price / cost);
                        String discount = "立省" + rate + "%";
                        memberships.add(new Membership(name, save, price, discount, id));
                    }
                }

                // 从XML文件中获取模板
                LayoutInflater inflater = LayoutInflater.from(this);

                for (Membership membership : memberships) {
                    View view = inflater.inflate(R.layout.membership_item, membershipsLayout, false);

                    // 找到TextView并设置相应属性
                    TextView productDiscountTextView = view.findViewById(R.id.prodcut_discount);
                    TextView productNameTextView = view.findViewById(R.id.prodcut_name);
                    TextView productPriceTextView = view.findViewById(R.id.prodcut_price);
                    TextView productSaveTextView = view.findViewById(R.id.prodcut_save);

                    productDiscountTextView.setText(membership.getDiscount());
                    productNameTextView.setText(membership.getName());
                    productPriceTextView.setText("¥" + membership.getPrice());
                    productSaveTextView.setText(membership.getSave());
                    // The first row built starts selected, so the buy button has a row to read as
                    // soon as one option exists.
                    if (selectedMemberView == null){
                        view.setBackgroundResource(R.drawable.selection_indicator);
                        selectedMemberView = view;
                    }
                    // Moves the highlight: the previous row goes back to rounded_corner and the
                    // tapped row gets selection_indicator.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 取消先前选择项的背景
                            if (selectedMemberView != null) {
                                selectedMemberView.setBackgroundResource(R.drawable.rounded_corner);
                            }

                            // 设置新选择项的背景
                            v.setBackgroundResource(R.drawable.selection_indicator);

                            // 更新选择项的引用
                            selectedMemberView = v;
                        }
                    });
                    // 添加视图到membershipsLayout
                    membershipsLayout.addView(view);
                }
                Button closeButton = mainView.findViewById(R.id.close_button);
                // 添加点击事件监听器
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setAlpha(0.5f); // 设置按钮透明度
                        Handler mHandler2 = new Handler();
                        mHandler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setAlpha(1.0f);// 恢复按钮透明度
                            }
                        }, 100);

                        // Closing hides the membership panel and shows the default panel again.
                        memberView.setVisibility(View.GONE);
                        defaultView.setVisibility(View.VISIBLE);

                    }
                });
                Button member_buy = mainView.findViewById(R.id.member_buy);
                member_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setAlpha(0.5f); // 设置按钮透明度
                        Handler mHandler2 = new Handler();
                        mHandler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setAlpha(1.0f);// 恢复按钮透明度
                            }
                        }, 100);

                        Membership selectedMembership = null;
                        // The option is matched by its displayed name. If two options share a
                        // name, the first in list order is used. If nothing matches, no request is
                        // sent.
                        String selectedName = ((TextView) selectedMemberView.findViewById(R.id.prodcut_name)).getText().toString();

                        // 循环查找匹配的Membership对象
                        for (Membership membership : memberships) {
                            if (selectedName.equals(membership.getName())) {
                                selectedMembership = membership;
                                break; // 找到后立即退出循环
                            }
                        }

                        if (selectedMembership == null){
                            return;
                        }
                        int memberID = selectedMembership.getId();

                        // A failure to clear the clipboard is ignored, so the buy request still
                        // goes out. It carries the option id both as a number and as text.
                        try {
                            ClipBoardUtil.clear(mContext);
                        }catch (Exception e){}
                        // 会员ID
                        ClipBoardUtil.backApp(mContext, "buy", memberID, memberID+"");
                    }
                });
            }
        }
    }
    /**
     * Rebuilds the page dots, one per page. The current dot is black and 16 px, the rest are white
     * and 12 px, each with 8 px side margins, all raw pixels. Example: 3 pages with current index
     * 1 give sizes 12, 16, 12. Returns early when the layout has no indicator container.
     */
    private void updateIndicators(int currentIndex, int totalCount) {
        // 获取底部指示器布局
        LinearLayout indicatorLayout = mainView.findViewById(R.id.indicatorLayout);
        if (indicatorLayout == null){
            return;
        }
        // 先清空底部指示器布局
        indicatorLayout.removeAllViews();

        // 添加新的指示点
        for (int i = 0; i < totalCount; i++) {
            View indicator = new View(this);
            int color = getColor(R.color.black);
            int otherColor = getColor(R.color.white);

            GradientDrawable circle = new GradientDrawable();

            circle.setShape(GradientDrawable.OVAL);
            circle.setColor((i == currentIndex) ? color : otherColor);

            indicator.setBackground(circle);
            int size = i == currentIndex ? 16 : 12;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.setMargins(8, 0, 8, 0);
            indicator.setLayoutParams(layoutParams);

            indicatorLayout.addView(indicator);
        }
        // Raised again after the dots are added, so the clear, send and back keys stay drawn on
        // top.
        mainView.findViewById(R.id.clear).bringToFront();
        mainView.findViewById(R.id.send).bringToFront();
        mainView.findViewById(R.id.back).bringToFront();
    }

    /**
     * Creates a new MyAdapter from initData for the style pager and wires its callbacks. Page
     * changes redraw the dots, and loadText and clearText write to the editor. Calling it again
     * replaces the adapter that the tab listeners and copyClick use.
     */
    public void initStyle(View view) {

        // 初始化数据适配器
        myAdapter = new MyAdapter(initData, view.getContext(),view);
        // 初始化页面导航器
        styleViewPager = view.findViewById(R.id.viewPage);
        // 使用你的适配器填充ViewPager
        styleViewPager.setAdapter(myAdapter);
        // 初始化底部指示点布局， 用于动态调整
        LinearLayout indicatorLayout = view.findViewById(R.id.indicatorLayout);

        this.myAdapter.setPageIndicatorCallback(new MyAdapter.PageIndicatorCallback() {
            @Override
            public void onPageChanged(int currentIndex, int totalCount) {
                updateIndicators(currentIndex, totalCount);
            }
        });

        // 为ViewPager添加页面变化监听器
        styleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Goes through the adapter's callback field, set just above, which calls
            // updateIndicators with the selected page and the page count.
            @Override
            public void onPageSelected(int position) {
                // 当页面切换时更新底部原点指示器
                myAdapter.pageIndicatorCallback.onPageChanged(position, myAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 滑动状态改变
            }
        });

        // loadText first finishes any composing span so that span is not replaced. It then sets
        // the new text and finishes it, which leaves it committed at the cursor. Any failure, such
        // as having no input connection, is swallowed and nothing is inserted.
        myAdapter.setLoadAiCallback(new MyAdapter.loadAiCallback() {
            @Override
            public void loadText(String text) {
                try {
                    InputConnection conn = getCurrentInputConnection();
                    conn.finishComposingText();
                    conn.setComposingText(text, 1);
                    conn.finishComposingText();
                } catch (Exception e) {
                }
            }

            @Override
            public void clearText() {
                // clearText empties the editor through flushText and logs any error.
                try {
                    flushText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the phrase pager from the shared huashuList, or from huashuFilter when a type button
     * supplies one. With no filter and an empty shared list, it first loads the list from the
     * ai_huashu preference under data.item. If there is still nothing, it returns before creating
     * an adapter and leaves huaShuPageView unchanged. It also wires the adapter's text callbacks
     * and the phrase delete key.
     */
    public void initHuashu(View view, JSONArray huashuFilter) {

        JSONArray dataList;
        if (huashuList.size() == 0 && huashuFilter == null) {
            // 从sharedpreference读取
            SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
            String value = sharedPreferences.getString("ai_huashu", null);
            if (value == null) {
                return;
            }
            // A parse failure leaves the shared list as it was, still empty, so the method returns
            // just below.
            try {
                JSONObject valueObject = JSONObject.parseObject(value);
                JSONObject object = valueObject.getJSONObject("data");
                dataList = object.getJSONArray("item");
                huashuList = dataList;
            }catch (Exception e){

                }

        }
        if (huashuList.size() == 0) {
            return;
        }
        // A non-null filter is used even when it is empty, which gives an empty pager as long as
        // the shared list has items.
        dataList = huashuFilter == null? huashuList: huashuFilter;

        // 初始化数据适配器
        this.huashuAdapter = new HuashuAdapter(dataList, this.initData,view.getContext(),view);
        // 初始化页面导航器
        huaShuPageView = view.findViewById(R.id.huashuPage);
        // 使用你的适配器填充ViewPager
        huaShuPageView.setAdapter(this.huashuAdapter);

        // Inserts and clears text the same way as the style adapter's callback.
        huashuAdapter.setLoadAiCallback(new HuashuAdapter.loadAiCallback() {
            @Override
            public void loadText(String text) {

                try {
                    InputConnection conn = getCurrentInputConnection();
                    conn.finishComposingText();
                    conn.setComposingText(text, 1);
                    conn.finishComposingText();
                } catch (Exception e) {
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
        // Same press-and-hold delete as the main back key: one deletion on a short tap, and from
        // 200 ms on, one every 100 ms until release.
        ImageButton back = view.findViewById(R.id.huashuDel);
        // 给按钮设置一个触摸事件
        back.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            private boolean mIsLongClick = false;
            private boolean mIsDeleting = false;
            private View touchedView = null;
            private Runnable mLongClickRunnable = new Runnable() {
                @Override
                public void run() {
                    mIsLongClick = true;
                    if (mIsDeleting) {
                        deleteCharacter(touchedView);
                        // 长按时重复删除
                        mHandler.postDelayed(this, 100);
                    } else {
                        mHandler.removeCallbacks(mLongClickRunnable);
                    }
                }
            };

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedView = v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mHandler = new Handler();
                        mHandler.postDelayed(mLongClickRunnable, 200);
                        mIsDeleting = true;
                        v.setAlpha(0.5f); // 设置按钮透明度
                        Handler mHandler2 = new Handler();
                        mHandler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                v.setAlpha(1.0f);// 恢复按钮透明度
                            }
                        }, 100);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeCallbacks(mLongClickRunnable);
                        if (!mIsLongClick && event.getAction() == MotionEvent.ACTION_UP) {
                            backClick(touchedView);
                        }
                        mIsLongClick = false;
                        mIsDeleting = false;
                        return true;
                }
                return false;
            }

            private void deleteCharacter(View view) {

                backClick(view);
            }

        });

    }

    /**
     * Sets up the horizontal row of type buttons. When the shared type list is empty, it fills it
     * from ai_huashu's data.type_list, skipping the first entry and any entry titled "全部".
     * Example: titles [X, A, 全部, B] yield A and B. A tap filters huashuList by the button's id and
     * rebuilds the pager on mainView.
     */
    public void initHuashuType(View view) {
        huaShuTypeView = view.findViewById(R.id.huashuType);

        // 设置布局管理器为水平方向
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        huaShuTypeView.setLayoutManager(layoutManager);

        // 创建数据源

        if (huashuTypeDataList.size() == 0) {

            SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
            String value = sharedPreferences.getString("ai_huashu", null);
            // Without the preference, this call sets no adapter or listener on the row.
            if (value == null) {
                return;
            }

            try {
                JSONObject valueObject = JSONObject.parseObject(value);

                List<JSONObject> typeList = new ArrayList<>();
                JSONObject object = valueObject.getJSONObject("data");
                JSONArray type_list = object.getJSONArray("type_list");

                for (int i = 0; i < type_list.size(); i++) {
                    JSONObject typeData = type_list.getJSONObject(i);
                    int id = typeData.getIntValue("id");
                    String title = typeData.getString("title");
                    if (i > 0 && !title.equals("全部")){
                        huashuTypeDataList.add(new HuaShuTypeButtonData(typeData.getString("title"), typeData.getIntValue("id")));
                    }
                }
            }catch (Exception e){}
        }
        // 设置适配器数据
        huashuTypeAdapter.setDataList(huashuTypeDataList);
        HuaShuTypeButtonAdapter.OnButtonClickListener buttonClickListener = new HuaShuTypeButtonAdapter.OnButtonClickListener() {
            @Override
            public void onButtonClick(int position) {
                // position indexes the shared type list, which is the same list the adapter holds.
                String typeTitle = huashuTypeDataList.get(position).getButtonText();
                int typeId = huashuTypeDataList.get(position).getId();
                huaShuTypePosition = position;
                JSONArray filterList = new JSONArray();

                // Keeps the items whose type_id equals the button's id, in list order. An id with
                // no items gives an empty pager.
                for (int i=0; i<huashuList.size(); i++){
                    JSONObject data = huashuList.getJSONObject(i);
                    if (data.getIntValue("type_id") == typeId){
                        filterList.add(data);
                    }
                }

                // Uses the mainView field, so the pager rebuilt is the one in the current input
                // view.
                initHuashu(mainView, filterList);
            }
        };
        huashuTypeAdapter.setOnButtonClickListener(buttonClickListener);

        // 在水平RecyclerView中设置适配器
        huaShuTypeView.setAdapter(huashuTypeAdapter);


    }

    // 加载更多小闲聊数据
    public void loadMoreData() {

        // Advances the page before loading, so the request asks for the next page and its response
        // is appended.
        conIndex++;
        loadPrologue(mtype_id);
    }

    // 加载小闲聊子项
    public void loadPrologue(int type_id) {

        // Created on the calling thread, which is the main thread for every caller here, so
        // handleMessage runs there. The worker posts the list update and then sends the message,
        // and the two run in that order.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Copies conDatas into the adapter and ends the loading state, whether or not the
                // request succeeded.
                if (conAdapter != null) {
                    conAdapter.clear();
                    conAdapter.addAll(conDatas);
                    conAdapter.notifyDataSetChanged();
                }
                isLoading = false;
                refreshLayout.setRefreshing(false);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Request settings come from initData. conIndex and type_id form the body, for
                // example "page=2&type_id=7".
                String token = initData.getString("token");
                String salt = initData.getString("salt");
                String url = initData.getString("prologue_url");

                BufferedReader reader = null;
                HttpURLConnection connect = null;

                try {
                    String param = "page=" + conIndex + "&type_id=" + type_id;

                    URL urlObj = new URL(url);
                    connect = (HttpURLConnection) urlObj.openConnection();

                    // The time header is Unix time in seconds. key is AbstractNineGridLayout.md5
                    // of that value followed by salt.
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    String key = AbstractNineGridLayout.md5(timestamp + salt);

                    connect.setRequestProperty("token", token);
                    connect.setRequestProperty("time", timestamp);
                    connect.setRequestProperty("key", key);
                    connect.setRequestProperty("app", "keyboard");
                    connect.setRequestMethod("POST");
                    // The connection may take up to 5 s to open, and reading may take up to 60 s.
                    connect.setConnectTimeout(5000);
                    connect.setReadTimeout(60000);
                    connect.setDoOutput(true);

                    OutputStream os = connect.getOutputStream();
                    os.write(param.getBytes("UTF-8"));
                    os.flush();
                    os.close();

                    // Sends the request and waits for the status. No value is taken from it. A
                    // status of 400 or more makes getInputStream throw, and the catch below logs
                    // that.
                    connect.getResponseCode();

                    reader = new BufferedReader(new InputStreamReader(connect.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    // Expects a JSON object whose data field is an array. A missing field throws
                    // inside the try, and the loaded list stays unchanged.
                    JSONObject responseJson = JSON.parseObject(sb.toString());
                    JSONArray data = responseJson.getJSONArray("data");
                    // An empty page leaves the loaded list untouched. Page 1 replaces the list and
                    // later pages append, so a refresh that returns nothing keeps the old items.
                    // The list is changed on the UI thread, before the message below.
                    if (data.size() > 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // conIndex is read on the main thread when this runs, not when the
                                // request was made.
                                if (conIndex == 1) {
                                    conDatas = data;
                                } else {
                                    conDatas.addAll(data);
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (connect != null) {
                        connect.disconnect();
                    }
                    // Always sent, even after an error, so the spinner stops and isLoading is
                    // cleared.
                    Message msg = Message.obtain();
                    handler.sendMessage(msg);
                }
            }
        }).start();

    }

    @Override
    public View onCreateCandidatesView() {
        TextView view = new TextView(getBaseContext());
        view.setText("fdsfdsf");

        return view;
    }

    /**
     * Dims the key for 100 ms, then calls ClipBoardUtil.backApp with the "style" action, id 0 and
     * empty text.
     */
    public void logoClick(View v) {

        v.setAlpha(0.5f); // 设置按钮透明度
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);// 恢复按钮透明度
            }
        }, 100);

        ClipBoardUtil.backApp(mContext, "style", 0, "");
    }

    /**
     * Opens the system input method picker, letting the user switch to another keyboard.
     */
    public void qieClick(View v) {
        v.setAlpha(0.5f); // 设置按钮透明度
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);// 恢复按钮透明度
            }
        }, 100);

        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imeManager.showInputMethodPicker();
    }

    /**
     * Swaps the default panel for the hi panel. hiBackClick reverses it.
     */
    public void hiClick(View v) {
        v.setAlpha(0.5f); // 设置按钮透明度
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);// 恢复按钮透明度
            }
        }, 100);
        defaultView.setVisibility(View.GONE);
        hiView.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the first clipboard item's text to backApp with the "float_search" action. It passes
     * an empty string when the clipboard is empty or that item has no text. Feedback lasts 50 ms
     * here.
     */
    public void memuClick(View v) {
        v.setAlpha(0.5f); // 设置按钮透明度
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);// 恢复按钮透明度
            }
        }, 50);
        ClipboardManager mManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = mManager.getPrimaryClip();
        String copyStr = "";
        if (clipData != null && clipData.getItemCount() > 0 && clipData.getItemAt(0).getText() != null) {
            copyStr = clipData.getItemAt(0).getText() + "";
        }
        ClipBoardUtil.backApp(mContext, "float_search", 0, copyStr);
    }

    /**
     * Dims the key for 50 ms, then calls backApp with the "store" action and no payload.
     */
    public void storeClick(View v) {

        v.setAlpha(0.5f); // 设置按钮透明度
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);// 恢复按钮透明度
            }
        }, 50);
        ClipBoardUtil.backApp(mContext, "store", 0, "");


    }

    /**
     * Dims the key for 50 ms, then calls backApp with the "love_click" action and no payload.
     */
    public void loveClick(View v) {
        v.setAlpha(0.5f); // 设置按钮透明度
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);// 恢复按钮透明度
            }
        }, 50);
        ClipBoardUtil.backApp(mContext, "love_click", 0, "");
    }

    /**
     * Dims the key for 50 ms, then calls backApp with the "sort" action and no payload.
     */
    public void setClick(View v) {

        v.setAlpha(0.5f); // 设置按钮透明度
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);// 恢复按钮透明度
            }
        }, 50);
        ClipBoardUtil.backApp(mContext, "sort", 0, "");
    }

    /**
     * Puts the clipboard's first text item on copyTextBtn and hands it to myAdapter as the text to
     * work on. Null or empty text shows the customToast view for 2 s plus a system toast. An empty
     * clipboard does nothing.
     */
    public void copyClick(View v) {
        v.setAlpha(0.5f); // 设置按钮透明度
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);// 恢复按钮透明度
            }
        }, 100);
        ClipboardManager mManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = mManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            CharSequence item = clipData.getItemAt(0).getText();
            if (item == null){
                TextView tx = mainView.findViewById(R.id.customToast);
                tx.setVisibility(View.VISIBLE);
                tx.setText("粘贴板没有数据哦，请先复制Ta说的话");
                Toast.makeText(mainView.getContext(), "粘贴板没有数据哦，请先复制Ta说的话", Toast.LENGTH_SHORT).show();
                Handler mHandler3 = new Handler();
                mHandler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tx.setVisibility(View.GONE);
                    }
                }, 2000);
                return;
            }
            // String.valueOf never returns null here, so this branch only catches zero-length
            // text.
            if (TextUtils.isEmpty(String.valueOf(item))) {
                TextView tx = mainView.findViewById(R.id.customToast);
                tx.setVisibility(View.VISIBLE);
                tx.setText("粘贴板没有数据哦，请先复制Ta说的话");
                Toast.makeText(mainView.getContext(), "粘贴板没有数据哦，请先复制Ta说的话", Toast.LENGTH_SHORT).show();
                Handler mHandler3 = new Handler();
                mHandler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tx.setVisibility(View.GONE);
                    }
                }, 2000);

            } else {
                copyTextBtn.setText(item.toString());
                myAdapter.setNeedAiText(item.toString());

            }
        }

    }

    /**
     * When there is a selection, it commits an empty string over it. Otherwise it deletes one
     * character before the cursor.
     */
    public void backClick(View v) {
        v.setAlpha(0.5f); // 设置按钮透明度
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);// 恢复按钮透明度
            }
        }, 100);
        InputConnection ic = getCurrentInputConnection();
        CharSequence text = ic.getSelectedText(0);
        if (text == null) {
            ic.deleteSurroundingText(1, 0);
        } else {
            ic.commitText("", 1);
        }
    }

    /**
     * Same as pull-to-refresh without the gesture: it loads page 1 of the current category unless
     * a request is running.
     */
    public void refreshClick(View v) {

        v.setAlpha(0.5f); // 设置按钮透明度
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);// 恢复按钮透明度
            }
        }, 100);
        if (!isLoading) {
            isLoading = true;
            conIndex = 1;
            loadPrologue(mtype_id);
        }
    }

    /**
     * Any error from flushText is dropped without logging.
     */
    public void clearClick(View v) {

        v.setAlpha(0.5f); // 设置按钮透明度
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);// 恢复按钮透明度
            }
        }, 100);
        try {
            flushText();
        } catch (Exception e) {
        }
    }

    /**
     * Empties the editor. It selects positions 0 to 1000 and replaces the selection with one space
     * through composing text. It then deletes everything before the cursor, which is that space,
     * and everything after it. Text past position 1000 falls into the after-cursor delete. If
     * getTextBeforeCursor returns null, only the after part is removed. It throws when there is no
     * input connection.
     */
    public void flushText() throws Exception {
        InputConnection conn = getCurrentInputConnection();

        conn.setSelection(0, 1000);
        conn.finishComposingText();
        conn.setComposingText(" ", 0);
        conn.finishComposingText();

        CharSequence text = conn.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        if (text != null) {
            conn.deleteSurroundingText(text.length(), Integer.MAX_VALUE);
        } else {
            conn.deleteSurroundingText(0, Integer.MAX_VALUE);
        }
    }

    /**
     * Asks the current editor to perform its send action, IME_ACTION_SEND.
     */
    public void sendClick(View v) {
        v.setAlpha(0.5f); // 设置按钮透明度
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);// 恢复按钮透明度
            }
        }, 100);
        InputConnection conn = getCurrentInputConnection();
        EditorInfo editorInfo = new EditorInfo();
        int actionId = EditorInfo.IME_ACTION_SEND;
        editorInfo.actionId = actionId;
        editorInfo.actionLabel = "发送"; // 自定义操作标签
        conn.performEditorAction(actionId);

    }

    /**
     * Returns from the hi panel to the default panel.
     */
    public void hiBackClick(View v) {

        v.setAlpha(0.5f); // 设置按钮透明度
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);// 恢复按钮透明度
            }
        }, 100);
        defaultView.setVisibility(View.VISIBLE);
        hiView.setVisibility(View.GONE);
    }

    /**
     * Hides the default panel and builds the phrase type row and pager on the current view.
     */
    public void huashuClick(View v) {
        v.setAlpha(0.5f); // 设置按钮透明度
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);// 恢复按钮透明度
            }
        }, 100);
        defaultView.setVisibility(View.GONE);
        initHuashuType(mainView);
        initHuashu(mainView, null);
    }

    /**
     * Shows the default panel again. The phrase views keep their current state.
     */
    public void huashuBack(View v) {
        v.setAlpha(0.5f); // 设置按钮透明度
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);// 恢复按钮透明度
            }
        }, 100);
        defaultView.setVisibility(View.VISIBLE);
    }
}
