/*
 * Keyboard panel shown by ToAppManager.toCapture before screen capture on devices with a
 * screen-protect setting. init loads the theme and stored data, inflates the layout, styles it and
 * adds it to this container. Each of the panel's three buttons gives the same press feedback and
 * then calls onSettingsMenuClick with CapturePrivacy. After that, one button only closes, one
 * marks the privacy screen as closed and retries capture, and one opens the system privacy
 * settings.
 */
package com.solravex.imemodule.keyboard.container;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.R;
import com.solravex.imemodule.data.theme.Theme;
import com.solravex.imemodule.data.theme.ThemeManager;
import com.solravex.imemodule.entity.keyboard.SoftKey;
import com.solravex.imemodule.keyboard.InputView;
import com.solravex.imemodule.keyboard.ToAppManager;
import com.solravex.imemodule.prefs.behavior.SkbMenuMode;
import com.solravex.imemodule.utils.ClipBoardUtil;
import com.solravex.imemodule.utils.DevicesUtils;
import com.solravex.imemodule.utils.ShapeFactory;

public class CapturePrivacyContainer extends BaseContainer {
    private Theme theme = null;
    private Context mContext;
    private InputView homeView;
    private View screenPrivacyView;
    private JSONObject initData;
    private GradientDrawable pressKeyBackground;
    public CapturePrivacyContainer(Context context, InputView inputView) {
        super(context, inputView);
        this.mContext = context;
        this.homeView = inputView;
        init();
    }

    public void init() {
        // Any failure while loading the theme, parsing the "value" pref or inflating is only
        // logged, and can leave the panel empty or partly set up.
        try {
            theme = ThemeManager.INSTANCE.getActiveTheme();
            SharedPreferences pres = mContext.getSharedPreferences("data",Context.MODE_PRIVATE);
            initData = JSONObject.parseObject(pres.getString("value",null));
            screenPrivacyView = LayoutInflater.from(mContext).inflate(R.layout.activity_screen_privacy, null, false);
            initScreenPrivacyView();
            pressKeyBackground = new GradientDrawable();
            // The pressed-key drawable gets color, shape and radius only when key borders are on;
            // otherwise it stays a blank GradientDrawable.
            if (ThemeManager.INSTANCE.getPrefs().getKeyBorder().getValue()) {
                int radiusValue = ThemeManager.INSTANCE.getPrefs().getKeyRadius().getValue();
                pressKeyBackground.setColor(ThemeManager.INSTANCE.getActiveTheme().getKeyPressHighlightColor());
                pressKeyBackground.setShape(GradientDrawable.RECTANGLE);
                pressKeyBackground.setCornerRadius(radiusValue);
            }
            // A view that already has a parent would make addView throw, so it is detached first.
            if (screenPrivacyView.getParent() != null) {
                ((ViewGroup) screenPrivacyView.getParent()).removeView(screenPrivacyView);
            }
            // Full width, with height taken from the layout's content.
            addView(screenPrivacyView,new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initScreenPrivacyView(){
        final Theme theme = ThemeManager.INSTANCE.getActiveTheme();
        // One rounded drawable with radius 6 is shared by all three buttons.
        GradientDrawable fillGradient = ShapeFactory.createRoundedRectangle(getContext(), theme.getKeyBackgroundColor(), 6);
        TextView title = screenPrivacyView.findViewById(R.id.privacy_text_title);
        TextView descrition = screenPrivacyView.findViewById(R.id.privacy_text_descrition);
        title.setTextColor(theme.getAccentKeyBackgroundColor());
        descrition.setTextColor(theme.getKeyTextColor());

        // 初始化按钮
        Button btnCancel = screenPrivacyView.findViewById(R.id.btn_cancel);
        btnCancel.setBackground(fillGradient);
        btnCancel.setTextColor(theme.getKeyTextColor());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dims the button, then a posted Runnable restores full opacity after 100 ms,
                // together with the key sound and vibration.
                view.setAlpha(0.5f);
                DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_SEARCH, "话术", "SEARCH"));
                DevicesUtils.tryVibrate(view);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1.0f);
                    }
                }, 100);
                inputView.onSettingsMenuClick(SkbMenuMode.CapturePrivacy, "");
            }
        });
        // 初始化按钮
        Button btnAlreadyClosed = screenPrivacyView.findViewById(R.id.btn_already_closed);
        btnAlreadyClosed.setBackground(fillGradient);
        btnAlreadyClosed.setTextColor(theme.getKeyTextColor());
        btnAlreadyClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setAlpha(0.5f);
                DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_SEARCH, "话术", "SEARCH"));
                DevicesUtils.tryVibrate(view);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1.0f);
                    }
                }, 100);
                inputView.onSettingsMenuClick(SkbMenuMode.CapturePrivacy, "");
                // The flag must be set before the Capture call, so toCapture skips the check at
                // the privacy panel and goes straight to the projection activity.
                ToAppManager.isCloseScreenPrivacy = true;
                inputView.onSettingsMenuClick(SkbMenuMode.Capture, "");
            }
        });
        // 初始化按钮
        Button btnClosePrivacy = screenPrivacyView.findViewById(R.id.btn_close_privacy);
        btnClosePrivacy.setBackground(fillGradient);
        btnClosePrivacy.setTextColor(theme.getKeyTextColor());
        btnClosePrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setAlpha(0.5f);
                DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_SEARCH, "话术", "SEARCH"));
                DevicesUtils.tryVibrate(view);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1.0f);
                    }
                }, 100);
                inputView.onSettingsMenuClick(SkbMenuMode.CapturePrivacy, "");
                // Leaves the keyboard to open the device's privacy settings so the user can turn
                // the protection off.
                ClipBoardUtil.openMiPrivacySafe(mContext);
            }
        });
    }
    public void setCapturePrivacyView(){

    }
    /**
     * Tells the input view which menu mode this container stands for.
     */
    public SkbMenuMode getMenuMode() {
        return SkbMenuMode.CapturePrivacy;
    }


}
