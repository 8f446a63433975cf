/*
 * Builds a keyboard panel that lists ready-made phrases by category and lets the user insert one,
 * clear the field, delete a character or trigger the editor's send action. Construction inflates
 * the layout, fills the category list from the application's init data and wires the clear, send
 * and delete buttons. Picking a category calls loadPrologue, and so does a one-second timer after
 * setup for the first category. loadPrologue serves a cached response when one exists and
 * otherwise posts a signed request on a worker thread. The worker hands results back through a
 * Handler created on the calling thread, and conDatas is the list shared with the content adapter.
 */
package com.solravex.imemodule.keyboard.container;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.R;
import com.solravex.imemodule.adapter.MiaoyuAdapter;
import com.solravex.imemodule.adapter.MiaoyuContentAdapter;
import com.solravex.imemodule.application.ImeSdkApplication;
import com.solravex.imemodule.data.theme.Theme;
import com.solravex.imemodule.data.theme.ThemeManager;
import com.solravex.imemodule.entity.keyboard.SoftKey;
import com.solravex.imemodule.gridlayout.BanghuifuGridLayout;
import com.solravex.imemodule.keyboard.InputView;
import com.solravex.imemodule.prefs.behavior.SkbMenuMode;
import com.solravex.imemodule.utils.ClipBoardUtil;
import com.solravex.imemodule.utils.DevicesUtils;
import com.solravex.imemodule.utils.ShapeFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Container for SkbMenuMode.Miaoyu; every view it shows lives under miaoyuView, which init
 * attaches to this container.
 */
public class MiaoyuContainer extends BaseContainer {

    private InputView homeView;
    private Context mContext;
    private View miaoyuView;
    /**
     * Set back to false whenever a load finishes, whether from the cache or after a network
     * request.
     */
    private Boolean isLoading=false;
    private ListView categoryListView;
    private ListView contentListView;
    private MiaoyuContentAdapter miaoyuContentAdapter;

    private GradientDrawable pressKeyBackground;
    /**
     * Items of the category being shown; the content adapter is built over it, and it is cleared
     * and refilled only by code running on the UI thread: list clicks, the cache path and the
     * runnable the worker posts.
     */
    private JSONArray conDatas=new JSONArray();
    private Theme theme=null;
    private int init_time=0;
    /**
     * Error text the worker stores when the server replies with a nonzero code; the handler shows
     * it as a toast and resets it, so a null here means the handler refreshes the list instead.
     */
    private String msg=null;
    /**
     * Supplies "prologue_cate" for the category list and "token", "salt" and "prologue_url" for
     * each request.
     */
    private JSONObject initData;
    /**
     * The category chosen last; network results are applied only while their type_id still equals
     * this value.
     */
    private int mtype_id;

    /**
     * All setup happens inside init, so the panel is complete once the constructor returns.
     */
    public MiaoyuContainer(Context context, InputView homeView) {
        super(context,homeView);
        mContext = context;
        this.homeView = homeView;
        init();

    }

    /**
     * The theme is read first because initRightView takes its button colors from it; any exception
     * is printed and stops setup at that point, which can leave the panel partly built.
     */
    public void init() {
        try {
            theme = ThemeManager.INSTANCE.getActiveTheme();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            miaoyuView = inflater.inflate(R.layout.miaoyu_layout, null, false);
            initHi(miaoyuView);
            initRightView(miaoyuView);

            pressKeyBackground = new GradientDrawable();
            // The pressed-key drawable gets a color, rectangle shape and corner radius only when
            // key borders are enabled; otherwise it stays a bare GradientDrawable.
            if (ThemeManager.INSTANCE.getPrefs().getKeyBorder().getValue()) {
                float mKeyRadius = ThemeManager.INSTANCE.getPrefs().getKeyRadius().getValue();
                pressKeyBackground.setColor(ThemeManager.INSTANCE.getActiveTheme().getKeyPressHighlightColor());
                pressKeyBackground.setShape(GradientDrawable.RECTANGLE);
                pressKeyBackground.setCornerRadius(mKeyRadius);
            }

            // A view can belong to only one parent, so it is detached before addView, which would
            // otherwise throw IllegalStateException.
            if (miaoyuView.getParent() != null) {
                ((ViewGroup) miaoyuView.getParent()).removeView(miaoyuView);
            }
            ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            addView(miaoyuView, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initRightView(View miaoyuView) {
        // The same rounded drawable instance is set on both the clear button and the back key.
        GradientDrawable baseDrawable = ShapeFactory.createRoundedRectangle(getContext(), theme.getKeyBackgroundColor(), 10);
        Button hiClear = (Button) miaoyuView.findViewById(R.id.hiClear);
        hiClear.setBackground(baseDrawable);
        hiClear.setTextColor(theme.getKeyTextColor());
        hiClear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN has to return true, or the rest of the gesture, including ACTION_UP,
                // is not delivered here; the dimming always lifts after 100 ms, however long the
                // finger stays down.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setAlpha(1.0f);
                            }
                        }, 100);
                        return true;
                    // Clearing happens on release; a cancelled gesture falls through to false and
                    // clears nothing.
                    case MotionEvent.ACTION_UP:
                        clearClick(v);
                        return true;
                }

