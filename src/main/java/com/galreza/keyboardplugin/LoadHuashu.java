/*
 * Fetches the keyboard's category and item configuration and fills the shared lists on
 * MyInputMethodService. loadData starts a worker thread that sends a signed POST, reads the whole
 * body into the content field and wakes the Handler created on the calling thread. The worker then
 * parses the JSON, replaces the category list, stores the item array and caches the raw body in
 * the "data" preferences. After a 200 ms delay the Handler asks the adapter to refresh. That
 * message is sent before parsing starts, so the delay is the only spacing between the refresh and
 * the parse.
 */
package com.galreza.keyboardplugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.adapter.HuaShuTypeButtonAdapter;
import com.solravex.imemodule.entity.HuaShuTypeButtonData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import javax.net.ssl.HttpsURLConnection;

public class LoadHuashu {
    /**
     * Raw response body. The worker thread writes it, then reads it back for parsing and caching.
     */
    private String content = "";
    private Handler handler;
    /**
     * Status of the last request. It is reset to 200 at the start of each worker run, and
     * handleMessage picks its branch from it.
     */
    private int httpCode = 200;

    /**
     * Returns at once when the shared category list already has entries, so after a successful
     * load later calls send no request. The token and salt come from mdata, and ai_huashu_url is
     * optional.
     */
    public void loadData(Context ctx, JSONObject mdata, HuaShuTypeButtonAdapter huashuTypeAdapter) {
        if (MyInputMethodService.huashuTypeDataList.size() > 0) {
            return;
        }
        // The no-argument Handler binds to the looper of the thread calling loadData.
        // handleMessage therefore runs there, and the worker only sends it an empty message.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A non-200 status posts an empty runnable. Only a 200 status schedules the
                // adapter refresh, and a null adapter, as Main.init_huashu passes, skips even
                // that.
                if (httpCode != 200) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 200L);
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (huashuTypeAdapter != null) {
                                huashuTypeAdapter.notice();
                            }
                        }
                    }, 200L);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                // Reset on each run so the handler never sees a status left over from an earlier
                // request.
                httpCode = 200;
                try {
                    String token = mdata.getString("token");
                    content = "";
                    String salt = mdata.getString("salt");
                    String ai_huashu_url = mdata.getString("ai_huashu_url");
                    // A missing ai_huashu_url key reads as null, and the built-in endpoint is used
                    // instead.
                    if (ai_huashu_url == null) {
                        ai_huashu_url = "https://api.example/Api/TalkAi/ai_huashu_config";
                    }
                    URL url = new URL(ai_huashu_url);
                    // HTTPS URLs are cast to HttpsURLConnection. Both branches then share the same
                    // setup below.
                    if (url.getProtocol().toLowerCase().equals("https")) {
                        connection = (HttpsURLConnection) url.openConnection();
                    } else {
                        connection = (HttpURLConnection) url.openConnection();
                    }
                    // The key header is the lowercase hex MD5 of the Unix time in seconds followed
                    // by the salt. For example, time "100" and salt "s" hash the string "100s".
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    // 拼接成 "时间戳 + salt" 的字符串
                    String combinedString = time + salt;
                    // 进行 MD5 哈希操作
                    String key = LoadHuashu.md5(combinedString);
                    connection.setRequestProperty("token", token);
                    connection.setRequestProperty("time", time);
                    connection.setRequestProperty("key", key);
                    connection.setRequestProperty("app", "keyboard");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    // The body is empty, and the headers carry token, time and key. Connecting may
                    // take up to 5 s and reading up to 60 s.
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(60000);
                    connection.setDoOutput(true);
                    // Writing the empty body sends the POST. getResponseCode then blocks until the
                    // status line arrives.
                    OutputStream requestStream = connection.getOutputStream();
                    requestStream.write("".getBytes("UTF-8"));
                    requestStream.flush();
                    requestStream.close();
                    httpCode = connection.getResponseCode();
                    if (httpCode == 200) {
                        BufferedReader buff = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        // Reads one char at a time until end of stream, decoding with the default
                        // charset.
                        while (true) {
                            int ch = buff.read();
                            if (ch == -1) {
                                break;
                            }
                            content += (char) ch;
                        }
                        // The handler is told before the body is parsed below. Its delayed refresh
                        // and this thread's parsing are not otherwise ordered.
                        Message message = Message.obtain();
                        handler.sendMessage(message);
                        buff.close();
                    } else {
                        Message message = Message.obtain();
                        handler.sendMessage(message);
                        return;
                    }
                } catch (Exception e) {
                    // A failed request or read returns here, so the empty or partial content is
                    // neither parsed nor cached; finally still disconnects.
                    e.printStackTrace();
                    return;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                try {
                    // Expected shape is {"data": {"type_list": [...], "item": [...]}}. A missing
                    // level throws and is caught below, which also skips the cache write.
                    JSONObject jsonObject = JSONObject.parseObject(content);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObj.getJSONArray("type_list");
                    // The keyboard starts a load both when its view is created and when input
                    // starts, so the list is filled anew rather than added to twice.
                    MyInputMethodService.huashuTypeDataList.clear();
                    // Index 0 is always skipped, as is any entry whose title equals the compared
                    // literal. For example, titles [A, B, literal, C] keep B and C. A null title
                    // throws and ends the parse with the list already cleared.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        int id = item.getIntValue("id");
                        String title = item.getString("title");
                        if (i > 0 && !title.equals("全部")) {
                            MyInputMethodService.huashuTypeDataList.add(new HuaShuTypeButtonData(item.getString("title"), item.getIntValue("id")));
                        }
                    }
                    // The item array is stored unfiltered. A missing key stores null.
                    MyInputMethodService.huashuList = dataObj.getJSONArray("item");
                } catch (Exception e) {
                    // Content of another shape is not cached.
                    return;
                }
                // commit writes synchronously on this worker thread.
                SharedPreferences cacheRequest = ctx.getSharedPreferences("data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = cacheRequest.edit();
                editor.putString("ai_huashu", content);
                editor.commit();
            }
        }).start();
    }

    /**
     * Returns 32 lowercase hex characters, two per byte. For a negative byte, %02x formats the
     * unsigned value, so -1 gives "ff". The input is encoded with the default charset, and any
     * exception yields an empty string.
     */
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
}
