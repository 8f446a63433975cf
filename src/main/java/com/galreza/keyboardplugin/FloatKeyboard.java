/*
 * Runs a floating reply helper built from three EasyFloat overlays: TAG is a small button with a
 * menu bar, TAG2 is a full-width panel, and TAG3 is a short-lived toast. Call getInstance first so
 * the shared context is set, then init() to load the token, endpoints and styles from preferences,
 * and only then show() or showBigModel(). Pasting clipboard text in the panel leads to getData,
 * which starts getList (a search POST) and getAi (a streamed POST) on new threads; their results
 * come back through handler to showList and showAi. The static Loading flag is shared by clicks,
 * the streaming loop and sendEvent, and it blocks new requests while one runs. Results and user
 * actions reach the JS layer through the stored JSCallback and reach the host app through
 * ClipBoardUtil.backApp.
 */
package com.galreza.keyboardplugin;

import static android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.anim.DefaultAnimator;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.taobao.weex.bridge.JSCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;

/**
 * Acts as the click listener for both lists: onItemClick receives taps on the style grid (adapter)
 * and onItemClick2 receives taps on the result list (adapter2).
 */
public class FloatKeyboard implements CustomAdapter.OnItemClickListener,CustomAdapter2.OnItemClickListener {

    /**
     * Single shared instance; close() sets it to null so that the next getInstance builds a new
     * one with the context passed at that time.
     */
    private static FloatKeyboard instance;
    /**
     * Static, so it stays set after close(); sendEvent sends nothing while it is null.
     */
    private static JSCallback Callback;
    /**
     * These fields hold views from the panel layout and are set only by initView, so login,
     * resetView, showList and showAi expect the panel to have been created.
     */
    private LinearLayout aiL,editL,editL2,loginL,gridL;
    private ImageButton clearButton;
    private RecyclerView recyclerView,recyclerView2;
    private Button loginB,pasteB;
    private TextView editText;
    private NestedScrollView nestedScrollView;
    private TextView aiT;
    private LinearLayout aiGetB;
    private Button swith;

    /**
     * Style entries from the "styles" setting; getAi reads title, style_id and custom_id from the
     * entry at index.
     */
    private JSONArray alist;
    /**
     * Search results whose items carry "content" and "id"; null before the first search and
     * replaced by an empty array on clear or on paste type 1, which makes getData run the search
     * again.
     */
    private JSONArray alist2;
    /**
     * An empty or null token counts as logged out: resetView then shows the login section, and
     * showList clears it on code -100.
     */
    private String Token="";

    /**
     * Sent as a form field in both requests; it stays 1 unless the settings contain "gender".
     */
    private int gender=1;
    /**
     * When false, getData skips the AI request and resetView hides the style grid.
     */
    private Boolean enableAi=true;
    /**
     * salt is appended to the request time in seconds, and the MD5 of the result is sent as the
     * "key" header in both requests.
     */
    private String ai_url="",search_url="",salt="";
    /**
     * Overlay tags: TAG is the floating button, TAG2 is the large panel and TAG3 is the toast.
     */
    public static final String TAG = "lds_float1";
    public static final String TAG2 = "lds_float2";
    public static final String TAG3 = "lds_float3";
    /**
     * Position of the selected style in alist; it is static and close() resets it to 0.
     */
    public static int index=0;
    /**
     * Set while a clipboard read or an AI stream is running; getAi stops streaming once it turns
     * false, which lets the clear button cancel a reply, and readPaste, onItemClick and getData do
     * nothing while it is set.
     */
    public static boolean Loading=false;
    public static String clipboardText = "";

    /**
     * Used for delayed UI work such as layout updates, posting results and the 30 ms EasyFloat
     * refreshes.
     */
    Handler handler = new Handler();

    /**
     * Carries the clipboard follow-up posts and the toast's dismissal, which toastX removes with
     * removeCallbacks(cancelToast) before it shows a new toast.
     */
    Handler handler2 = new Handler();

    /**
     * Runs the picker-polling runnable; switchInput replaces it on each call, and the receiver
     * removes runnable from whichever handler is current.
     */
    Handler task_handler = new Handler();

    /**
     * Last dp height given to updateScroll; showList grows the list by taking this value plus 50.
     */
    private int scrollheight=0;

    /**
     * Static; it comes from the "close_screen_privacy" setting or is set by the dialog's "我已关闭"
     * button, and once true the screen-privacy dialog is skipped.
     */
    private static boolean  isCloseScreenPrivacy=false;

    public CustomAdapter adapter;

    private CustomAdapter2 adapter2;
    /**
     * Static so that getScreenHeight, openAppSetting and PopupPermissionTask can use it without an
     * instance.
     */
    public static Context mContext;

    private InputMethodChangeReceiver mReceiver;

    private BroadcastReceiver receiver;

    /**
     * The polling task created in switchInput; it reposts itself, and InputMethodChangeReceiver
     * removes it.
     */
    private Runnable runnable;
    /**
     * Number of reposts the poll has made so far; the poll stops once it passes 10.
     */
    private int run_num = 0;

    /**
     * Chooses what a tap on the button does: toggle the menu bar when true, or go straight to the
     * input picker when false.
     */
    private Boolean useFloatKeyboard = true;

    private LinearLayout changeBar;
    /**
     * Static guard against copyText running again while a copy is in progress.
     */
    private static  boolean copying=false;

    // 单例，只能通过getInstance创建
    private FloatKeyboard() {
    }

    public Context getContext() {
        if(mContext != null){
            return mContext;
        }
        return null;
    }

