/*
 * Fetches a JSON config once over HTTP and caches the raw response text in the "data"
 * SharedPreferences under "ai_huashu". loadData returns at once if that key already holds any
 * value; otherwise a worker thread POSTs with token, time and an MD5 key in the headers, reads the
 * body into content, and posts Messages to a Handler. The Handler runs on the Looper of the thread
 * that called loadData, so that thread must have one, and it writes content to the cache there.
 * The body is also parsed, and the "item" array is kept in items.
 */
package com.solravex.imemodule.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class LoadHuashu {
    /**
     * Written by the worker thread and read by the Handler when it saves the cache; reset to ""
     * before each read.
     */
    private String content = "";
    /**
     * Set to the last response code; the Handler only caches content when this is 200.
     */
    private int httpCode = 200;
    private Handler handler;
    private JSONArray items;

    public void loadData(Context context, JSONObject mdata) {
        SharedPreferences prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        String cached = prefs.getString("ai_huashu",null);
        // Any stored value, even "", counts as cached, so a 200 reply with an empty body is never
        // fetched again.
        if(null != cached) return;
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (httpCode != 200) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 200);
                } else {
                    if (httpCode == 200) {
                        SharedPreferences prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("ai_huashu", content);
                        // commit writes synchronously; once it returns, the next loadData call
                        // finds the key and exits early.
                        editor.commit();
                    }
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                httpCode = 200;

                // token + time+ salt
                String token = mdata.getString("token");
                content = "";
                // If the config has no "salt", string concatenation in md5(time+salt) uses the
                // text "null".
                final String salt = mdata.getString("salt");
                String configUrl =  mdata.getString("ai_huashu_url");
                if(null==configUrl){
                    configUrl =  "https://api.example/Api/TalkAi/ai_huashu_config";
                }
                HttpURLConnection conn = null;
                try {
                    final URL url = new URL(configUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    // Whole seconds since the epoch, e.g. 1234567 ms gives "1234", so the key is
                    // md5("1234" + salt).
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    String key = md5(time+salt);
                    conn.setRequestProperty("token", token);
                    conn.setRequestProperty("time", time);
                    conn.setRequestProperty("key", key);
                    conn.setRequestProperty("app", "keyboard");
                    conn.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded;charset=UTF-8");
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(60000);
                    conn.setDoOutput(true);
                    OutputStream outputStream = conn.getOutputStream();

                    // The POST has an empty body; the request is identified only by the headers
                    // set above.
                    outputStream.write("".getBytes("UTF-8"));
                    outputStream.flush();
                    outputStream.close();
                    // Blocks until the server answers or the 5 s connect / 60 s read timeouts
                    // fail, which then goes to the catch.
                    int code = conn.getResponseCode();

                    httpCode = code;
                    if (code == 200) {
                        // 从返回的输入流读取响应信息
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        int ch;
                        while ((ch = in.read()) != -1) {
                            // Reads one char at a time using the platform default charset and
                            // appends to content.
                            content = content + (char) ch;
                        }
                        Message msg = Message.obtain();
                        // Saves content before any JSON parsing, so the cache holds whatever text
                        // the server returned, valid JSON or not.
                        handler.sendMessage(msg);
                        in.close();
                    } else {
                        // Returning skips parsing and sends no Message, so nothing is cached;
                        // finally still disconnects.
                        return;
                    }
                } catch (Exception e) {
                    // A failed request or read leaves here too, so no empty or partial content is
                    // cached and a later call fetches again.
                    e.printStackTrace();
                    return;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Expects {"data":{"type_list":[...],"item":[...]}}. Any missing key or parse
                // error is swallowed, and items keeps its previous value.
                try {
                    JSONObject info = JSONObject.parseObject(content);
                    info = info.getJSONObject("data");
                    JSONArray type_arr = info.getJSONArray("type_list");
                    for (int i = 0; i < type_arr.size(); i++) {
                        JSONObject typeData = type_arr.getJSONObject(i);
                        final int id = typeData.getIntValue("id");
                        final String title = typeData.getString("title");
                        if (i > 0) {
                            if(title.equals("全部")){
                            }
                        }
                    }
                    items = info.getJSONArray("item");

                }catch (Exception e){

                }finally {
                    // Runs whether or not parsing succeeded, so the Handler saves content a second
                    // time.
                    Message msg = Message.obtain();
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }
    /**
     * Returns the MD5 of the input's default-charset bytes as 32 lowercase hex digits, or "" if
     * anything throws.
     */
    public static String md5(String input) {
        try {
            // 创建MessageDigest实例对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 将要散列的数据转换为字节数组
            byte[] digest = md.digest(input.getBytes());
            StringBuilder sb = new StringBuilder();
            // 迭代计算摘要的字节,并将其转换为十六进制形式
            for (byte b : digest) {
                // %02x pads and prints a byte as unsigned hex, e.g. 10 gives "0a" and -1 gives
                // "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

}
