/*
 * A themed button that holds a hidden animated image above a text label, with public fields for
 * per-button state (ids, answer, HTTP code, flags). The three-argument constructor does all the
 * setup: it reads the active theme once for the rounded background and text color, adds the image
 * (hidden, animation started) and then the label. The other two constructors delegate to it,
 * passing null attributes and style 0.
 */
package com.solravex.imemodule.entity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solravex.imemodule.R;
import com.solravex.imemodule.data.theme.Theme;
import com.solravex.imemodule.data.theme.ThemeManager;
import com.solravex.imemodule.utils.ShapeFactory;

public class DefaultBtn extends LinearLayout {
    public ImageView img;
    public TextView tv;
    public  int style_id=0;
    public  int custom_id=0;
    public String emoji = "";
    public String answer;
    public  int httpCode = 0;
    public boolean isAdd=true;
    public boolean isRunse=false;
    public boolean isHuashu=false;
    public DefaultBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置按钮样式为圆角矩形
        Theme theme = ThemeManager.INSTANCE.getActiveTheme();
        // The theme is read only here, so a later theme change does not restyle buttons that
        // already exist.
        setBackground(ShapeFactory.createRoundedRectangle(getContext(),theme.getKeyBackgroundColor(),10));
        setGravity(Gravity.CENTER);
        img = new ImageView(context);
        // ViewGroup.LayoutParams sizes are in pixels, so the image is 40x40 px whatever the screen
        // density.
        img.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        img.setVisibility(View.GONE);
        addView(img);

        // 动态设置其他属性，例如动画
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_animation);
        // The frame animation is started while the image is still GONE, so it is already running
        // when the image is made visible.
        animationDrawable.start();
        img.setImageDrawable(animationDrawable);

        // Initialize TextView
        tv = new TextView(context);
        tv.setTextColor(theme.getKeyTextColor());
        // Field initializers have already run at this point, so isHuashu is false and every new
        // instance gets the plus label.
        if(!isHuashu){
            tv.setText("➕");
            addView(tv);
        }

    }

    public DefaultBtn(Context context) {
        this(context,null);
    }

    public DefaultBtn(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

}
