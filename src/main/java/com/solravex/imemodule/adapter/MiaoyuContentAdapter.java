/*
 * Shows each JSON item's content string in its own row, colored with the active theme's key
 * background and text colors.
 */
package com.solravex.imemodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.R;
import com.solravex.imemodule.data.theme.Theme;
import com.solravex.imemodule.data.theme.ThemeManager;

import java.util.List;

public class MiaoyuContentAdapter extends ArrayAdapter {
    public MiaoyuContentAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject item = (JSONObject) getItem(position);
        // convertView is ignored and a new row is inflated on each call, so every row picks up the
        // theme active when it is drawn.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.miaoyu_content_list_item, parent, false);
        TextView textView = itemView.findViewById(R.id.textCon);
        // fastjson's getString returns null for a missing key, and setText shows null as empty
        // text.
        textView.setText(item.getString("content"));
        Theme theme = ThemeManager.INSTANCE.getActiveTheme();
        textView.setBackgroundColor(theme.getKeyBackgroundColor());
        textView.setTextColor(theme.getKeyTextColor());

        return itemView;
    }
}
