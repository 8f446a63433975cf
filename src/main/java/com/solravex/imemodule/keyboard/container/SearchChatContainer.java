/*
 * Shows a keyboard panel that takes the first text item on the clipboard as a search keyword,
 * posts it page by page to a remote search endpoint, and lists the returned chat cases in a
 * scrolling list. init builds two child views: a guide view with a paste-to-search button, and a
 * result view with the list and a loading indicator. setSearchView switches between the two views
 * and starts page 1. loadPage runs the HTTP call on a worker thread and posts the status and body
 * to a Handler, which drops stale answers and passes current ones to processData to parse and
 * append. The shared currentPage, isLoading and requests fields keep scroll-triggered loads from
 * overlapping or landing on the wrong keyword.
 */
package com.solravex.imemodule.keyboard.container;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.R;
import com.solravex.imemodule.adapter.SearchChatAdapter;
import com.solravex.imemodule.application.ImeSdkApplication;
import com.solravex.imemodule.data.theme.Theme;
import com.solravex.imemodule.data.theme.ThemeManager;
import com.solravex.imemodule.entity.SearchChatCase;
import com.solravex.imemodule.entity.SearchChatMessage;
import com.solravex.imemodule.entity.keyboard.SoftKey;
import com.solravex.imemodule.keyboard.InputView;
import com.solravex.imemodule.prefs.behavior.SkbMenuMode;
import com.solravex.imemodule.utils.ClipBoardUtil;
import com.solravex.imemodule.utils.DevicesUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 智能搜索
 */
public class SearchChatContainer extends BaseContainer {

    private SearchChatAdapter searchChatAdapter;
    private RecyclerView searchRecyclerView;
    public View searchView;
    private TextView searchProgressText;
    private ProgressBar searchProgressBar;
    /**
     * Parsed in init from the "value" entry of the "data" preferences, then overwritten on every
     * request's worker thread with ImeSdkApplication.getInitData().
     */
    private JSONObject initData;
    private Theme theme = null;
    private Context mContext;
    private InputView homeView;
    private View searchGuideButton;
    private String keyboard; // 搜索关键词
    private GradientDrawable pressKeyBackground;
    /**
     * Advances only when a page's answer arrives with HTTP 200, so a failed page is asked for
     * again on the next qualifying scroll.
     */
    private int currentPage = 1; // 当前页
    /**
     * Set by showLoading and cleared by hideLoading; the scroll listener starts no new page while
     * it is true.
     */
    private boolean isLoading = false; // 加载态
    private int requests = 0; // 请求序号，只处理最新一次请求的结果
    public View guideView;

    public SearchChatContainer(Context context, InputView homeView) {
        super(context, homeView);
        this.mContext = context;
        this.homeView = homeView;
        init();
    }

