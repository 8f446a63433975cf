/*
 * Shows each JSONObject item's "content" string in a newly inflated content_list_item row;
 * convertView is never reused, so every getView call inflates a new view.
 */
package com.galreza.keyboardplugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ConAdapter extends ArrayAdapter {

  public ConAdapter(Context context, int resource, List objects) {
    super(context, resource, objects);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    JSONObject currentItem = (JSONObject) getItem(position);

    View view = LayoutInflater.from(getContext()).inflate(R.layout.content_list_item,parent,false);
    TextView textCon = view.findViewById(R.id.textCon);
    // A missing "content" key gives null from getString, and setText then shows an empty row.
    textCon.setText(currentItem.getString("content"));
    return view;
  }
}
