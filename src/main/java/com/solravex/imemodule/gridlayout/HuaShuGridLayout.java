package com.solravex.imemodule.gridlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.galreza.keyboardplugin.ClipBoardUtil;
import com.galreza.keyboardplugin.R;
import com.solravex.imemodule.entity.DefaultBtn;
import com.solravex.imemodule.entity.keyboard.SoftKey;
import com.solravex.imemodule.utils.DevicesUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;

public class HuaShuGridLayout extends ViewGroup {

    private int itemWidth;
    private int itemHeight;
    private int horizontalSpacing = 12;//横向间隔
    private int verticalSpacing = 12;//纵向间隔
    private static final int MAX_CHILDREN_COUNT = 9;
    private Boolean isLoading = false;
    private loadAiCallback maiCallback;
    private String content = "";
    private int httpCode = 200;
    private View keyboardView;
    private JSONObject initData;


    public interface loadAiCallback {
        void loadText(String text);
        void clearText();
    }

    public void setLoadAiCallback(loadAiCallback callback) {
        this.maiCallback = callback;
    }

    public HuaShuGridLayout(Context context) {
        this(context, null);
    }

    public HuaShuGridLayout(View keyboardView, JSONObject initData) {
        this(keyboardView.getContext(), null);
        this.keyboardView = keyboardView;
        this.initData = initData;
    }

    public HuaShuGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuaShuGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x, y;
        int row, col;
        int upperLimit = getChildCount();
        int visibleChildNum = 0;
        for (int i = 0; i < upperLimit; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            row = visibleChildNum / 3;
            col = visibleChildNum % 3;

            x = getPaddingLeft() + col * itemWidth + col * horizontalSpacing;
            y = getPaddingTop() + row * itemHeight + row * verticalSpacing;
            child.layout(x, y, x + itemWidth, y + itemHeight);
            visibleChildNum++;
            if (visibleChildNum == MAX_CHILDREN_COUNT) {
                break;//超过9个不布局
            }
        }

    }

    private void init(Context context) {
        for (int i = 0; i < MAX_CHILDREN_COUNT; i++) {
            DefaultBtn button = new DefaultBtn(context);
            button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setAlpha(0.5f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 在这里执行延时操作之后的代码
                            v.setAlpha(1f);
                        }
                    }, 100);
                    DefaultBtn btn = (DefaultBtn) v;
                    String text = (String) btn.tv.getText();


                    if (!text.isEmpty() && !isLoading) {

                        DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_SEARCH,"话术", "COPY"));
                        DevicesUtils.tryVibrate(v);

                        isLoading = true;
                        String oldText = btn.tv.getText().toString();
                        String regex = "[^\\u0000-\\uFFFF]"; // 匹配非BMP字符的正则表达式
                        String newText = text.replaceAll(regex, "");
                        btn.tv.setText(newText);
                        btn.img.setVisibility(View.VISIBLE);

                        maiCallback.clearText();

                        loadData(newText, btn, oldText);


                    }
                }
            });
            button.isHuashu = true;

            button.setVisibility(GONE);
            addView(button);
        }
    }

    private void loadData(String text, DefaultBtn btn, String oldText) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 在主线程中更新UI
                btn.tv.setText(oldText);
                btn.img.setVisibility(View.GONE);
                isLoading = false;
                if (httpCode == 522) {
                    ClipBoardUtil.customToast(keyboardView,"体验次数已用完，请升级VIP享无限次数");
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            keyboardView.findViewById(R.id.defaultView).setVisibility(View.GONE);
                            keyboardView.findViewById(R.id.memberView).setVisibility(View.VISIBLE);

                        }
                    }, 100);
                }

                if (httpCode == 519 || content.indexOf("还未登录") >= 0 || content.indexOf("请重新登录App") >= 0) {
                    ClipBoardUtil.customToast(keyboardView,"您登录状态已失效，请重新登录哦");

                    postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            ClipBoardUtil.backApp(keyboardView.getContext(),"login",519,"");

                        }
                    }, 2000); // 这里延时2秒

                }
                if (httpCode !=200 && httpCode != 522 && httpCode != 519) {
                    ClipBoardUtil.customToast(keyboardView,"哎呀，发生了点问题，请重试一下呗");
                }
            }
        };


        // 在子线程中执行网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {

                httpCode=200;

                String token, time, key, prompt;

                token = initData.getString("token");
                prompt = text;
                content = "";
                String salt = initData.getString("salt");
                int style_id = btn.style_id;
                String recommend_url = initData.getString("ai_huashu_gen_url");
                if (recommend_url == null) {
                   recommend_url = "https://api.example/Api/TalkAi/ai_huashu";
                }

                HttpURLConnection conn = null;
                try {

                    prompt = URLEncoder.encode(prompt, "UTF-8");

                    String param = "prompt=" + prompt + "&style=" + prompt + "&style_id=" + style_id;

                    URL urlPath = new URL(recommend_url);
                    conn = (HttpURLConnection) urlPath.openConnection();

                    time = System.currentTimeMillis() / 1000 + "";


                    key = md5(time + salt);

                    conn.setRequestProperty("token", token);
                    conn.setRequestProperty("time", time);
                    conn.setRequestProperty("key", key);
                    conn.setRequestProperty("app", "keyboard");


                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

                    //设置HTTP请求方式为POST
                    conn.setRequestMethod("POST");

                    //设置HTTP超时时间
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(60000);

                    //设置HTTP连接可操作
                    conn.setDoOutput(true);

                    //获取HTTP输出流
                    OutputStream output = conn.getOutputStream();
                    //通过输出流将参数写入POST请求
                    output.write(param.getBytes("UTF-8"));
                    output.flush();
                    output.close();


                    //获取响应
                    int responseCode = conn.getResponseCode();
                    httpCode = responseCode;
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        return;
                    }

                    int ch;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    while ((ch = reader.read()) != -1) {
                        content += (char) ch;
                        if (maiCallback != null) {
                            maiCallback.loadText((char) ch + "");
                        }

                    }
                    reader.close();
                } catch (Exception e) {
                    httpCode = 506;
                    e.printStackTrace();
                }finally {
                    // 无论结果如何都通知主线程恢复按钮状态
                    Message msg = Message.obtain();
                    handler.sendMessage(msg);
                    if (conn != null) {
                        //关闭连接
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    // MD5
    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }

            return sb.toString();
        } catch (Exception e) {
            return "";

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int count = getChildCount();
        itemWidth = (widthSize - this.horizontalSpacing * 2) / 3 - 4;
        itemHeight = (heightSize - this.verticalSpacing * 2) / 3;
        int childWidthMS = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
        int childHeightMS = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        measureChildren(childWidthMS, childHeightMS);


        if (heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int lines = (Math.min(count, MAX_CHILDREN_COUNT) - 1) / 3 + 1;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getPaddingTop() + getPaddingBottom() + itemHeight * lines + verticalSpacing * (lines - 1));
        }


    }


    //设置列表
    public void setItemList(List<JSONObject> btnList) {
        // One button per child: buttons past the list are hidden, items past the nine are left out.
        for (int i = 0; i < getChildCount(); i++) {
            DefaultBtn button = (DefaultBtn) getChildAt(i);
            if (i >= btnList.size()) {
                button.setVisibility(GONE);
                continue;
            }
            JSONObject item = btnList.get(i);
            String text = item.getString("emoji") + item.getString("title");

            try {
                button.style_id = item.getInteger("id");
                button.custom_id = 0;

                button.emoji = item.getString("emoji");


            } catch (Exception e) {
            }
            button.tv.setText(text);
            button.setVisibility(VISIBLE);

        }

    }


}