    /**
     * Any exception in here is printed and swallowed, so a failure part-way leaves the later views
     * and fields unassigned.
     */
    private void init() {
        try {
            theme = ThemeManager.INSTANCE.getActiveTheme();
            // 获取初始化数据
            SharedPreferences pf = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
            String value = pf.getString("value", null);
            initData = JSONObject.parseObject(value);

            searchView = LayoutInflater.from(mContext).inflate(R.layout.search_main_layout, null, false);
            searchRecyclerView = searchView.findViewById(R.id.searchRecyclerView);
            searchProgressBar = searchView.findViewById(R.id.searchProgressBar);
            searchProgressText = searchView.findViewById(R.id.searchProgressText);

            initSearchView();

            // The drawable only gets a colour, a rectangle shape and a corner radius when key
            // borders are enabled in the theme prefs; otherwise it stays a bare GradientDrawable.
            pressKeyBackground = new GradientDrawable();
            boolean keyBorder = ThemeManager.INSTANCE.getPrefs().getKeyBorder().getValue();
            if (keyBorder) {
                float keyRadius = ThemeManager.INSTANCE.getPrefs().getKeyRadius().getValue();
                pressKeyBackground.setColor(ThemeManager.INSTANCE.getActiveTheme().getKeyPressHighlightColor());
                pressKeyBackground.setShape(GradientDrawable.RECTANGLE);
                pressKeyBackground.setCornerRadius((int) keyRadius);
            }

            // addView throws if the child already has a parent, so any existing parent releases
            // the view first.
            if (searchView.getParent() != null) {
                ((ViewGroup) searchView.getParent()).removeView(searchView);
            }
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            addView(searchView, new ConstraintLayout.LayoutParams(-1, -2));
            // The result view starts hidden while the guide view stays visible, so the panel opens
            // on the guide.
            searchView.setVisibility(GONE);

            guideView = LayoutInflater.from(mContext).inflate(R.layout.search_guide_layout, null, false);
            if (guideView.getParent() != null) {
                ((ViewGroup) guideView.getParent()).removeView(guideView);
            }
            addView(guideView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT));

            initGuideView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initGuideView() {
        searchGuideButton = guideView.findViewById(R.id.searchGuideButton);
        // Gives press feedback (half alpha for 100 ms, a copy-key sound, a vibration), then
        // searches with the clipboard's first item if it holds non-empty text.
        searchGuideButton.setOnClickListener(v -> {
            v.setAlpha(0.5f);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setAlpha(1.0f);
                }
            }, 100);
            DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_COPY, "复制", "COPY"));
            DevicesUtils.tryVibrate(v);
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            String replaceText = "";
            ClipData clipData = clipboard.getPrimaryClip();
            // No clip, zero items, or a first item without text all fall through to the toast
            // below.
            if (clipData != null && clipData.getItemCount() > 0 && clipData.getItemAt(0).getText() != null) {
                replaceText = String.valueOf(clipData.getItemAt(0).getText());
                if (!TextUtils.isEmpty(replaceText)) {
                    setSearchView(replaceText);
                    return;
                }
            }
            ClipBoardUtil.customToast(inputView, "粘贴板没有数据哦，请先复制Ta说的话");
        });
    }

    public void initSearchView() {
        searchChatAdapter = new SearchChatAdapter();
        searchChatAdapter.setInputView(inputView);
        searchRecyclerView.setAdapter(searchChatAdapter);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // 滑动监听器
        searchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 20 items (positions 0 to 19), a last visible position of 18 gives
                // 18 + 2 = 20 >= 20 and loads currentPage + 1. A position of 17 gives 19 and does
                // not.
                if (dy > 0) { // 只在是向下滑动时才检测
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager == null) return;
                    // hasMore goes false once a page comes back empty and is set true again only
                    // by a new search.
                    if (!searchChatAdapter.hasMore) return; // 没有更多不请求
                    if (isLoading) return;
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItem + 2 >= layoutManager.getItemCount()) {
                        loadPage(currentPage + 1);
                    }
                }
            }
        });
    }

    /**
     * Non-empty text turns on and rebuilds the search input row, shows the text there, clears old
     * results and starts again from page 1. Null or empty text tears that row down (if it is
     * shown) and returns to the guide.
     */
    public void setSearchView(String replaceText) {
        // 替换Content
        if (replaceText != null && !replaceText.isEmpty()) {
            inputView.setShowSearchInput(true);
            inputView.initView(mContext);
            inputView.getMSearchInputView().setExtraData(replaceText);
            // The list is cleared before loading so page 1 of the new keyword does not append to
            // the old results; the ++requests in loadPage makes any answer still in flight for the
            // old keyword get dropped.
            searchChatAdapter.clearData();
            setKeyword(replaceText);
            searchView.setVisibility(VISIBLE);
            guideView.setVisibility(GONE);
            currentPage = 1;
            searchChatAdapter.setHasMore(true);
            loadPage(currentPage);
        } else {
            if (inputView.isShowSearchInput()) {
                inputView.getMSearchInputView().clearSearchContent();
                inputView.setShowSearchInput(false);
                inputView.initView(mContext);
            }
            searchView.setVisibility(GONE);
            guideView.setVisibility(VISIBLE);
        }
    }

    public void setKeyword(String replaceText) {
        this.keyboard = replaceText;
    }

    // 显示加载动画
    private void showLoading() {
        isLoading = true;
        searchProgressBar.setVisibility(VISIBLE);
        searchProgressText.setText("加载中..");
        searchProgressText.setVisibility(VISIBLE);
    }

    // 隐藏加载动画
    private void hideLoading() {
        isLoading = false;
        searchProgressBar.setVisibility(GONE);
        searchProgressText.setVisibility(GONE);
    }

    /**
     * Works in three stages: check the envelope code, pull data.chat_list, then build the cases.
     * Any failure shows a toast and leaves the list as it was.
     */
    private void processData(String result) {
        JSONObject jsonObject;
        try {
            String data;
            jsonObject = JSONObject.parseObject(result);
            // A body that does not parse, or one without a code, ends in the catch below with the
            // generic error toast.
            int code = jsonObject.getInteger("code");
            // A non-zero code shows the server's data text. -10 and -11 open the VIP menu after
            // 100 ms. -100 adds a login-expired toast and, after 1000 ms, calls backApp with
            // "login" and 519. Every non-zero code returns without touching the list.
            if (code != 0) {
                data = jsonObject.getString("data");
                ClipBoardUtil.customToast(inputView, data);
                if (code == -10) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inputView.onSettingsMenuClick(SkbMenuMode.Vip, "");
                        }
                    },100);
                }else if (code == -11) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inputView.onSettingsMenuClick(SkbMenuMode.Vip, "");
                        }
                    },100);
                }else if (code == -100) {
                    ClipBoardUtil.customToast(inputView,"您登录状态已失效，请重新登录哦");
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ClipBoardUtil.backApp(inputView.getContext(), "login", 519, "");
                        }
                    },1000);
                }
                return;
            }
        } catch (Exception e) {
            ClipBoardUtil.customToast(inputView, "发生了一点错误，请稍后重试");
            e.printStackTrace();
            return;
        }
        JSONArray dataArray;
        try {
            // A missing data object lands in this catch with the no-more-data toast; hasMore keeps
            // its value, so a later scroll can ask again.
            dataArray = jsonObject.getJSONObject("data").getJSONArray("chat_list");
        } catch (Exception e) {
            try {
                ClipBoardUtil.customToast(inputView, "没有更多数据啦~");
            }  catch (Exception e2) {
                ClipBoardUtil.customToast(inputView, "发生了一点错误，请稍后重试");
                e2.printStackTrace();
            }

            return;
        }
        try {
            List<SearchChatCase> searchChatCaseList = new ArrayList<>();
            for (int i = 0; i < dataArray.size(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                SearchChatCase searchChatCase = new SearchChatCase();
                // A case without an id makes toString throw, which abandons the whole page through
                // the outer catch with the generic error toast.
                searchChatCase.setId(object.getInteger("id").toString());
                searchChatCase.setTitle(object.getString("title"));
                searchChatCase.setGender(object.getInteger("gender"));
                searchChatCase.setCopyCum(object.getInteger("copy_num"));
                searchChatCase.setHidden(object.getInteger("hidden"));
                List<SearchChatMessage> searchChatMessageList = new ArrayList<>();
                // For each case, a missing or malformed item array keeps whatever messages were
                // added before the failure.
                try {
                    JSONArray jsonArray = object.getJSONArray("item");
                    for (int j = 0; j < jsonArray.size(); j++) {
                        SearchChatMessage searchChatMessage = new SearchChatMessage();
                        searchChatMessage.setContent(jsonArray.getJSONObject(j).getString("content"));
                        searchChatMessage.setGender(jsonArray.getJSONObject(j).getInteger("gender"));
                        searchChatMessageList.add(searchChatMessage);
                    }
                }catch (Exception e) {
                    // 消息列表缺失或格式错误时忽略
                }
                searchChatCase.setMessages(searchChatMessageList);
                searchChatCaseList.add(searchChatCase);
            }
            hideLoading();
            // A non-empty page is appended and hasMore stays true. An empty page sets hasMore
            // false, which stops scroll-triggered loads until setSearchView resets it.
            if (!searchChatCaseList.isEmpty()) {
                searchChatAdapter.addData(searchChatCaseList);
                searchChatAdapter.setHasMore(true);
            } else {
                searchChatAdapter.setHasMore(false);
            }
        }  catch (Exception e) {
            ClipBoardUtil.customToast(inputView, "发生了一点错误，请稍后重试");
            e.printStackTrace();
        }
    }

    // 加载分页数据
    private void loadPage(final int page) {
        // Pages above 30 are never requested. With currentPage at 30, each qualifying scroll
        // toasts here instead, because hasMore stays true and loading never starts.
        if (page > 30) {
            ClipBoardUtil.customToast(inputView, "没有更多数据了");
            return;
        }
        // isLoading is set before the thread starts, so further scroll events cannot queue a
        // second load. request captures this call's number for the staleness check.
        showLoading();
        final int request = ++requests;
        // The Handler binds to the looper of the thread that calls loadPage, so handleMessage and
        // its view updates run there, not on the worker thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The answer to a request that a newer one replaced (a new search) is dropped.
                if (request != requests) {
                    return;
                }
                hideLoading();
                if (msg.arg1 != 200) {
                    ClipBoardUtil.customToast(inputView,"哎呀，发生了点问题，请重试一下吧");
                } else {
                    // The page counter moves only on success; processData may still reject the
                    // body afterwards.
                    currentPage = page;
                    processData((String) msg.obj);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each request keeps its own status and body and hands them on in its message. The
                // catch block replaces the status with 506, so any exception takes the "please
                // retry" path in the handler.
                int httpCode = 200;
                String content = "";
                // Token, salt and domain are read fresh for each request; when ai_domain is
                // absent, a built-in default domain is used.
                initData = ImeSdkApplication.getInitData();
                String token = initData.getString("token");
                String key = initData.getString("salt");
                String domain = initData.getString("ai_domain");
                if (domain == null) {
                    domain = "https://search.example/";
                }
                String url = domain + "/Api/Talk/search";
                HttpURLConnection conn = null;
                try {
                    // Form body example: keyword "hi there" on page 2 becomes
                    // "keyword=hi+there&page=2", since URLEncoder turns spaces into plus signs.
                    String str = "keyword=" + URLEncoder.encode(keyboard, "UTF-8") + "&page=" + page;
                    URL console = new URL(url);
                    conn = (HttpURLConnection) console.openConnection();
                    // The timestamp is in seconds and the signature is the MD5 of its decimal text
                    // followed by the salt. For example, time 1000 and salt "abc" sign "1000abc".
                    // Token, time and signature travel as request headers.
                    long timestamp = System.currentTimeMillis() / 1000L;
                    String sign = md5(timestamp + key);
                    conn.setRequestProperty("token", token);
                    conn.setRequestProperty("time", String.valueOf(timestamp));
                    conn.setRequestProperty("key", sign);
                    conn.setRequestProperty("app", "keyboard");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    conn.setRequestMethod("POST");
                    // A connect wait over 5 s or a read wait over 60 s throws, which the catch
                    // turns into status 506.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(60000);
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    os.write(str.getBytes("UTF-8"));
                    os.flush();
                    os.close();
                    httpCode = conn.getResponseCode();
                    // A non-200 status returns with content still empty; the finally block still
                    // posts the status to the handler.
                    if (httpCode != 200) {
                        return;
                    }
                    // The reader uses the platform default charset and appends the body one char
                    // at a time.
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                    BufferedReader eo = new BufferedReader(isr);
                    int ch;
                    while ((ch = eo.read()) != -1) {
                        content += (char) ch;
                    }

                    eo.close();
                } catch (Exception e) {
                    httpCode = 506;
                    e.printStackTrace();
                } finally {
                    // Runs on success, on a non-200 early return and on an exception alike, so the
                    // handler always fires and the latest request always clears the loading state.
                    Message message = Message.obtain();
                    message.arg1 = httpCode;
                    message.obj = content;
                    handler.sendMessage(message);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Hashes the string's bytes in the platform default charset. Each digest byte becomes two
     * lowercase hex digits (0x0a gives "0a", and a negative byte such as -1 gives "ff"), so the
     * result is 32 characters; any exception returns an empty string instead.
     */
    public static String md5(String string) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                result.append(String.format("%02x", b));
            }
            return result.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds ten synthetic cases per page, and an empty list above page 30. Only the first case is
     * unhidden, copy counts run 0, 300, …, 2700, and each case gets two messages whose text
     * carries the loop index.
     */
    private List<SearchChatCase> fetchTestData(int page) {
        List<SearchChatCase> searchChatCaseList = new ArrayList<>();
        if (page > 30) return searchChatCaseList;
        for (int i = 0; i < 10; i++) {
            SearchChatCase searchChatCase = new SearchChatCase();
            searchChatCase.setId(UUID.randomUUID().toString());
            searchChatCase.setTitle("测试测试测试测试 page" + page);
            searchChatCase.setGender(1);
            searchChatCase.setCopyCum(i * 300);
            searchChatCase.setHidden(0);
            if (i > 0) {
                searchChatCase.setHidden(1);
            }
            List<SearchChatMessage> searchChatMessageList = new ArrayList<>();
            SearchChatMessage searchChatMessage = new SearchChatMessage();
            searchChatMessage.setContent("哈哈哈" + i);
            searchChatMessage.setGender(1);
            SearchChatMessage searchChatMessage1 = new SearchChatMessage();
            searchChatMessage1.setContent("略略略" + i);
            searchChatMessage.setGender(1);
            searchChatMessageList.add(searchChatMessage);
            searchChatMessageList.add(searchChatMessage1);
            searchChatCase.setMessages(searchChatMessageList);
            searchChatCaseList.add(searchChatCase);
        }
        return searchChatCaseList;
    }

    /**
     * Reports Search as this panel's menu mode to the base container.
     */
    @Override
    public SkbMenuMode getMenuMode() {
        return SkbMenuMode.Search;
    }
}