    /**
     * 获取单例的工具类对象
     *
     * @return instance
     */
    public static FloatKeyboard getInstance(Context context, JSCallback callback) {
        // The context is captured only when the instance is first created; updateContext()
        // replaces it later. A null callback keeps the previous one.
        if (instance == null) {
            instance = new FloatKeyboard();
            mContext = context;
        }
        if (callback != null ) {
            Callback = callback;

        }
        return instance;
    }
    /**
     * Replaces the context that every later overlay, dialog, intent and static helper uses.
     */
    public void updateContext(Context context) {
        mContext = context;
    }
    /**
     * Expects a JSON object stored under "value" in the "data" preferences. token, ai_url,
     * search_url and styles are read without a key check, so a missing one becomes null; the other
     * keys keep the current field values when they are absent.
     */
    public void init() {
        SharedPreferences sp= mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        String entity=sp.getString("value",null);
        JSONObject user=JSONObject.parseObject(entity);
        Token   =user.getString("token");
        ai_url   =user.getString("ai_url");
        search_url   =user.getString("search_url");
        alist   =user.getJSONArray("styles");
        if (user.containsKey("enableAi")) {
            enableAi   =user.getBoolean("enableAi");
        }
        if (user.containsKey("useFloatKeyboard")) {
            useFloatKeyboard   =user.getBoolean("useFloatKeyboard");
        }
        if (user.containsKey("salt")) {
            salt   =user.getString("salt");
        }
        if (user.containsKey("gender")) {
            gender   =user.getInteger("gender");
        }
        // If the stored value cannot be read as a boolean, the flag falls back to false and the
        // dialog shows again.
        try {
            if (user.containsKey("close_screen_privacy")) {
                isCloseScreenPrivacy   =user.getBoolean("close_screen_privacy");
            }
        }catch (Exception  e){
            isCloseScreenPrivacy=false;
        }
    }

