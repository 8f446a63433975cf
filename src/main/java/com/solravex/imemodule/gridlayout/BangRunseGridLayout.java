package com.solravex.imemodule.gridlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.application.ImeSdkApplication;
import com.solravex.imemodule.entity.DefaultBtn;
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
import java.util.List;

public class BangRunseGridLayout extends ViewGroup {

    private int horizontalSpacing = 12; //水平间距
    private int verticalSpacing = 12;   //垂直间距
    private int itemWidth;
    private int itemHeight;
    private static final int MAX_CHILDREN_COUNT=9;
    private InputView inputView;
    private Boolean isLoading = false;
    private BangRunseGridLayout.loadAiCallback maiCallback;
    private String mprompt;
    private String content = "";
    private int httpCode = 200;
    private Handler handler;

    /**
     * AI 文本加载的回调
     */
    public interface loadAiCallback {
        void loadText(String s);

        void clearText();

    }

    public void setNeedAiText(String textString){
        this.mprompt=textString;
    }

    public void setLoadAiCallback(loadAiCallback callback) {
        this.maiCallback = callback;
    }

    public BangRunseGridLayout(Context context) {
        this(context, null);
    }

    public BangRunseGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BangRunseGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BangRunseGridLayout(InputView inputView) {
        this(inputView.getContext(), null);
        this.inputView = inputView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int currentChildIndex = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int row = currentChildIndex / 3;
            int col = currentChildIndex % 3;
            int childLeft = col * itemWidth + getPaddingLeft() + col * horizontalSpacing;
            int childTop = row * itemHeight + getPaddingTop() + row * verticalSpacing;
            int childRight = childLeft + itemWidth;
            int childBottom = childTop + itemHeight;
            child.layout(childLeft, childTop, childRight, childBottom);
            currentChildIndex++;
            //超出子控件数量上限退出列表的遍历
            if (currentChildIndex == MAX_CHILDREN_COUNT) {
                break;
            }
        }
    }

    private void init(Context context) {
        for (int x= 0; x < MAX_CHILDREN_COUNT; x++) {
            DefaultBtn button = new DefaultBtn(context);
            button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setAlpha(0.5f); // 将透明度设置为 0.5
                    DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_SEARCH, "人设", "COPY"));
                    DevicesUtils.tryVibrate(v);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setAlpha(1.0f); // 恢复透明度
                        }
                    }, 100);
                    DefaultBtn btn = (DefaultBtn) v;
                    if (btn.isAdd) {
                        ClipBoardUtil.backApp(context, "store", 0, "");
                        Toast.makeText(inputView.getContext(), "请到人设市场添加人设", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (((String) btn.tv.getText()).isEmpty() || isLoading) {
                        return;
                    }
                    if (mprompt != null) {
                        if (mprompt.length() > 0) {
                            isLoading = true;
                            String originalText = btn.tv.getText().toString();
                            // 去掉 BMP 以外的字符（如 emoji）后作为请求参数
                            String showText = originalText.replaceAll("[^\\u0000-\\uFFFF]", "");
                            btn.tv.setText(showText);
                            btn.img.setVisibility(VISIBLE);
                            maiCallback.clearText();
                            loadData(showText, btn, originalText);
                        } else {
                            ClipBoardUtil.customToast(inputView, "请先粘贴Ta说的话");
                        }
                    } else {
                        ClipBoardUtil.customToast(inputView, "请先粘贴Ta说的话");
                    }
                }
            });
            addView(button);
        }
    }

    private void loadData(String aiParam, DefaultBtn btn, String originalText) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                btn.tv.setText(originalText);
                btn.img.setVisibility(GONE);
                isLoading = false;
                if(httpCode == 522){
                    ClipBoardUtil.customToast(inputView,"体验次数已用完，请升级VIP享无限次数");
                    postDelayed(()->{
                        inputView.onSettingsMenuClick(SkbMenuMode.Vip,"");
                    },100);
                }
                if (httpCode == 519 || content.indexOf("还未登录") >= 0 || content.indexOf("请重新登录App") >= 0) {
                    ClipBoardUtil.customToast(inputView, "您登录状态已失效，请重新登录哦");
                    postDelayed(() -> {
                        ClipBoardUtil.backApp(inputView.getContext(), "login", 519, "");
                    }, 1000);
                }
                if (httpCode != 200 && httpCode != 522 && httpCode != 519) {
                    ClipBoardUtil.customToast(inputView, "哎呀，发生了点问题，请重试一下呗");
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                httpCode = 200;
                JSONObject initData = ImeSdkApplication.getInitData();
                String token = initData.getString("token");
                String prompt_from = mprompt;
                content = "";
                String salt = initData.getString("salt");
                int style_id = btn.style_id;
                int custom_id = btn.custom_id;
                String aiUrl = initData.getString("key_ai_url");


                try {
                    String postData = "prompt=" + URLEncoder.encode(prompt_from, "UTF-8") +
                            "&style=" + URLEncoder.encode(aiParam, "UTF-8") +
                            "&style_id=" + style_id +
                            "&custom_id=" + custom_id;
                    postData += "&role_code=bangrunse";
                    URL url = new URL(aiUrl);
                    connection = (HttpURLConnection) url.openConnection();

                    // 签名：md5(秒级时间戳 + salt)
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    String key = md5(time + salt);
                    connection.setRequestProperty("token", token);
                    connection.setRequestProperty("time", time);
                    connection.setRequestProperty("key", key);
                    connection.setRequestProperty("app", "keyboard");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(60000);
                    connection.setDoOutput(true);
                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(postData.getBytes("UTF-8"));
                    outputStream.flush();
                    outputStream.close();

                    int responseCode = connection.getResponseCode();
                    httpCode = responseCode;
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        int character;
                        while ((character = reader.read()) != -1) {
                            content += (char) character; // 累积字符
                            if (maiCallback != null) {
                                maiCallback.loadText(String.valueOf((char) character));
                            }
                        }
                        reader.close();
                    }
                } catch (Exception e) {
                    httpCode = 506;
                    e.printStackTrace();
                } finally {
                    Message message = Message.obtain();
                    handler.sendMessage(message);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }

        }).start();
    }

    public static String md5(String s) {
        try {
            // Create MD5 Hash
            byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte value : b) {
                String hex = String.format("%02x", value);
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        sizeWidth = sizeWidth - getPaddingLeft() - getPaddingRight();
        sizeHeight = sizeHeight - getPaddingTop() - getPaddingBottom();
        int childCount = getChildCount();
        itemWidth = (sizeWidth - horizontalSpacing * 2) / 3 - 4;
        itemHeight = (sizeHeight - verticalSpacing * 2) / 3;
        measureChildren(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),//所有子布局大小全部一致
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        if (heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            //高度模式不为EXACTLY时，按行数动态计算高度
            int rows = (Math.min(childCount, MAX_CHILDREN_COUNT) - 1) / 3 + 1;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), itemHeight * rows + (rows - 1) * verticalSpacing + getPaddingTop() + getPaddingBottom());
        }
    }

    public void setItemList(List<JSONObject> items) {
        for (int x = 0; x < items.size(); ++x) {
            JSONObject item = items.get(x);
            DefaultBtn btn = (DefaultBtn) getChildAt(x);
            String btn_text = item.getString("emoji") + item.getString("title");
            try {
                btn.isAdd = false;
                int style_id = item.getInteger("style_id");
                int custom_id = item.getInteger("custom_id");
                btn.style_id = style_id;
                btn.custom_id = custom_id;
                btn.isRunse = true;
            } catch (Exception ignored) {
            }
            btn.tv.setText(btn_text);
            btn.tv.setTextSize(12);

        }

    }
}
