/*
 * Controls the screenshot-recognition floating windows through one lazily created shared instance.
 * That instance keeps the first context it was given and, statically, the last non-null JS
 * callback. show opens the window for a saved PNG, reading the stored init JSON on first use. bind
 * wires the style grid to the message list and starts a background upload whose returned region is
 * handed to the grid; replies the grid reports are kept as lastReply for the copy button.
 * show_member builds the plan window from the stored member_config, and buying hands the chosen
 * plan's id back to the app.
 */
package com.galreza.keyboardplugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.taobao.weex.bridge.JSCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * The screenshot recognition float, a single shared controller like FloatKeyboard: the window
 * with the screenshot, the style grid and the replies, and the member window.
 */
public class ShituFloat {
    public static final String TAG = "lds_shitu";
    public static final String TAG_MEMBER = "lds_shitu_member";

    /**
     * Created on the first getInstance and reused afterwards; later contexts are ignored, so the
     * first caller's context inflates every window.
     */
    private static ShituFloat instance;
    private static JSCallback callback;
    private Context context;
    /**
     * The parsed init JSON from preferences; null until init runs.
     */
    private JSONObject mdata;
    private JSONArray styles;
    /**
     * Text of the latest reply the style grid delivered, or null before any; reset when a window
     * opens and when the grid clears.
     */
    private String lastReply;
    /**
     * Posts upload results back to the main thread, the only thread allowed to touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ShituFloat() {
    }

    public static ShituFloat getInstance(Context context, JSCallback jsCallback) {
        if (instance == null) {
            instance = new ShituFloat();
            instance.context = context;
        }
        // A null callback keeps the earlier one, so callers without a callback, such as the
        // capture service, don't erase it.
        if (jsCallback != null) {
            callback = jsCallback;
        }
        return instance;
    }

    /** Reads the stored init JSON: token, salt, ai_domain and the styles. */
    public void init() {
        SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Expects the init JSON to have been stored under "value" in the "data" preferences.
        mdata = JSONObject.parseObject(sp.getString("value", null));
        styles = mdata.getJSONArray("styles");
    }

    /** Opens the recognition window for a screenshot and uploads it. */
    public void show(File png) {
        // The stored JSON is read only once; later changes to it are not seen until init is called
        // again.
        if (mdata == null) {
            init();
        }
        // Any earlier window is dismissed first, so only one recognition window exists under TAG.
        EasyFloat.dismiss(TAG);
        lastReply = null;
        EasyFloat.with(context)
                .setTag(TAG)
                .setShowPattern(ShowPattern.ALL_TIME)
                .setSidePattern(SidePattern.DEFAULT)
                .setMatchParent(true, false)
                .setDragEnable(false)
                .setLayout(R.layout.shitu, view -> bind(view, png))
                .show();
    }

    private void bind(View view, File png) {
        ImageView image = view.findViewById(R.id.shitu_image);
        image.setImageBitmap(BitmapFactory.decodeFile(png.getPath()));

        ShituStyleLayout styleLayout = new ShituStyleLayout(view);
        // The grid is given the same mdata, so its requests use the same token, salt and domain.
        styleLayout.mdata = mdata;
        List<JSONObject> items = new ArrayList<>();
        // Copies the styles into a list; a missing styles array leaves the grid empty.
        for (int i = 0; styles != null && i < styles.size(); i++) {
            items.add(styles.getJSONObject(i));
        }
        styleLayout.setItemList(items);
        ((ViewGroup) view.findViewById(R.id.shituViewPage)).addView(styleLayout);

        RecyclerView messages = view.findViewById(R.id.shitu_messages);
        messages.setLayoutManager(new LinearLayoutManager(context));
        ShituMessageAdapter adapter = new ShituMessageAdapter();
        messages.setAdapter(adapter);
        // Handing over the message adapter and list lets the grid's replies appear in this window.
        styleLayout.setShituMessageAdapter(adapter);
        styleLayout.setMessageRecyclerView(messages);
        styleLayout.setLoadAiCallback(new ShituStyleLayout.loadAiCallback() {
            @Override
            public void loadText(ShituMessage shituMessage) {
                lastReply = shituMessage.getContent();
            }

            @Override
            public void clearText() {
                lastReply = null;
            }
        });

        // Copying is refused with a toast until a reply has arrived.
        view.findViewById(R.id.shitu_btn_copy).setOnClickListener(v -> {
            if (lastReply == null) {
                Toast.makeText(context, "还没有可复制的回复", Toast.LENGTH_SHORT).show();
                return;
            }
            // update and update2 bracket the clipboard write, and both outcomes end with update2.
            EasyFloat.update(TAG);
            ClipboardServiceHelper.writeClipboard(context, lastReply, new ClipboardServiceHelper.ClipboardWriteCallback() {
                @Override
                public void onClipboardWriteSuccess() {
                    EasyFloat.update2(TAG);
                }

                @Override
                public void onClipboardWriteError() {
                    EasyFloat.update2(TAG);
                    Toast.makeText(context, "复制失败，请允许读写粘贴板", Toast.LENGTH_SHORT).show();
                }
            });
        });
        // Closing returns to the keyboard float.
        view.findViewById(R.id.close_btn).setOnClickListener(v -> {
            EasyFloat.dismiss(TAG);
            EasyFloat.show(FloatKeyboard.TAG);
        });

        TextView state = view.findViewById(R.id.shitu_loading_text);
        // The upload runs on its own thread because Android forbids network I/O on the main
        // thread.
        new Thread(() -> upload(png, styleLayout, state)).start();
    }

