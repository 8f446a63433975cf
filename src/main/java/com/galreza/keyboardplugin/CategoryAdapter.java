/*
 * Binds a list of fastjson JSONObject items to title rows, giving the row whose position equals
 * mCurrentItem a light grey background and green text while every other row gets white and black.
 * setCurrentItem only stores the position, so a row's highlight changes on its next getView; the
 * adapter itself does not request a redraw.
 */
package com.galreza.keyboardplugin;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter {

 
  private int mCurrentItem = 0;
  private boolean isClick = false;

  public CategoryAdapter(Context context, int resource, List objects) {
    super(context, resource, objects);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The cast assumes every list element is a JSONObject; each call inflates a new row and never
    // reuses convertView.
    JSONObject currentItem = (JSONObject) getItem(position);
    View view = LayoutInflater.from(getContext()).inflate(R.layout.category_list_item,parent,false);
    TextView title = view.findViewById(R.id.title);
    String titleText = currentItem.getString("title");
    // A null or empty title hides the row and shrinks it to 0 wide and 1 pixel tall, so it takes
    // no visible space in the list; the highlight below is still applied to it.
    if(titleText == null || titleText.isEmpty()){
      view.setVisibility(View.GONE);
      view.setLayoutParams(new AbsListView.LayoutParams(0, 1));
    }else{
      view.setVisibility(View.VISIBLE);
      title.setText(titleText);
    }   
    if(mCurrentItem == position){
      title.setBackgroundColor(Color.parseColor("#F7F7F9"));
      title.setTextColor(Color.parseColor("#A3E811"));
    }else{
      title.setBackgroundColor(Color.WHITE);
      title.setTextColor(Color.BLACK);
    }
    return view;
  }

  public void setCurrentItem(int position) {
       mCurrentItem = position;
    
  }

  public void setClick(boolean click) {
     isClick = click;
  }
  
}
