/*
 * Shows a paste suggestion strip in the keyboard, with a text row and a close button, colored from
 * the active theme. Tapping the text commits it through the input view's service, clears it, marks
 * the strip hidden and rebuilds the input view. The close button clears and hides the strip
 * without committing, and also switches the keyboard back to the layout from
 * InputModeSwitcherManager. Both click handlers dereference inputView, so setInputView must be
 * called before the strip can be tapped. updateTheme recolors the same two views as init.
 */
package com.solravex.imemodule.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solravex.imemodule.R;
import com.solravex.imemodule.data.theme.Theme;
import com.solravex.imemodule.data.theme.ThemeManager;
import com.solravex.imemodule.entity.keyboard.SoftKey;
import com.solravex.imemodule.keyboard.InputView;
import com.solravex.imemodule.keyboard.KeyboardManager;
import com.solravex.imemodule.manager.InputModeSwitcherManager;
import com.solravex.imemodule.utils.DevicesUtils;

/**
 * 粘贴联想视图
 */
public class PasteStrView extends LinearLayout {

    /**
     * Holds the suggested text; it is read when tapped and emptied by either button.
     */
    private TextView pasteTextView;
    private InputView inputView;
    private ImageView pasteCloseButton;

    private LinearLayout rootLayout;

    public ImageView getPasteCloseButton() {
        return pasteCloseButton;
    }

    public void setPasteCloseButton(ImageView pasteCloseButton) {
        this.pasteCloseButton = pasteCloseButton;
    }

    public TextView getPasteTextView() {
        return pasteTextView;
    }

    public void setPasteTextView(TextView pasteTextView) {
        this.pasteTextView = pasteTextView;
    }

    public InputView getInputView() {
        return inputView;
    }

    public void setInputView(InputView inputView) {
        this.inputView = inputView;
    }

    public PasteStrView(Context context) {
        super(context);
        init(context, null);
    }

    public PasteStrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PasteStrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PasteStrView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With attachToRoot true, inflate returns the root that was passed in, so rootLayout is
        // this view itself, not a separate child.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.paste_str_layout, this, true);

        Theme activeTheme = ThemeManager.INSTANCE.getActiveTheme();
        rootLayout.setBackgroundColor(activeTheme.getKeyboardColor());
        pasteTextView = findViewById(R.id.pasteText);
        pasteTextView.setTextColor(activeTheme.getKeyTextColor());

        // Press feedback: alpha drops to 0.5 and is restored 100 ms later on the looper of the
        // thread that created the Handler.
        pasteTextView.setOnClickListener((v) -> {
            v.setAlpha(0.5f);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setAlpha(1.0f);
                }
            }, 100);
            keyboard(v);
            // The text is committed before it is cleared; swapping these two lines would commit an
            // empty string.
            inputView.getService().commitText(pasteTextView.getText().toString());
            pasteTextView.setText("");
            inputView.setShowPaterStr(false);
            inputView.initView(inputView.getContext());
        });
        pasteCloseButton = findViewById(R.id.pasteCloseButton);
        pasteCloseButton.setOnClickListener((v) -> {
            v.setAlpha(0.5f);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setAlpha(1.0f);
                }
            }, 100);
            keyboard(v);
            pasteTextView.setText("");
            inputView.setShowPaterStr(false); // 隐藏剪切板视图

            // Unlike the commit path, closing also restores the keyboard for the current layout
            // before the rebuild.
            KeyboardManager.getInstance().switchKeyboard(InputModeSwitcherManager.INSTANCE.getSkbLayout());
            inputView.initView(inputView.getContext());
        });

    }


    // 按键音效与振动反馈
    private void keyboard(View v) {
        // Sound and vibration use the same copy-key SoftKey for every button, so all taps give the
        // same feedback.
        DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_COPY, "复制", "COPY"));
        DevicesUtils.tryVibrate(v);
    }


    // 更新主题上色
    public void updateTheme(Theme theme) {
        rootLayout.setBackgroundColor(theme.getKeyboardColor());
        // The lookup repeats the one in init and finds the same child; the text color follows the
        // theme passed in, not the active one.
        pasteTextView = findViewById(R.id.pasteText);
        pasteTextView.setTextColor(theme.getKeyTextColor());
    }

}