    /** Posts the screenshot with the signed headers; the answer's region goes to the style grid. */
    private void upload(File png, ShituStyleLayout styleLayout, TextView state) {
        // This default text stays unless the server sends a msg; any exception also ends with it.
        String message = "截图识别失败，请关闭后重试";
        try {
            byte[] bytes = Files.readAllBytes(png.toPath());
            // The file's hex MD5 is passed to the grid together with the region.
            String fileMd5 = hex(MessageDigest.getInstance("MD5").digest(bytes));
            // Unix seconds; the key header is the MD5 of this time followed by the salt, so time t
            // and salt s sign the string t+s.
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            HttpURLConnection connection = (HttpURLConnection) new URL(mdata.getString("ai_domain") + "/Api/TalkAi/shitu_upload").openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("token", mdata.getString("token"));
            connection.setRequestProperty("time", time);
            connection.setRequestProperty("key", ShituStyleLayout.md5_hex(time + mdata.getString("salt")));
            connection.setRequestProperty("app", "keyboard");
            connection.setRequestProperty("Content-Type", "image/png");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            StringBuilder answer = new StringBuilder();
            // Reads the whole body as UTF-8, joining lines with no separator; an HTTP error status
            // makes getInputStream throw, which ends in the failure text.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    answer.append(line);
                }
            }
            JSONObject result = JSONObject.parseObject(answer.toString());
            // Code 0 means success: the region and file MD5 go to the grid on the main thread and
            // the status text changes; any other code shows the server's msg.
            if (result.getIntValue("code") == 0) {
                String region = result.getJSONObject("data").getString("region");
                handler.post(() -> {
                    styleLayout.setNeedParam(region, fileMd5);
                    state.setText("识别完成，选择一种风格帮你回");
                });
                return;
            }
            message = result.getString("msg") == null ? message : result.getString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied into an effectively final local so the lambda can capture it.
        String failure = message;
        handler.post(() -> state.setText(failure));
    }

    /**
     * Two lowercase hex digits per byte; byte -1 prints ff, because Formatter adds 256 to a
     * negative Byte.
     */
    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Opens the member window: the plans of member_config; buy sends "buy" with the plan's id. */
    public void show_member() {
        EasyFloat.dismiss(TAG_MEMBER);
        EasyFloat.with(context)
                .setTag(TAG_MEMBER)
                .setShowPattern(ShowPattern.ALL_TIME)
                .setMatchParent(true, false)
                .setDragEnable(false)
                .setLayout(R.layout.shitu_member, this::bindMember)
                .show();
    }

    private void bindMember(View view) {
        String config = context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("member_config", null);
        LinearLayout plans = view.findViewById(R.id.shitu_memberships_layout);
        // One-element arrays let the click lambdas change the current selection.
        View[] selected = new View[1];
        int[] selectedId = new int[1];
        // With no stored config the plan list is empty; at most the first three plans are shown.
        JSONArray list = config == null ? new JSONArray() : JSONObject.parseObject(config).getJSONArray("list");
        for (int i = 0; i < list.size() && i <= 2; i++) {
            JSONObject plan = list.getJSONObject(i);
            float price = plan.getFloatValue("price");
            float cost = plan.getFloatValue("cost");
            // Savings and discount come from the two floats; price 19 and cost 30 show 立减11 and
            // 100 - 63 = 37%.
            View row = LayoutInflater.from(context).inflate(R.layout.membership_item, plans, false);
            ((TextView) row.findViewById(R.id.prodcut_name)).setText(plan.getString("level_name"));
            ((TextView) row.findViewById(R.id.prodcut_price)).setText("¥" + price);
            ((TextView) row.findViewById(R.id.prodcut_save)).setText("立减" + (int) (cost - price));
            ((TextView) row.findViewById(R.id.prodcut_discount)).setText("立省" + (100 - (int) (100.0f * price / cost)) + "%");
            int id = plan.getIntValue("id");
            View.OnClickListener select = v -> {
                if (selected[0] != null) {
                    selected[0].setBackgroundResource(R.drawable.rounded_corner);
                }
                v.setBackgroundResource(R.drawable.selection_indicator);
                selected[0] = v;
                selectedId[0] = id;
            };
            row.setOnClickListener(select);
            // The first plan is preselected, so buying works without a tap.
            if (selected[0] == null) {
                select.onClick(row);
            }
            plans.addView(row);
        }
        view.findViewById(R.id.close_button).setOnClickListener(v -> EasyFloat.dismiss(TAG_MEMBER));
        Button buy = view.findViewById(R.id.member_buy);
        buy.setOnClickListener(v -> {
            // Nothing happens when no plan row exists.
            if (selected[0] == null) {
                return;
            }
            EasyFloat.dismiss(TAG_MEMBER);
            // Hands the chosen plan's id back to the app as both a number and a string.
            ClipBoardUtil.backApp(context, "buy", selectedId[0], selectedId[0] + "");
        });
    }
}