    /**
     * EasyFloat calls this with the panel's inflated layout; it binds the views, builds both
     * lists, wires the clicks and ends with resetView so the panel starts at the right height.
     */
    private void initView(View view) {
        swith = view.findViewById(R.id.swith);
        editL = view.findViewById(R.id.editL);
        editL2 = view.findViewById(R.id.editL2);
        loginL = view.findViewById(R.id.loginL);
        gridL = view.findViewById(R.id.gridL);
        aiL = view.findViewById(R.id.aiL);
        loginB=view.findViewById(R.id.loginB);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView2 = view.findViewById(R.id.listView);
        // Made visible here; resetView decides the final visibility at the end of this method.
        recyclerView2.setVisibility(View.VISIBLE);
        nestedScrollView = view.findViewById(R.id.scrollView);
        clearButton = view.findViewById(R.id.clearButton);
        aiT = view.findViewById(R.id.aiT);
        aiL.setVisibility(View.GONE);
        aiT.setText("");
        aiGetB = view.findViewById(R.id.aiGetB);
        editText = view.findViewById(R.id.editText);
        pasteB =view.findViewById(R.id.pasteB);
        // Both adapters must exist before any click handler calls notifyDataSetChanged and before
        // resetView runs.
        initGridView();
        initListView();
        // getAi appends a clickable suffix to some replies, and this handler matches that suffix
        // to send the user to recharge or VIP pages. The checks run in order and the first match
        // returns: "【点击充值恋爱导师次数包】" contains "充值" and goes to recharge, while both VIP suffixes
        // send "openvip".
        aiT.setOnClickListener(v -> {
            CharSequence text = aiT.getText();

            // 检查文本是否非空并包含"充值"
            if (text != null && text.toString().indexOf("充值")>0) {
                sendEvent("recharge",0,"充值导师次数包");
                ClipBoardUtil.backApp(mContext,"recharge",0,"充值导师次数包");
                return;
            }
            // 检查文本是否非空并包含"开通VIP"
            if (text != null && text.toString().indexOf("开通VIP")>0) {
                sendEvent("openvip",0,"充值导师次数包");
                ClipBoardUtil.backApp(mContext,"openvip",0,"充值导师次数包");
                return;
            }
            // 检查文本是否非空并包含"升级VIP"
            if (text != null && text.toString().indexOf("升级VIP")>0) {
                sendEvent("openvip",0,"充值导师次数包");
                ClipBoardUtil.backApp(mContext,"openvip",0,"充值导师次数包");
                return;
            }
        });
        // The login button appears only while resetView finds no token; it hands login to the JS
        // layer and the host app.
        loginB.setOnClickListener(v -> {
            toLogin();
        });
        // Returns from the panel to the button: calls update2 on the panel, then hides it without
        // dismissing, so change_float can show it again with its state kept.
        swith.setOnClickListener(v -> {
            EasyFloat.update2(TAG2);
            EasyFloat.hide(TAG2);
            EasyFloat.show(TAG);
        });
        // Two paste paths: pasteB (type 1) clears old results so a new search runs, and tapping
        // the placeholder editL (type 2) swaps it for editL2.
        pasteB.setOnClickListener(v -> readPaste(1));
        editL.setOnClickListener(v -> readPaste(2));
        // Returns the panel to its empty state. Clearing Loading makes a running getAi stop at its
        // next character without sending an event, and the grid is redrawn without the busy state.
        clearButton.setOnClickListener(v->{


            if(Loading){
                Loading=false;
                adapter.notifyDataSetChanged();
            }
            editText.setText("");
            editL2.setVisibility(View.GONE);
            editL.setVisibility(View.VISIBLE);
            aiL.setVisibility(View.GONE);
            aiT.setText("");
            // A new empty array makes getData's empty check start a search on the next paste.
            alist2=new JSONArray();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EasyFloat.update2(TAG2);
                }
            },30);
            resetView();
        });
        // Copies whatever reply text is shown, including any suffix that getAi appended.
        aiGetB.setOnClickListener(v->{
            copyText(aiT.getText().toString());
        });
        resetView();
    }


    /**
     * Builds the TAG2 panel at full width (width only) with text input enabled and R.layout.layout
     * passed to initView. change_float calls this only when no TAG2 view exists, so initView runs
     * again only after the panel has been dismissed.
     */
    public void showBigModel(){
        EasyFloat.with(mContext)
                .setAnimator(new DefaultAnimator())
                .setShowPattern(ShowPattern.ALL_TIME)
                .hasEditText(true)
                .setTag(TAG2)
                .setMatchParent(true, false)
                .setSidePattern(SidePattern.DEFAULT)
                .setLayoutChangedGravity(Gravity.END)
                .setLayout(R.layout.layout, this::initView)
                .show();
    }
    /**
     * Returns the default display's height in pixels, or 500 if no WindowManager is available; it
     * is static and needs mContext to be set.
     */
    public static int getScreenHeight() {
        int screenHeight = 500;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            screenHeight =  outMetrics.heightPixels;
        }
        return screenHeight;
    }

    /**
     * Creates the TAG button at the END edge, 360 px down, with the layout's click handlers wired
     * in invoke.
     */
    public void show() {
        getScreenHeight();
        EasyFloat.with(mContext)
                .setTag(TAG)
                .setAnimator(new DefaultAnimator())
                .setShowPattern(ShowPattern.ALL_TIME)
                .setSidePattern(SidePattern.RESULT_SIDE)
                .hasEditText(true)
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void touchEvent(@NotNull View view, @NotNull MotionEvent motionEvent) {
                        Log.e("registerCallbacks", "touchEvent");
                    }

                
                    @Override
                    public void show(View view) {
                        Log.e("registerCallbacks", "show");
                    }
                    @Override
                    public void hide(View view) {
                        Log.e("registerCallbacks", "hide");
                    }
                    @Override
                    public void dragEnd(@NotNull View view) {
                        Log.e("registerCallbacks", "dragEnd");
                    }
                    @Override
                    public void drag(@NotNull View view, @NotNull MotionEvent motionEvent) {
                        Log.e("registerCallbacks", "motionEvent");
                    }
                    @Override
                    public void dismiss() {
                        Log.e("registerCallbacks", "dismiss");
                    }
                    @Override
                    public void createdResult(boolean b, @Nullable String s, @Nullable View view) {
                        Log.e("registerCallbacks", "createdResult");
                    }
                })
                .setLayout(R.layout.float_custom, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        // With useFloatKeyboard on, each tap toggles the menu bar and calls
                        // updateFloat 30 ms later, after the visibility change. With it off, the
                        // bar stays hidden and the tap goes to the input picker, or reports that
                        // the keyboard is not enabled.
                        view.findViewById(R.id.float_icon).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(useFloatKeyboard){
                                    if(view.findViewById(R.id.change_bar).getVisibility()==View.VISIBLE){
                                        view.findViewById(R.id.change_bar).setVisibility(View.GONE);
                                    }else {
                                        view.findViewById(R.id.change_bar).setVisibility(View.VISIBLE);
                                    }
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            EasyFloat.updateFloat(TAG);
                                        }
                                    },30);
                                }else {
                                    view.findViewById(R.id.change_bar).setVisibility(View.GONE);
                                    // Unlike switchInput, this branch does not open the input
                                    // method settings itself; it leaves that to the JS event and
                                    // the host app.
                                    if (!isOpenKeyboard()) {
                                        toastX("您还未启用恋大师输入法哦");
                                        sendEvent("open_keyboard_setting",0,"请先启用输入法哦");
                                        ClipBoardUtil.backApp(mContext,"open_keyboard_setting",0,"请先启用输入法哦");
                                    }
                                    else {
                                        switchInput(view);
                                    }
                                }
                            }
                        });
                        // Hides the bar and the panel, then shows the system input method picker.
                        view.findViewById(R.id.change_input).setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                            @Override
                            public void onClick(@NonNull View v) {
                                switchInput(view);
                            }
                        });
                        // Reuses the existing panel when there is one, so text and results are
                        // kept; otherwise it builds a new panel.
                        view.findViewById(R.id.change_float).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(@NonNull View v) {
                                view.findViewById(R.id.change_bar).setVisibility(View.GONE);
                                if(EasyFloat.getFloatView(FloatKeyboard.TAG2)!=null){
                                    EasyFloat.show(FloatKeyboard.TAG2);
                                }else {
                                    showBigModel();
                                }
                                EasyFloat.updateFloat(TAG);
                            }
                        });

                        // Starts screen-capture analysis: it makes sure a notification exists, may
                        // stop for a screen-privacy dialog on some manufacturers, and otherwise
                        // hides the button and starts ProjectionPermissionActivity.
                        view.findViewById(R.id.jietu_fenxi).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(@NonNull View v) {
                                // 检查是否已经开启了通知权限
                                if (!NotificationUtils.isNotifyEnabled(mContext)) {
                                    NotificationUtils.createNotification(mContext,"开始截屏");
                                }
                                // 小米/红米需先关闭屏幕共享防护，否则截图模糊或黑屏
                                String phoneManufacturer = Build.MANUFACTURER;
                                if ("xiaomi".equalsIgnoreCase(phoneManufacturer) || "redmi".equalsIgnoreCase(phoneManufacturer)) {
                                    String appName = ClipBoardUtil.getAppName(mContext);
                                    Boolean isOpenMIScreenPrivacy =ClipBoardUtil.hasScreenPrivacy(mContext);
                                    // The dialog appears only when the user has not confirmed
                                    // closing the protection and the system reports that it is on.
                                    if(!isCloseScreenPrivacy&&isOpenMIScreenPrivacy){
                                        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                                                .setTitle("AI截屏分析权限说明")
                                                .setMessage("由于系统安全限制，微信聊天截图模糊或黑屏，导致AI无法识别，需要您【关闭】【屏幕共享防护】功能。如您对该权限忌讳，可手动截图，返【" + appName + "】App，点击【我的】页面，开启自动检测最新截图功能，自动获取最新截图进行AI识图")
                                                .setPositiveButton("去关闭屏幕共享防护", (dialog, which) -> ClipBoardUtil.openMiPrivacySafe(mContext))
                                                .setNeutralButton("我已关闭", (dialog, which) -> {
                                                    // Sets the flag and clicks the same button again 100
                                                    // ms later; the second pass skips the dialog and
                                                    // continues to the capture.
                                                    isCloseScreenPrivacy = true;
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            view.findViewById(R.id.jietu_fenxi).callOnClick();
                                                        }
                                                    },100);
                                                })
                                                .setNegativeButton("取消",null)
                                                .create();
                                        // A dialog built from a non-activity context needs an
                                        // overlay window type before it can be shown; the same
                                        // applies to every other dialog in this class.
                                        alertDialog.getWindow().setType(TYPE_APPLICATION_OVERLAY);
                                        alertDialog.show();
                                        return;
                                    }
                                }

                                Intent permissionIntent = new Intent(mContext, ProjectionPermissionActivity.class);
                                // Needed because the activity is started from a context that may
                                // not be an activity.
                                permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                view.findViewById(R.id.change_bar).setVisibility(View.GONE);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EasyFloat.updateFloat(TAG);
                                    }
                                },30);
                                // Hides the button 200 ms after collapsing the bar and only then
                                // starts the capture activity, so the button is gone before the
                                // capture flow begins.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EasyFloat.hide(TAG);
                                        mContext.startActivity(permissionIntent);
                                    }
                                },200);
                            }
                        });

                        // Reads the clipboard and passes the text to the host app as
                        // "float_search"; only an empty string is rejected with a toast.
                        view.findViewById(R.id.change_search).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                view.findViewById(R.id.change_bar).setVisibility(View.GONE);
                                EasyFloat.updateFloat(TAG);
                                EasyFloat.update(TAG);
                                // Set for the length of the clipboard read so other actions wait;
                                // both callbacks clear it.
                                Loading=true;
                                ClipboardServiceHelper.readClipboard(mContext, new ClipboardServiceHelper.ClipboardReadCallback() {
                                    @Override
                                    public void onClipboardReadSuccess(String content) {
                                        Loading=false;
                                        EasyFloat.update2(TAG);
                                        if (content != null &&  content.equals("")) {
                                            toastX("请先复制Ta说的话");
                                            return;
                                        }
                                        handler2.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Loading=false;
                                                if (content != null && content.equals("")) {
                                                    toastX("请先复制对方说的话");
                                                    return;
                                                }
                                                ClipBoardUtil.backApp(mContext,"float_search",0,content);
                                            }
                                        },10);
                                    }

                                    @Override
                                    public void onClipboardReadError() {
                                        Loading=false;
                                        EasyFloat.update2(TAG);
                                        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                                                .setTitle("开启粘贴板读写权限")
                                                .setMessage("您的权限设置错误，请前往：\n权限管理 → 其他权限 → 读取粘贴板/写入粘贴板 → 勾选始终允许")
                                                .setPositiveButton("立即前往", (dialog, which) -> {
                                                    openAppSetting();
                                                })
                                                .setNegativeButton("取消", null)
                                                .create();
                                        alertDialog.getWindow().setType(TYPE_APPLICATION_OVERLAY);
                                        alertDialog.show();
                                    }
                                });
                            }
                        });


                        // Same flow as change_search, but the host app receives the text as
                        // "deep_seek".
                        view.findViewById(R.id.deep_seek).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                view.findViewById(R.id.change_bar).setVisibility(View.GONE);
                                EasyFloat.updateFloat(TAG);
                                EasyFloat.update(TAG);
                                Loading=true;
                                ClipboardServiceHelper.readClipboard(mContext, new ClipboardServiceHelper.ClipboardReadCallback() {
                                    @Override
                                    public void onClipboardReadSuccess(String content) {
                                        Loading=false;
                                        EasyFloat.update2(TAG);
                                        if (content != null &&content.equals("")) {
                                            toastX("请先复制Ta说的话");
                                            return;
                                        }
                                        handler2.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Loading=false;
                                                if (content != null && content.equals("")) {
                                                    toastX("请先复制对方说的话");
                                                    return;
                                                }
                                                ClipBoardUtil.backApp(mContext,"deep_seek",0,content);
                                            }
                                        },10);
                                    }

                                    @Override
                                    public void onClipboardReadError() {
                                        Loading=false;
                                        EasyFloat.update2(TAG);
                                        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                                                .setTitle("开启粘贴板读写权限")
                                                .setMessage("您的权限设置错误，请前往：\n权限管理 → 其他权限 → 读取粘贴板/写入粘贴板 → 勾选始终允许")
                                                .setPositiveButton("立即前往", (dialog, which) -> {
                                                    openAppSetting();
                                                })
                                                .setNegativeButton("取消", null)
                                                .create();
                                        alertDialog.getWindow().setType(TYPE_APPLICATION_OVERLAY);
                                        alertDialog.show();
                                    }
                                });
                            }
                        });
                        // When useFloatKeyboard is on, the menu bar starts open.
                        if(useFloatKeyboard){
                            view.findViewById(R.id.change_bar).setVisibility(View.VISIBLE);
                        }
                    }
                })
                .setGravity(Gravity.END,0, 360)
                .show();
    }
    /**
     * Checks that this app's input method is enabled; any exception from that check is ignored and
     * the picker opens anyway. It hides the bar and the panel, opens the picker after 200 ms, and
     * polls every 500 ms while the manager reports active. With run_num starting at 0, there are
     * 11 reposts, so the last run, about 6000 ms in, calls update2. A separate update2 also runs
     * at 3000 ms.
     */
    public void switchInput(View view){
        try {
            if (!isOpenKeyboard()) {
                toastX("您还未启用恋大师输入法哦");
                sendEvent("open_keyboard_setting",0,"请先启用输入法哦");
                // Unlike the button path, this opens the input method settings page directly as
                // well as telling the JS layer and the host app.
                openKeyboardSetting();
                ClipBoardUtil.backApp(mContext,"open_keyboard_setting",0,"请先启用输入法哦");
                return;
            }
        }catch (Exception e){

        }
        view.findViewById(R.id.change_bar).setVisibility(View.GONE);
        EasyFloat.updateFloat(TAG);
        if(EasyFloat.getFloatView(FloatKeyboard.TAG2)!=null){
            EasyFloat.hide(FloatKeyboard.TAG2);
        }
        EasyFloat.update(TAG);
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showInputMethodPicker();
            }
        },200);

        task_handler = new Handler();
        runnable=  new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void run() {
                // Polling continues only while this returns true and the repost limit has not been
                // reached.
                boolean isInputMethodPickerActive = inputMethodManager.isActive();
                Log.e("showInputMethodPicker", "isActive:" + isInputMethodPickerActive);
                if(isInputMethodPickerActive&&run_num<=10){
                    task_handler.postDelayed(runnable, 500);
                    run_num+=1;
                }else{
                    EasyFloat.update2(TAG);
                    task_handler.removeCallbacks(this);
                }
            }
        };
        // Reset before the first post so each switchInput call gets the full 11 reposts.
        run_num=0;
        task_handler.postDelayed(runnable, 500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EasyFloat.update2(TAG);
            }
        },3000);
    }
    /**
     * Called from outside after login: it stores the token and shows the style grid at 122 dp; the
     * panel views must already exist.
     */
    public void login(String token){
        Token= token;
        loginL.setVisibility(View.GONE);
        gridL.setVisibility(View.VISIBLE);
        aiL.setVisibility(View.GONE);
        recyclerView2.setVisibility(View.GONE);
        updateScroll(122);
    }
    /**
     * Dismisses the panel instead of hiding it, so the next change_float builds a new one through
     * showBigModel.
     */
    public void toLogin(){
        toastX("请先登录");
        sendEvent("login",-1,"not login");
        EasyFloat.dismiss(TAG2);
        ClipBoardUtil.backApp(mContext,"login",0,"请先启用输入法哦");
    }

    /**
     * Returns true at once; the update, the show and showBigModel run 10 ms later on handler.
     */
    public boolean showBig() {
        Log.e("showBig","aaa");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EasyFloat.update2(TAG2);
                EasyFloat.show(TAG2);
                showBigModel();
            }
        },10);
        return true;
    }

    /**
     * Dismisses the toast if it is still showing; toastX schedules it on handler2.
     */
    private Runnable cancelToast = new Runnable() {
        @Override
        public void run() {
            if(EasyFloat.getFloatView(TAG3)!=null){
                EasyFloat.dismiss(TAG3);
            }
        }
    };
    /**
     * Shows one toast at a time: an existing toast and its pending dismissal are removed first, so
     * an old timer cannot cut the new toast short. The toast sits screenHeight/2 - 100 px from the
     * top (for example y = 1100 for a 2400 px screen); messages longer than 15 characters stay
     * 3500 ms, others 2000 ms.
     */
    private void toastX(String message) {
        if(EasyFloat.getFloatView(TAG3)!=null){
            handler2.removeCallbacks(cancelToast);
            EasyFloat.dismiss(TAG3);
        }

        int screenHeight =getScreenHeight();
        EasyFloat.with(mContext)
                .setAnimator(null)
                .setShowPattern(ShowPattern.ALL_TIME)
                .setTag(FloatKeyboard.TAG3)
                .setMatchParent(true, false)
                .setDragEnable(false)
                .setLocation(0,screenHeight/2-100)
                .setSidePattern(SidePattern.AUTO_SIDE)
                .setLayout(R.layout.toast, view -> {
                    TextView toastT = view.findViewById(R.id.toastT);
                    toastT.setText(message);
                }).show();
        if (message.length() > 15) {
            this.handler2.postDelayed(cancelToast, 3500);
        } else {
            this.handler2.postDelayed(cancelToast, 2000);
        }
    }
    /**
     * Highest line count seen in the reply; showAi grows the panel only when this rises, and
     * resetView sets it back to 0.
     */
    private int lineCount = 0;
    @SuppressLint("SetTextI18n")
    @Override
    public void onItemClick(int position) {
        if(Loading){
        } else {
            index = position;
            adapter.notifyDataSetChanged();
            if (!editText.getText().toString().equals("")) {
                getData();
            }
        }
    }
    @Override
    public void onItemClick2(int position) {
        try{
            String copyText=alist2.getJSONObject(position).getString("content");
            copyText(copyText);
            int id=alist2.getJSONObject(position).getInteger("id");
            if(id>0){
                sendEvent("copy",id,copyText);
            }
        }catch (Exception e){
        }
    }
    /**
     * Removes one leading and one trailing double quote before writing, so "\"hi\"" becomes hi. A
     * null text shows a failure toast. copying is cleared right after writeClipboard returns.
     */
    private void copyText(String text){
        // Repeated copies are rejected only while copying is set.
        if(copying){
            return;
        }
        copying=true;
        if(text==null){
            Log.e("##","null");
            toastX("复制失败，没有内容可以复制");
            copying=false;
            return;
        }
        // 去掉开头和结尾的双引号
        String newValue=text.replaceFirst("^\"", "");
        newValue=newValue.replaceFirst("\"$", "");
        // update is called before the clipboard write, and each write callback calls update2
        // afterwards.
        EasyFloat.update(TAG2);
        ClipboardServiceHelper.writeClipboard(mContext, newValue, new ClipboardServiceHelper.ClipboardWriteCallback() {
            @Override
            public void onClipboardWriteError() {
                EasyFloat.update2(TAG2);
                AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                        .setTitle("开启粘贴板读写权限")
                        .setMessage("您的权限设置错误，请前往：\n权限管理 → 其他权限 → 读取粘贴板/写入粘贴板 → 勾选始终允许")
                        .setPositiveButton("立即前往", (dialog, which) -> {
                            openAppSetting();
                        })
                        .setNegativeButton("取消", null)
                        .create();
                alertDialog.getWindow().setType(TYPE_APPLICATION_OVERLAY);
                alertDialog.show();
            }

            @Override
            public void onClipboardWriteSuccess() {
                EasyFloat.update2(TAG2);
                toastX("复制成功");
            }
        });
        copying=false;
        Log.e("##","null"+"   "+text);
    }
    /**
     * Three-column grid with 10/10 spacing, showing alist and sending taps to onItemClick.
     */
    private void initGridView() {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,3,RecyclerView.VERTICAL,false));
        // 设置GridRecyclerView间距
        recyclerView.addItemDecoration(new SpaceItemDecoration(10,10));
        adapter = new CustomAdapter(mContext, alist,this);
        recyclerView.setAdapter(adapter);
    }
    /**
     * alist2 can still be null here when the panel is first built; showList later installs a new
     * adapter with the results.
     */
    private void initListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                mContext,
                LinearLayoutManager.VERTICAL,
                false
        );
        recyclerView2.setLayoutManager(layoutManager);
        recyclerView2.setVisibility(View.VISIBLE);
        adapter2 = new CustomAdapter2(alist2,this);
        recyclerView2.setAdapter(adapter2);
    }

    /**
     * Sets visibility and height from the state: 158 dp when logged out, when there are results or
     * when a reply is shown, and 122 dp when logged in with neither.
     */
    private void resetView(){
        lineCount = 0;
        if(Token==null || Token.equals("")){
            nestedScrollView.setVisibility(View.VISIBLE);
            loginL.setVisibility(View.VISIBLE);
            gridL.setVisibility(View.GONE);
            aiL.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.GONE);
            updateScroll(158);
        }else {
            loginL.setVisibility(View.GONE);
            if(enableAi){
                if(aiT.getText().toString().equals("")){
                    aiL.setVisibility(View.GONE);
                }else {
                    aiL.setVisibility(View.VISIBLE);
                }
                gridL.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.VISIBLE);
            }else {
                if(editText.getText().toString().equals("")){
                    nestedScrollView.setVisibility(View.GONE);
                }else {
                    nestedScrollView.setVisibility(View.VISIBLE);
                }
                gridL.setVisibility(View.GONE);
            }

            if(alist2!=null&&!alist2.isEmpty()){
                updateScroll(158);
            }else {
                if(aiT.getText().toString().equals("")){
                    recyclerView2.setVisibility(View.GONE);
                    updateScroll(122);
                }else{
                    updateScroll(158);
                }
            }
        }
    }

    /**
     * Runs the search only when there are no current results and the AI request only when enableAi
     * is set; each starts on a new thread because both block on the network.
     */
    private void getData(){
        if(Loading||editText.getText().toString().equals("")){
            return;
        }
        if(alist2==null||alist2.isEmpty()){
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    getList();
                }
            });
            thread.start();
        }
        if(enableAi){
            aiL.setVisibility(View.VISIBLE);
            // showAi does nothing unless Loading is already set; getAi sets Loading and shows the
            // placeholder again itself.
            showAi("正在思考中");
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    getAi();
                }
            });
            thread.start();
        }
    }
    /**
     * Handles the search response by code: 0 shows the results and grows the area by 50 dp from
     * the last height, -100 logs the user out, and any other code is reported as a "search" event,
     * with -1 also showing an error toast and -10 or -11 sending the user to VIP. A parse failure
     * shows a generic toast.
     */
    private void showList(String content ){
        try {
            JSONObject result = JSON.parseObject(content);
            int code=result.getInteger("code");
            if (result!=null&&code==0){
                resetView();
                recyclerView2.setVisibility(View.VISIBLE);
                alist2=result.getJSONArray("data");
                Log.e("###showList ",alist2.size()+" " );
                // A new adapter is created because alist2 now refers to a different array than the
                // one the old adapter was given.
                adapter2 = new CustomAdapter2(alist2,this);
                recyclerView2.setAdapter(adapter2);
                updateScroll(scrollheight+50);
            }else {
                if(code==-100){
                    Token="";
                    resetView();
                    toastX("请重新登录");
                    ClipBoardUtil.backApp(mContext,"login",0,"请重新登录");
                }else {
                    sendEvent("search",code,result.getString("data"));
                    if(code==-1){
                        toastX("发生错误了");
                    }
                    if(code==-10||code==-11){
                        ClipBoardUtil.backApp(mContext,"openvip",0,"请升级会员");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            toastX("出现点问题，请稍后再试吧");
        }
    }

    /**
     * Posts the text to the panel 20 ms later, so each streamed character leads to one post. The
     * panel grows only when the line count rises, to lines*16+242 dp; 5 lines gives 322 dp.
     */
    private void showAi(String text){
        if(!Loading){
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                aiL.setVisibility(View.VISIBLE);
                aiT.setText(text);
                int currentLines = aiT.getLineCount();
                if (currentLines > lineCount) {
                    lineCount = currentLines;
                    Log.e("###lineCount ",lineCount+"");
                    updateScroll(lineCount*16+242);
                }
                adapter.notifyDataSetChanged();
                aiT.post(() -> {
                });
            }
        },20);
    }
    /**
     * Stores the height at once but applies it 30 ms later as the scroll area's height in px, with
     * a fixed 12 dp top margin.
     */
    private void updateScroll(int heightDp){
        Log.e("#####  updateScroll ",heightDp+" " );
        scrollheight=heightDp;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) Math.floor(dip2px(mContext,heightDp))
        );
        layoutParams.topMargin = (int)Math.floor(dip2px(mContext,12f));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.setLayoutParams(layoutParams);
            }
        },30);
    }
    private void noLogin(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) Math.floor(dip2px(mContext,128f))
        );
        layoutParams.topMargin = (int)Math.floor(dip2px(mContext,12f));
        nestedScrollView.setLayoutParams(layoutParams);
    }
    private void updateList(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) Math.floor(dip2px(mContext,alist2.size()*68))
        );
        recyclerView2.setLayoutParams(layoutParams);

    }
    /**
     * The +0.5 makes the callers' floor act as rounding: 122 dp at density 2.75 gives 335.5 + 0.5
     * = 336.0, so 336 px.
     */
    public static float dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the text's bytes in the platform default
     * charset, or an empty string if hashing fails.
     */
    public String md5(String text) {
        String md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            md5 = sb.toString();
        } catch (Exception ignored) {
        }
        return md5;
    }

    /**
     * Nothing is sent without a callback. An "ai" event, sent when a reply ends, also clears
     * Loading 10 ms later; other events leave a streaming reply running.
     */
    public void sendEvent(String type,int code,String msg){
        if(Callback!=null){
            JSONObject detailData = new JSONObject();
            detailData.put("code",code);
            detailData.put("type",type);
            detailData.put("msg",msg);
            // keepAlive is true so that the same callback can receive later events.
            detailData(Callback,true,detailData);
            if(adapter!=null){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("ai".equals(type)) {
                            Loading=false;
                        }
                        adapter.notifyDataSetChanged();
                    }
                },10);
            }
        }
    }
    /**
     * Blocking POST that runs on the thread started by getData. The form body is keyword plus
     * gender, and the headers carry the token, the time in seconds, key = md5(time + salt) and
     * app=float. The response lines are joined with "\n".
     */
    public void getList(){
        String params=editText.getText().toString();
        try {
            params = URLEncoder.encode(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available, so this exception is not expected.
            throw new RuntimeException(e);
        }
        params="keyword="+params+"&gender="+gender;
        Log.e("Requst",search_url);
        String responseText="";
        try {
            URL url = new URL(search_url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            try {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                String sign = md5(timestamp + salt);
                connection.setRequestProperty("token", Token);
                connection.setRequestProperty("time",  timestamp);
                connection.setRequestProperty("key", sign);
                connection.setRequestProperty("app", "float");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                connection.setDoOutput(true);
                OutputStream outputStream = connection.getOutputStream();
                byte[] requestBodyBytes = params.getBytes("UTF-8");
                outputStream.write(requestBodyBytes);
                outputStream.close();

                // 读取响应内容
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line).append("\n");
                }
                reader.close();
                responseText = response.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("final",responseText);
        // If the request failed or the body was empty, nothing is posted, so no toast or list
        // update happens.
        if(!responseText.isEmpty()){
            String finalString = responseText;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showList(finalString);
                }
            },10);
        }
    }


    /**
     * Sends the input with the style at index, then reads the reply one character at a time and
     * shows each partial text while Loading stays set. After the stream ends it may append a
     * suffix, then reports an "ai" event: code 0 with "done" on HTTP 200, otherwise the status
     * code and the text.
     */
    public void getAi() {
        int responseCode=0;
        String responseText="";
        HttpURLConnection connection = null;
        try {
            String prompt= editText.getText().toString();
            String style= alist.getJSONObject(index).getString("title");
            String encodedPrompt = URLEncoder.encode(prompt, "UTF-8");
            String encodedStyle = URLEncoder.encode(style, "UTF-8");
            int style_id=alist.getJSONObject(index).getInteger("style_id");
            int custom_id=alist.getJSONObject(index).getInteger("custom_id");
            String params = "prompt="+encodedPrompt+"&style="+encodedStyle+"&gender="+gender+"&style_id="+style_id+"&custom_id="+custom_id;
            Log.i("params",params);
            System.out.println("Requst: " + ai_url);
            URL url = new URL(ai_url);
            // Set before the first showAi call because showAi ignores text while Loading is false.
            Loading=true;
            showAi("正在思考中...");
            connection = (HttpURLConnection) url.openConnection();
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = md5(timestamp + salt);
            connection.setRequestProperty("token", Token);
            connection.setRequestProperty("time",  timestamp);
            connection.setRequestProperty("key",  sign);
            connection.setRequestProperty("app" ,  "float");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);

            OutputStream outputStream = connection.getOutputStream();
            byte[] requestBodyBytes = params.getBytes("UTF-8");
            outputStream.write(requestBodyBytes);
            outputStream.flush();
            outputStream.close();

            // For an error status, getInputStream below throws, so the catch shows the network
            // message and the event carries that status with an empty text.
            responseCode = connection.getResponseCode();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            responseText="";
            int character;
            while ((character = reader.read()) != -1) {
                responseText+=(char) character;
                Log.i("content:", responseText);
                // Cleared by the clear button or by sendEvent; returning here skips the final
                // event, and the finally block still disconnects.
                if(Loading==false){
                    // 已取消，不再上报结果
                    connection.disconnect();
                    return;
                }
                showAi(responseText);
            }
            Log.e("#####",""+responseText);
            reader.close();
            // The checks are independent, and each showAi call replaces the text, so the last
            // match wins: a reply containing both "开通VIP" and "永久VIP" ends with the upgrade
            // suffix.
            if(responseText.indexOf("充值次数包")>=0){
                showAi(responseText+"【点击充值恋爱导师次数包】");
            }
            if(responseText.indexOf("开通VIP")>= 0){
                showAi(responseText+"【点击开通VIP会员】");
            }
            if(responseText.indexOf("永久VIP")>= 0){
                showAi(responseText+"【点击升级VIP会员】");
            }
            System.out.println("Response Code: " + responseCode);
            System.out.println("Response Text: " + responseText);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("22","sss");
            // This message shows only if Loading was set before the failure; an error while
            // reading alist happens earlier and leaves the panel unchanged.
            showAi("网络异常，请稍后再试");
        }finally {
            if (connection != null ) {
                connection.disconnect();
            }
        }
        if(responseCode!=200){
            sendEvent("ai",responseCode,responseText);
        }
        if(responseCode==200){
            sendEvent("ai",0,"done");
        }
        // Clears Loading even when sendEvent could not, for example when no callback is set.
        if(Loading){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Loading=false;
                    adapter.notifyDataSetChanged();
                }
            },10);
        }
    }
    /**
     * Sends the data to the JS layer. With keepAlive set, invokeAndKeepAlive keeps the callback
     * usable for later events; otherwise invoke is used. A null callback is logged and ignored.
     */
    public static void detailData(JSCallback callback,boolean keepAlive, JSONObject data) {

        if (callback == null) {
            Log.e("#####","error: callback is null ");
            return;
        }
        Log.e("#####",data.toJSONString() + " " );
        if (keepAlive) {
            callback.invokeAndKeepAlive(data);
        } else {
            callback.invoke(data);
        }
    }
    /**
     * Refuses while another read or reply is running and sends logged-out users to login.
     * Otherwise it holds Loading during the clipboard read, puts the text in the panel and calls
     * getData. Type 2 swaps the placeholder row for the text row; type 1 clears the old results
     * first.
     */
    public void readPaste(int type){
        if(Loading){
            toastX("请稍后..");
            return;
        }
        if( Token==null||Token.equals("")){
            toLogin();
        }else {
            EasyFloat.update(TAG2);
            Loading=true;
            ClipboardServiceHelper.readClipboard(mContext, new ClipboardServiceHelper.ClipboardReadCallback() {
                @Override
                public void onClipboardReadSuccess(String content) {
                    // Cleared before getData runs, because getData returns at once while Loading
                    // is set.
                    Loading=false;
                    EasyFloat.update2(TAG2);
                    if (content != null && content.equals("")) {
                        toastX("请先复制Ta说的话，再点击粘贴");
                        return;
                    }
                    handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Loading=false;
                            if (content != null && content.equals("")) {
                                toastX("请先复制Ta说的话，再点击粘贴");
                                return;
                            }else {
                                if (type == 2) {
                                    editL.setVisibility(View.GONE);
                                    editL2.setVisibility(View.VISIBLE);
                                    editText.setText(content);
                                    getData();
                                } else {
                                    alist2=new JSONArray();
                                    editText.setText(content);
                                    getData();
                                }
                            }
                        }
                    },10);
                }

                @Override
                public void onClipboardReadError() {
                    Loading=false;
                    EasyFloat.update2(TAG2);
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                            .setTitle("开启粘贴板读写权限")
                            .setMessage("您的权限设置错误，请前往：\n权限管理 → 其他权限 → 读取粘贴板/写入粘贴板 → 勾选始终允许")
                            .setPositiveButton("立即前往", (dialog, which) -> {
                                openAppSetting();
                            })
                            .setNegativeButton("取消", null)
                            .create();
                    alertDialog.getWindow().setType(TYPE_APPLICATION_OVERLAY);
                    alertDialog.show();
                }
            });
        }
    }
    /**
     * Returns true when any enabled input method belongs to this app's package.
     */
    public boolean isOpenKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputMethodList = imm.getEnabledInputMethodList();
        String packageName = mContext.getPackageName();
        boolean result = false;
        for (InputMethodInfo inputMethodInfo : inputMethodList) {
            if (inputMethodInfo.getPackageName().equals(packageName)) {
                result = true;
            }
        }
        return result;
    }
    /**
     * A false return and an exception both show the same toast and open the app's settings page.
     */
    public void clearPaste() {
        try {
            if(!ClipBoardUtil.clear(mContext)){
                toastX("写入粘贴版失败，检查权限是否始终允许写入粘贴板！");
                openAppSetting();
            };
        }catch (Exception e){
            toastX("写入粘贴版失败，检查权限是否始终允许写入粘贴板！");
            openAppSetting();
            e.printStackTrace();
        }
    }
    /**
     * On an input method change, stops the picker poll early and calls update2, doing the same
     * work that the poll's last run would.
     */
    public class InputMethodChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("action",action);
            if (action.equals("android.intent.action.INPUT_METHOD_CHANGED")) {
                EasyFloat.update2(TAG);
                task_handler.removeCallbacks(runnable);
                run_num = 0;
            }
        }
    }
    // 打开输入法设置页
    public  void openKeyboardSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
    /**
     * Opens this app's details page in system settings, using the shared static context.
     */
    public static void openAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
    /**
     * Dismisses the button and the panel, resets the selection and Loading, and drops the
     * singleton; Callback and mContext stay set, and the TAG3 toast is left to its timer.
     */
    public void close(){
        EasyFloat.dismiss(TAG2);
        EasyFloat.dismiss(TAG);
        index = 0;
        Loading = false;
        instance = null;

    }
}
