/*
 * Renders a list of JSON items as themed title rows and highlights the row at mCurrentItem with
 * the theme's accent colors. Items with a missing or empty title are hidden by collapsing their
 * row.
 */
package com.solravex.imemodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.R;
import com.solravex.imemodule.data.theme.Theme;
import com.solravex.imemodule.data.theme.ThemeManager;

import java.util.List;

public class MiaoyuAdapter extends ArrayAdapter {
    /**
     * Highlighted position; defaults to the first row, and a change shows only when rows are next
     * drawn.
     */
    private int mCurrentItem = 0;
    public MiaoyuAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    private boolean isClick=false;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject item = (JSONObject) getItem(position);
        Theme theme = ThemeManager.INSTANCE.getActiveTheme();

        // convertView is ignored, so every call inflates a fresh row and the theme is re-read each
        // time.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.miaoyu_list_item, parent, false);
        TextView textView = itemView.findViewById(R.id.title);

        String title= item.getString("title");
      if (title != null && !title.isEmpty()) {
            itemView.setVisibility(View.VISIBLE);
            textView.setText(title);

        } else {
            // 当 title 为空时，隐藏 itemView
          itemView.setVisibility(View.GONE);
          // Besides GONE, the row gets 0 by 1 pixel list layout params so it takes almost no space
          // in the list.
          itemView.setLayoutParams(new AbsListView.LayoutParams(0, 1));
        }

        // The highlight check depends only on position, so a hidden row at mCurrentItem is still
        // given accent colors.
        if(mCurrentItem == position){
            textView.setBackgroundColor(theme.getAccentKeyBackgroundColor());
            textView.setTextColor(theme.getAccentKeyTextColor());
        } else {
            textView.setBackgroundColor(theme.getKeyBackgroundColor());
            textView.setTextColor(theme.getKeyTextColor());
        }

        return itemView;
    }

    // 提供一个方法来设置当前点击的项
    public void setCurrentItem(int position) {
       this.mCurrentItem = position;
    }
    public void setClick(boolean isClick){
        this.isClick = isClick;
    }
}
