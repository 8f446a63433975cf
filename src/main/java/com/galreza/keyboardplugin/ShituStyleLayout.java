package com.galreza.keyboardplugin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.entity.DefaultBtn;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class ShituStyleLayout extends ViewGroup {

    private int horizontalSpacing = 12;
    private int verticalSpacing = 12;
    private int itemWidth;
    private int itemHeight;
    private static final int MAX_CHILDREN_COUNT = 9;
    private Boolean isLoading=false; //正在加载ai文字
    private View parentView;
    private  Handler handler = new Handler();
    private List<DefaultBtn> btnList = new ArrayList<>();

    public  void setIsLoading(boolean data){
        isLoading=data;
    }

    private ShituMessageAdapter shituMessageAdapter;
    private RecyclerView messageRecyclerView;

    public void setShituMessageAdapter(ShituMessageAdapter shituMessageAdapter) {
        this.shituMessageAdapter = shituMessageAdapter;
    }

    public void setMessageRecyclerView(RecyclerView messageRecyclerView) {
        this.messageRecyclerView = messageRecyclerView;
    }

    public List<DefaultBtn> getBtnList() {
        return btnList;
    }

    public ShituStyleLayout(View parentView) {
        this(parentView.getContext(), null);
        this.parentView=parentView;
    }
    private String region;
    private String md5;

    //设置请求所需的 region 和文件 md5
    public  void  setNeedParam(String region,String md5){
        this.region=region;
        this.md5=md5;
    }
    public interface loadAiCallback{
        void loadText(ShituMessage shituMessage);
        void clearText();
    }
    private loadAiCallback maiCallback;
    public  void setLoadAiCallback(loadAiCallback icallback){
        this.maiCallback=icallback;
    }
    public ShituStyleLayout(Context context) {
        this(context, null);

    }

    public ShituStyleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ShituStyleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        init(context);

    }

    private void init(Context context) {



        // 添加子控件
        for (int i = 0; i < MAX_CHILDREN_COUNT; i++) {
            DefaultBtn btn = new DefaultBtn(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            btn.setLayoutParams(layoutParams);
            btn.setBackgroundResource(R.drawable.shitu_style_btn);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 设置按下立即拾起效果
                    v.setAlpha(0.5f); // 设置透明度为半透明
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 恢复正常透明度
                            v.setAlpha(1f);
                        }
                    }, 100); // 设置延迟时间为 100 毫秒
                    DefaultBtn clickBtn =(DefaultBtn) v;

                    if(clickBtn.isAdd){
                        //添加按钮，跳转store页面
                        ClipBoardUtil.backApp(context,"store", 0,"");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 提示用户到人设市场添加
                                Toast.makeText(context, "请到人设市场添加人设", Toast.LENGTH_SHORT).show();
                            }
                        }, 100); // 设置延迟时间为 100 毫秒
                        return;
                    }
                    String  old_str_text= (String) clickBtn.tv.getText();
                    if(old_str_text.isEmpty()){
                        return;
                    }
                    if(isLoading){
                        return;
                    }
                    if(region==null){
                        //显示提示，1.5秒后隐藏
                       final TextView tx= parentView.findViewById(R.id.shituToast);
                       tx.setVisibility(View.VISIBLE);
                        handler=new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tx.setVisibility(View.GONE);
                            }
                        },1500);
                        return;
                    }
                    isLoading=true;
                    //去掉其中的图标
                    CharSequence title= clickBtn.tv.getText();
                    old_str_text=title.toString();
                    String  str_text = title.toString().replaceAll("[^\\u0000-\\uFFFF]", "");//去掉其中的emoji图标
                    clickBtn.tv.setText(str_text);
                    //显示载入圈圈
                    clickBtn.img.setVisibility(View.VISIBLE);
                    clickBtn.answer="";

                    //发送网络请求，取回ai结果
                    loadData(str_text,clickBtn,old_str_text,region,md5);
                }
            });

            addView(btn);
            btnList.add(btn);
        }
    }
    public JSONObject mdata;
    private void loadData(String str_text,DefaultBtn btn,String old_str_text,String region,String md5) {
        // 更新数据
        final Context context = btn.getContext();
        final int index = shituMessageAdapter.getCurIndex();
        int style_id=btn.style_id;
        int custom_id=btn.custom_id;
        String emoji=btn.emoji;
        String titleText=btn.tv.getText().toString();
        final ShituMessage shituMessage = new ShituMessage(index,style_id,custom_id,titleText,"");
        shituMessage.setEmoji(emoji);
        shituMessageAdapter.getDataList().add(shituMessage);
        shituMessageAdapter.notifyItemInserted(index);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                messageRecyclerView.smoothScrollToPosition(shituMessageAdapter.getDataList().size()-1);
            }
        },20);
        Handler handler_ui = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                btn.tv.setText(old_str_text);
                btn.img.setVisibility(GONE);
                isLoading=false;
                if (btn.httpCode == 503 || btn.httpCode == 504||btn.httpCode ==505||btn.httpCode ==506){
                    String errinfo="当前服务繁忙，请重试呀["+btn.httpCode+"]";
                    shituMessage.setContent(errinfo);
                    shituMessageAdapter.updateMessage(index,shituMessage);
                    messageRecyclerView.smoothScrollToPosition(shituMessageAdapter.getDataList().size()-1);
                    return;
                }

                if (btn.httpCode == 200) {


                    try {
                        JSONObject obj = JSONObject.parseObject(btn.answer);
                        int code = obj.getIntValue("code");
                        if (code == 0) {
                            String content=obj.getString("data");
                            //显示结果
                            shituMessage.setContent(content);
                            shituMessageAdapter.updateMessage(index,shituMessage);
                            maiCallback.loadText(shituMessage);
                            messageRecyclerView.smoothScrollToPosition(shituMessageAdapter.getDataList().size()-1);

                        }else if(code==-1){
                            String content=obj.getString("data");
                            //显示结果
                            shituMessage.setContent(content);
                            shituMessageAdapter.updateMessage(index,shituMessage);
                        }
                        else if(code==-10){
                            String errKey="体验次数已用完，请升级VIP享无限次数";
                            String content=obj.getString("data");
                            final TextView tx= parentView.findViewById(R.id.shituToast);
                            tx.setVisibility(View.VISIBLE);
                            tx.setText(errKey);
                            Toast.makeText(btn.getContext(), errKey, Toast.LENGTH_SHORT).show();
                            shituMessage.setContent(content);
                            maiCallback.loadText(shituMessage);
                            shituMessageAdapter.updateMessage(index,shituMessage);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tx.setVisibility(View.GONE);
                                }
                            },1500);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(parentView.findViewById(R.id.memberView)!=null) {
                                        parentView.findViewById(R.id.defaultView).setVisibility(View.GONE);
                                        parentView.findViewById(R.id.memberView).setVisibility(View.VISIBLE);
                                    } else{
                                        ClipBoardUtil.backApp(parentView.getContext(),"vip",522,errKey);
                                    }

                                }
                            },500);
                        }
                        else if(code==-100){
                            String errKey="您登录状态已失效，请重新登录哦";
                            shituMessage.setContent(errKey);
                            shituMessageAdapter.updateMessage(index,shituMessage);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ClipBoardUtil.backApp(context,"login", 519,"");
                                }
                            },500);



                        }
                        else if(code==-10000){
                            String errKey="发生一点小错误，请稍后重试";
                            shituMessage.setContent(errKey);
                            shituMessageAdapter.updateMessage(index,shituMessage);
                        }
                        else {
                            String content=obj.getString("data");
                            //显示结果
                            shituMessage.setContent(content);
                            shituMessageAdapter.updateMessage(index,shituMessage);
                        }




                    } catch (Exception e) {
                        String errKey="发生一点错误，请稍后重试";
                        shituMessage.setContent(errKey);
                        shituMessageAdapter.updateMessage(index,shituMessage);

                    }
                } else {
                    if (btn.httpCode == 519 || btn.answer.indexOf("还未登录") >= 0 || btn.answer.indexOf("请重新登录App") >= 0) {
                        String errKey="您登录状态已失效，请重新登录哦";
                        shituMessage.setContent(errKey);
                        shituMessageAdapter.updateMessage(index,shituMessage);
                        messageRecyclerView.smoothScrollToPosition(shituMessageAdapter.getDataList().size()-1);

                        Toast.makeText(btn.getContext(), errKey, Toast.LENGTH_SHORT).show();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ClipBoardUtil.backApp(parentView.getContext(),"login", 519,"");
                            }
                        },500);



                    } else if(btn.httpCode==522){
                        Toast.makeText(btn.getContext(), "您试用次数已经用完", Toast.LENGTH_SHORT).show();
                        shituMessage.setContent("您试用次数已经用完");
                        shituMessageAdapter.updateMessage(index,shituMessage);
                        messageRecyclerView.smoothScrollToPosition(shituMessageAdapter.getDataList().size()-1);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ShituFloat.getInstance(btn.getContext(),null).show_member();
                            }
                        },500);
                    }
                    else if(btn.httpCode!=200) {
                        String  errKey="未知错误，请稍后重试【"+btn.httpCode+"】";
                        shituMessage.setContent(errKey);
                        shituMessageAdapter.updateMessage(index,shituMessage);
                        messageRecyclerView.smoothScrollToPosition(shituMessageAdapter.getDataList().size()-1);

                    }
                }


            }

        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                int responseCode = 0;
                btn.httpCode = 0;
                btn.answer = "";
                String token = mdata.getString("token");
                String salt = mdata.getString("salt");
                int style_id=btn.style_id;
                int custom_id=btn.custom_id;
                String ai_domain=mdata.getString("ai_domain");
                String url="https://api.example/Api/TalkAi/shitu_chat";
                if(ai_domain!=null){
                    url=ai_domain+"/Api/TalkAi/shitu_chat";
                }
                HttpURLConnection connection = null;
                try {
                    String urlEncodedString = URLEncoder.encode(str_text, "UTF-8");
                    // 准备要发送的数据
                    String postData = "file_md5=" + md5 + "&style=" + urlEncodedString + "&style_id=" + style_id + "&custom_id=" + custom_id + "&region=" + region;
                    // 转换字符串为字节流
                    byte[] postDataBytes = postData.getBytes("UTF-8");
                    URL apiUrl = new URL(url);

                        if(apiUrl.getProtocol().toLowerCase().equals("https")){
                            // 使用系统默认的证书与主机名校验
                            connection=(HttpsURLConnection)apiUrl.openConnection();
                        }else{
                            // 打开普通 HTTP 连接
                            connection = (HttpURLConnection) apiUrl.openConnection();
                        }

                        // 获取当前时间戳
                        long currentTimestamp = System.currentTimeMillis() / 1000;
                        String time = String.valueOf(currentTimestamp);
                        String key = md5_hex(time + salt);
                        // 设置请求头
                        connection.setRequestProperty("token", token);
                        connection.setRequestProperty("time", time);
                        connection.setRequestProperty("key", key);
                        connection.setRequestProperty("app", "keyboard");
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                        connection.setRequestMethod("POST");
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(20000);

                        // 启用输出流
                        connection.setDoOutput(true);
                        // 写入要发送的数据
                        OutputStream outputStream = connection.getOutputStream();
                        outputStream.write(postDataBytes);
                        outputStream.flush();
                        outputStream.close();
                        // 获取响应码
                        responseCode = connection.getResponseCode();
                        btn.httpCode = responseCode;
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            // 处理响应
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            int ch;
                            while ((ch = bufferedReader.read()) != -1) {
                                btn.answer += (char) ch;
                            }
                            bufferedReader.close();

                        }
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    // 检查超时异常的消息来判断超时的具体原因
                    String errorMessage = e.getMessage();
                    if (errorMessage.contains("connect timed out")) {
                        System.out.println("连接超时：连接服务器时超时，请检查网络连接或服务器状态。");
                        btn.httpCode = 503;
                    } else if (errorMessage.contains("Read timed out")) {
                        System.out.println("读取超时：从服务器读取数据时超时，请检查服务器响应速度。");
                        btn.httpCode = 504;
                    } else {
                        // 处理其他超时异常
                        btn.httpCode = 505;
                    }

                }catch (Exception e) {
                    btn.httpCode = 506;
                    e.printStackTrace();
                } finally {
                    Message msg = Message.obtain();
                    handler_ui.sendMessage(msg);

                    if (connection != null) {
                        connection.disconnect();  // 断开连接
                    }
                }
            }
        }).start();
    }
    public static String md5_hex(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md.digest(string.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                hexString.append(String.format("%02x", b));
            }
            return hexString.toString();
        } catch (Exception e) {
            return "";
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int cx = 0;
        int cy = 0;

        int cn = 0;

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int numColumns = 3;
            cx = cn % numColumns;
            cy = cn / numColumns;
            int startX = (cx * itemWidth + getPaddingLeft())+horizontalSpacing*cx;
            int startY = (cy * itemHeight + getPaddingTop())+verticalSpacing*cy;
            child.layout(startX, startY, startX + itemWidth, startY + itemHeight);

            cn++;
            if(cn==MAX_CHILDREN_COUNT){
                break;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int childCount = getChildCount();

        itemWidth = (sizeWidth - 2 * horizontalSpacing) / 3-4;
        itemHeight = (sizeHeight - 2 * verticalSpacing) / 3;

        measureChildren(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));

        if (modeHeight == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int childCount_real=Math.min(childCount, MAX_CHILDREN_COUNT);
            // 行数 * (行高 + 间距) - 最后一行多出的间距
            int totalHeight = ((childCount_real - 1) / 3 + 1) * (itemHeight + verticalSpacing) - verticalSpacing+getPaddingTop()+getPaddingBottom();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), totalHeight);
        }
    }

    public void setItemList(List<JSONObject> data) {
        //按数据填充按钮
        for (int i=0;i<data.size();i++){
            JSONObject row=data.get(i);
            DefaultBtn btn = (DefaultBtn)getChildAt(i);
            String title=row.getString("emoji")+row.getString("title");
            try {
                int style_id=row.getInteger("style_id");
                int custom_id=row.getInteger("custom_id");
                String emoji=row.getString("emoji");
                btn.style_id=style_id;
                btn.custom_id=custom_id;
                btn.emoji=emoji;
            }catch (Exception err){

            }
            btn.isAdd=false;
            btn.tv.setText(title);
            btn.tv.setTextSize(13);
        }


    }
}
