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
import com.galreza.keyboardplugin.ClipBoardUtil;
import com.galreza.keyboardplugin.MyInputMethodService;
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

/**
 * The keyboard's nine-style grid, a page of MyAdapter: a style tap streams the AI reply about the
 * pasted text into the field.
 */
public class AbstractNineGridLayout extends ViewGroup {
    private static final int MAX_CHILDREN_COUNT = 9;
    private int itemWidth;  // 每个item的宽度
    private int itemHeight; // 每个item的高度
    private int horizontalSpacing = 12; // 水平方向的间距
    private int verticalSpacing = 12;   // 垂直方向的间距
    private  String mprompt;
    private Boolean isLoading=false;
    private String content="";
    private int httpCode =200;
    private View keyboardView;
    public JSONObject mdata;
    public void setNeedAiText(String text){
        mprompt=text;
    }

    public interface loadAiCallback{
        void loadText(String text);
        void clearText();
    }
    private loadAiCallback maiCallback;

    public void setLoadAiCallback(loadAiCallback callback){
        maiCallback=callback;
    }

    public AbstractNineGridLayout(View keyboardView) {
        this(keyboardView.getContext(),null);
        this.keyboardView=keyboardView;
    }

    public AbstractNineGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AbstractNineGridLayout(Context context) {
        this(context, null);
    }

    public AbstractNineGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int rows;
        int column;
        int shown = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                rows = shown / 3;
                column = shown % 3;

                int left = getPaddingLeft() + (column * itemWidth) + (column * horizontalSpacing);
                int top = getPaddingTop() + (rows * itemHeight) + (rows * verticalSpacing);
                childView.layout(left, top, left + itemWidth, top + itemHeight);
                shown++;

                if (shown == MAX_CHILDREN_COUNT) {
                    break;
                }
            }
        }
    }

    private Handler handler;



    private void init(Context context){
        for (int i = 0; i < MAX_CHILDREN_COUNT; i++) {
            DefaultBtn button = new DefaultBtn(context);
            button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setAlpha(0.5f);
                    DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_SEARCH,"人设","COPY"));
                    DevicesUtils.tryVibrate(v);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            v.setAlpha(1f);
                        }
                    }, 100);

                    DefaultBtn btn=(DefaultBtn)v;
                    if(btn.isAdd){
                        ClipBoardUtil.backApp(context,"store",0,"");
                        Toast.makeText(keyboardView.getContext(),"请到人设市场添加人设",Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        if(!((String)btn.tv.getText()).isEmpty()){

                            if(!isLoading){
                                if(mprompt!=null){
                                    if(mprompt.length()>0){
                                        isLoading=true;
                                        String oldText=btn.tv.getText().toString();
                                        // 去掉表情等BMP之外的字符
                                        String btnText=oldText.replaceAll("[^\\u0000-\\uFFFF]","");
                                        btn.tv.setText(btnText);
                                        btn.img.setVisibility(View.VISIBLE);
                                        maiCallback.clearText();

                                        loadData(btnText,btn,oldText);
                                    }else {
                                        ClipBoardUtil.customToast(keyboardView,"请先粘贴Ta说的话");
                                    }

                                }else {
                                    ClipBoardUtil.customToast(keyboardView,"请先粘贴Ta说的话");
                                }
                            }

                        }
                    }
                }
            });
            addView(button);
        }
    }

    private void loadData(String btnText,DefaultBtn btn,String oldText){
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                btn.tv.setText(oldText);
                btn.img.setVisibility(View.GONE);
                isLoading=false;
                if(httpCode==522){
                    ClipBoardUtil.customToast(keyboardView,"体验次数已用完，请升级VIP享无限次数");
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            keyboardView.findViewById(R.id.defaultView).setVisibility(View.GONE);
                            keyboardView.findViewById(R.id.memberView).setVisibility(View.VISIBLE);
                        }
                    },100);
                }
                if(httpCode==519||content.indexOf("还未登录") >=0 ||content.indexOf("请重新登录App") >=0) {
                    ClipBoardUtil.customToast(keyboardView,"您登录状态已失效，请重新登录哦");
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ClipBoardUtil.backApp(keyboardView.getContext(),"login",519,"");
                        }
                    },1000);
                }
                if(httpCode!=200&&httpCode!=522&&httpCode!=519){
                    ClipBoardUtil.customToast(keyboardView,"哎呀，发生了点问题，请重试一下呗");
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                httpCode=200;
                String token = mdata.getString("token");
                String prompt=mprompt;
                content="";
                String salt=mdata.getString("salt");
                int style_id=btn.style_id;
                int custom_id=btn.custom_id;
                HttpURLConnection connection = null;
                String site = mdata.getString("key_ai_url");
                try {
                      String params = "prompt=" + URLEncoder.encode(prompt, "UTF-8")+"&style="+ URLEncoder.encode(btnText, "UTF-8")+"&style_id="+style_id+"&custom_id="+custom_id;
                    if (MyInputMethodService.optionIndex == 1) {
                        params += "&role_code=bangrunse";
                    }

                    // 建立连接
                    URL url = new URL(site);
                    connection = (HttpURLConnection) url.openConnection();
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    String key=md5(time+salt);
                    connection.setRequestProperty("token", token);
                    connection.setRequestProperty("time", time);
                    connection.setRequestProperty("key", key);
                    connection.setRequestProperty("app", "keyboard");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(5 * 1000);
                    connection.setReadTimeout(60 * 1000);
                    connection.setDoOutput(true);


                    // 发送请求
                    OutputStream os = connection.getOutputStream();
                    os.write(params.getBytes("UTF-8"));
                    os.flush();
                    os.close();

                    // 获取响应
                    int responseCode = connection.getResponseCode();
                    httpCode=responseCode;
                    if (responseCode == 200) {
                        // 请求成功，逐字读取响应

                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                        int ch;
                        while ((ch = reader.read()) != -1) {
                            // 处理每个字符流式输出
                            content+=(char)ch;
                            if(maiCallback!=null){
                                maiCallback.loadText(String.valueOf((char)ch));
                            }
                        }
                        reader.close();
                    }
                } catch (Exception e) {
                    httpCode=506;
                    e.printStackTrace();
                } finally {
                    Message message=Message.obtain();
                    handler.sendMessage(message);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (Exception e) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int totalHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int childCount = getChildCount();

        itemWidth = (totalWidth - horizontalSpacing * 2) / 3 -4;
        itemHeight = (totalHeight - verticalSpacing * 2) / 3;
        measureChildren(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));

        if (heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int rows = (Math.min(childCount, MAX_CHILDREN_COUNT) - 1) / 3 + 1;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * itemHeight + (rows - 1) * verticalSpacing + getPaddingTop() + getPaddingBottom());
        }
    }

    public void setItemList(List<JSONObject> list){
        for (int i = 0; i < list.size(); i++) {
            JSONObject item=list.get(i);
            DefaultBtn button = (DefaultBtn)getChildAt(i);
            String text=item.getString("emoji")+item.getString("title");
            try {
                button.isAdd=false;
                int style_id=item.getInteger("style_id");
                int custom_id=item.getInteger("custom_id");
                button.style_id=style_id;
                button.custom_id=custom_id;
                button.isRunse=false;
            }catch (Exception e){
            }
            button.tv.setText(text);
            button.tv.setTextSize(12);
       }

    }



}