                return false;
            }
        });

        Button hiSend = (Button) miaoyuView.findViewById(R.id.hiSend);
        hiSend.setBackground(ShapeFactory.createRoundedRectangle(getContext(),theme.getAccentKeyBackgroundColor(),10));
        hiSend.setTextColor(theme.getKeyTextColor());
        hiSend.setOnTouchListener(new View.OnTouchListener() {
            private View pressedView = null;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pressedView = v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setAlpha(1.0f);
                            }
                        }, 100);
                        return true;
                    // Send fires on release, so sliding off and being cancelled sends nothing.
                    case MotionEvent.ACTION_UP:
                        sendClick(v);
                        return true;
                }
                return false;
            }
        });

        ImageView hiBack = (ImageView) miaoyuView.findViewById(R.id.hiBack);
        hiBack.setBackground(baseDrawable);
        // The back key deletes once on a tap and repeatedly while held, with the state below kept
        // per listener.
        hiBack.setOnTouchListener(new View.OnTouchListener() {
            private boolean mIsLongClick = false;
            private Handler mHandler;
            private boolean mIsDeleting = false;
            private View pressedView = null;
            // First runs 200 ms after the press, then reposts itself every 100 ms while
            // mIsDeleting holds. Held for 450 ms, it runs at 200, 300 and 400 ms and deletes three
            // characters, and the release adds none because mIsLongClick is already true.
            private Runnable mLongClickRunnable = new Runnable() {
                @Override
                public void run() {
                    mIsLongClick = true;
                    if (mIsDeleting) {
                        View v = pressedView;
                        deleteCharacter(v); // 删除字符
                        mHandler.postDelayed(this, 100); // 设定重复删除的时间间隔
                    } else {
                        // Reached only by a run that starts after release cleared mIsDeleting; it
                        // stops any further repeats.
                        mHandler.removeCallbacks(mLongClickRunnable);
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pressedView = v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new Handler for each press, and release removes the callback from this
                        // same handler, so a pending or repeating run is always found.
                        mHandler = new Handler();
                        mHandler.postDelayed(mLongClickRunnable, 200);
                        mIsDeleting = true;
                        v.setAlpha(0.5f);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setAlpha(1.0f);
                            }
                        }, 100);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Release or cancel stops the repeat, pending or running; a short tap
                        // deletes exactly one character and a cancelled press none.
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
            private void deleteCharacter(View v) {
                backClick(v);
            }
        });

    }

    /**
     * Reads the init data, builds both list adapters and schedules the first load; any exception,
     * such as missing init data or an empty category array, is printed and ends setup early.
     */
    public void initHi(View miaoyuView) {
        try {
            initData = ImeSdkApplication.getInitData();
            categoryListView = miaoyuView.findViewById(R.id.categoryListView);
            contentListView = miaoyuView.findViewById(R.id.conListView);
            contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (contentListView.getLastVisiblePosition() == contentListView.getCount() - 1) {
                            if(!isLoading){
                            }
                        }
                    }
                }
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // 此方法在滚动过程中持续被调用
                }
            });

            // Each category entry is expected to carry an integer "type_id"; the same array backs
            // the category adapter and is indexed by click position.
            JSONArray list = initData.getJSONArray("prologue_cate");
            // 创建适配器并设置给 ListView
            MiaoyuAdapter categoryListAdapter = new MiaoyuAdapter(miaoyuView.getContext(), R.layout.miaoyu_list_item, list);
            categoryListView.setAdapter(categoryListAdapter);
            categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_SEARCH, "话术", "SEARCH"));
                    DevicesUtils.tryVibrate(categoryListView);
                    // Marks the tapped row as the current one and redraws the list so the adapter
                    // can highlight it.
                    categoryListAdapter.setCurrentItem(position);
                    categoryListAdapter.setClick(true);
                    categoryListAdapter.notifyDataSetChanged();
                    JSONObject item = (JSONObject) list.get(position);
                    mtype_id = item.getIntValue("type_id");
                    // The content adapter is created further down in this method, so by the time a
                    // click arrives it exists and the old items are dropped before the new
                    // category loads.
                    if(miaoyuContentAdapter!=null) {
                        conDatas.clear();
                    }
                    loadPrologue(mtype_id);
                }
            });
            miaoyuContentAdapter = new MiaoyuContentAdapter(miaoyuView.getContext(), R.layout.miaoyu_content_list_item, conDatas);
            contentListView.setAdapter(miaoyuContentAdapter);

            contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_SEARCH, "话术", "SEARCH"));
                        DevicesUtils.tryVibrate(contentListView);
                        // The clicked row's position indexes conDatas, and its "content" string is
                        // what gets inserted.
                        JSONObject item = (JSONObject) conDatas.get(position);
                        InputConnection currentInputConnection = homeView.getService().getCurrentInputConnection();
                        // With no focused editor there is nothing to write into, so the tap only
                        // plays its sound and vibration.
                        if (currentInputConnection == null) {
                            return;
                        }
                        // The field is emptied first so the phrase replaces all existing text; the
                        // 1 in commitText puts the cursor right after the inserted phrase.
                        flushText();
                        currentInputConnection.commitText(item.getString("content"), 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The first category is loaded without a tap; an empty category array throws here and
            // is caught below.
            JSONObject item = (JSONObject) list.get(0);
            mtype_id = item.getIntValue("type_id");
            // mtype_id is read when the timer fires, one second later, so a category tapped before
            // then is the one loaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPrologue(mtype_id);
                }
            },1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs initHi with homeView as the root, so the list views are looked up under the InputView
     * rather than under miaoyuView.
     */
    public void setMiaoyuView() {
        initHi(homeView);
    }

    /**
     * Reloads the category in mtype_id; if a cache entry exists, it is served without a request.
     */
    public void loadMoreData(){
        this.loadPrologue(mtype_id);
    }

    /**
     * Has to be called on a thread with a Looper, the UI thread in every shown call, because the
     * result Handler is created on the calling thread.
     */
    public void loadPrologue(int type_id){
        // 缓存信息
        String cache_key = "miaoyu_"+type_id;
        String cached = ClipBoardUtil.readCache(mContext, cache_key);
        // A cache hit skips the network entirely; if the cached document's "data" array is empty,
        // the items already in conDatas stay.
        if(cached!=null && !cached.isEmpty()){
            JSONObject object = JSON.parseObject(cached);
            JSONArray data = object.getJSONArray("data");
            if(!data.isEmpty()) {
                conDatas.clear();
                conDatas.addAll(data);
            }
            if(miaoyuContentAdapter!=null) {
                miaoyuContentAdapter.addAll(conDatas);
                miaoyuContentAdapter.notifyDataSetChanged();
            }
            isLoading=false;
            contentListView.smoothScrollToPositionFromTop(0, 0);
            return;
        }

        // UI任务交给handMessage处理
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                if(msg!=null){
                    ClipBoardUtil.customToast(inputView,msg);
                    msg=null;
                }else {
                    if(miaoyuContentAdapter!=null) {
                        miaoyuContentAdapter.addAll(conDatas);
                        miaoyuContentAdapter.notifyDataSetChanged();
                    }
                }
                contentListView.smoothScrollToPositionFromTop(0, 0);
                isLoading=false;
            }
        };

        //  耗时任务放子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token = initData.getString("token");
                String salt = initData.getString("salt");
                String prologue_url = initData.getString("prologue_url");
                HttpURLConnection urlConnection = null;
                BufferedReader reader = null;
                try {
                    // The request body is just this string in UTF-8; type_id 7 sends "&type_id=7".
                    String param = "&type_id=" + type_id;
                    URL url = new URL(prologue_url);
                    String protocol = url.getProtocol();
                    // Both branches only cast the opened connection; every later call goes through
                    // the HttpURLConnection type.
                    if (protocol.toLowerCase().equals("https")) {
                        // case https
                        HttpsURLConnection cur_con = (HttpsURLConnection) url.openConnection();
                        urlConnection = cur_con;
                    } else {
                        // case http
                        HttpURLConnection cur_con = (HttpURLConnection) url.openConnection();
                        urlConnection = cur_con;
                    }
                    // The key header is the md5 helper's result on the time in seconds followed by
                    // the salt; a time of 100 and a salt of "s" hash the string "100s".
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    String keyString = time + salt;
                    String key = BanghuifuGridLayout.md5(keyString);
                    // 设置请求头
                    urlConnection.setRequestProperty("token", token);
                    urlConnection.setRequestProperty("time", time);
                    urlConnection.setRequestProperty("key", key);
                    urlConnection.setRequestProperty("app", "keyboard");
                    // 设置请求方法为 POST
                    urlConnection.setRequestMethod("POST");
                    // Connecting gives up after 5 seconds and reading after 60; either timeout
                    // throws into the catch below.
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setReadTimeout(60000);
                    // 启用输出流
                    urlConnection.setDoOutput(true);
                    OutputStream outputStream = urlConnection.getOutputStream();
                    byte[] postDataBytes = param.getBytes("UTF-8");
                    outputStream.write(postDataBytes);
                    outputStream.flush();
                    outputStream.close();
                    // The status is read before the body; for an error status getInputStream
                    // throws, the catch prints it and conDatas keeps its items.
                    urlConnection.getResponseCode();
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    JSONObject result = JSON.parseObject(response.toString());
                    // A missing "code" makes unboxing the null Integer throw, which is caught
                    // below like any other failure.
                    int code = result.getInteger("code");
                    if (code == 0) {
                        msg=null;
                        JSONArray data = result.getJSONArray("data");
                        // An empty data array keeps whatever is already listed, and it is still
                        // cached.
                        // The adapter's list is changed on the UI thread, before the message
                        // below, and only while this category is still the chosen one.
                        if(!data.isEmpty()) {
                            // Posted before the final message, so the list is refilled before the
                            // handler hands conDatas to the adapter.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (type_id == mtype_id) {
                                        conDatas.clear();
                                        conDatas.addAll(data);
                                    }
                                }
                            });
                        }
                        // The raw response text is cached only on code 0, so the next load of this
                        // category skips the network.
                        ClipBoardUtil.writeCache(mContext, cache_key, response.toString());
                    }else{
                        // On a nonzero code the "data" field holds the message text shown to the
                        // user.
                        String data = result.getString("data");
                        msg=data;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if(reader!=null){
                            reader.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both branches send an empty message, so the handler runs once for each
                    // request, success or failure, and always scrolls back to the top.
                    if (urlConnection != null) {
                        // 释放资源
                        urlConnection.disconnect();
                        Message message = Message.obtain();
                        handler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }


    /**
     * Forwards a DEL SoftKey to inputView.responseKeyEvent and dims the view for 100 ms; the back
     * key's listener calls it once per deleted character.
     */
    public void backClick(View v){
        this.inputView.responseKeyEvent(new SoftKey(KeyEvent.KEYCODE_DEL, "删除", "DEL"));
        v.setAlpha(0.5f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);
            }
        }, 100);
    }


    /**
     * Plays the clear sound and vibration, then empties the field; any exception from flushText,
     * such as there being no input connection, is silently dropped.
     */
    public void clearClick(View v) {
        DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_CLEAR, "清空", "clear"));
        DevicesUtils.tryVibrate(v);
        v.setAlpha(0.5f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);
            }
        }, 100);
        try {
            flushText();
        } catch (Exception e) {
        }
    }

    /**
     * Empties the focused field by two strategies and throws if there is no service, input
     * connection or package name, which its callers catch.
     */
    public void flushText() throws Exception {
        InputConnection currentInputConnection =  homeView.getService().getCurrentInputConnection();
        String currentInputPackageName = homeView.getService().getCurrentInputPackageName();
        // Inside this app's own package the editor deletes up to 2000 characters on each side of
        // the cursor; longer text keeps the remainder.
        if (currentInputPackageName.contains(mContext.getPackageName().toString())) {
            currentInputConnection.deleteSurroundingText(2000, 2000);
            currentInputConnection.finishComposingText();
            return;
        }

        // For other apps the text is selected, replaced by a space through composing and then
        // deleted. A field holding "hello" becomes " ", so one character before the cursor is
        // removed.
        currentInputConnection.setSelection(0, 1000);  // 文本全选提交
        currentInputConnection.finishComposingText();
        currentInputConnection.setComposingText(" ", 0);
        currentInputConnection.finishComposingText();
        // Integer.MAX_VALUE asks for all text before the cursor; when the editor returns null,
        // only the text after the cursor is deleted.
        CharSequence txt = currentInputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        if(txt!=null){
            currentInputConnection.deleteSurroundingText(txt.length(), Integer.MAX_VALUE);
        }else {
            currentInputConnection.deleteSurroundingText(0, Integer.MAX_VALUE);
        }
    }

    /**
     * Plays the enter sound and vibration, then asks the focused editor to perform its send
     * action.
     */
    public void sendClick(View v) {
        DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_ENTER, "确定", "ENTER"));
        DevicesUtils.tryVibrate(v);
        v.setAlpha(0.5f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);
            }
        }, 100);

        InputConnection currentInputConnection = homeView.getService().getCurrentInputConnection();
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.actionId = EditorInfo.IME_ACTION_SEND; // 设置为发送动作ID
        editorInfo.actionLabel = "发送"; // 设置为发送按钮的显示文本
        // Only the action id reaches the editor; the label set on the local EditorInfo is never
        // passed on.
        currentInputConnection.performEditorAction(editorInfo.actionId);
    }

    /**
     * Lets the keyboard menu know this container is the Miaoyu mode.
     */
    @Override
    public SkbMenuMode getMenuMode() {
        return SkbMenuMode.Miaoyu;
    }

}
