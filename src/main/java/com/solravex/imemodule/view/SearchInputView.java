/*
 * Provides a search box inside the keyboard. Its EditText is edited directly through commitText
 * and sendKeyEvent rather than through a system input connection. The search icon, the search
 * button and Enter all lead to searchHandle. searchHandle rejects null or one-character keywords
 * with a toast; otherwise it updates an open SearchChatContainer or asks the input view to open
 * the Search menu. Cancel clears the box, hides it, restores the layout keyboard and rebuilds the
 * input view. setExtraData preloads at most 40 characters and turns focus off, so the next tap on
 * the field goes to its click listener. inputView must be set before any click or search.
 */
package com.solravex.imemodule.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solravex.imemodule.R;
import com.solravex.imemodule.entity.keyboard.SoftKey;
import com.solravex.imemodule.keyboard.InputView;
import com.solravex.imemodule.keyboard.KeyboardManager;
import com.solravex.imemodule.keyboard.container.BaseContainer;
import com.solravex.imemodule.keyboard.container.SearchChatContainer;
import com.solravex.imemodule.manager.InputModeSwitcherManager;
import com.solravex.imemodule.prefs.behavior.SkbMenuMode;
import com.solravex.imemodule.utils.ClipBoardUtil;
import com.solravex.imemodule.utils.DevicesUtils;

// 搜索输入框
public class SearchInputView extends LinearLayout {
    /**
     * Source of the keyword for getKeyword and every search path.
     */
    private EditText searchEditText;
    private InputView inputView;
    private Button cancelButton;
    private Button searchButton;

    private ImageView searchIcon;

    public String getKeyword() {
        return searchEditText.getText().toString();
    }

    public InputView getInputView() {
        return inputView;
    }

    public void setInputView(InputView inputView) {
        this.inputView = inputView;
    }

    public SearchInputView(Context context) {
        super(context);
        init(context, null);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SearchInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.search_input_layout, this, true);

        searchEditText = findViewById(R.id.searchEditText);
        // Focus is turned back on here because setExtraData turns it off; the keyboard is then
        // switched back to the layout keyboard and the input view rebuilt.
        searchEditText.setOnClickListener((v) -> {
            v.setAlpha(0.5f);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setAlpha(1.0f);
                }
            }, 100);
            keyboard(v);
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();

            KeyboardManager.getInstance().switchKeyboard(InputModeSwitcherManager.INSTANCE.getSkbLayout());
            inputView.initView(inputView.getContext());
        });

        searchIcon = findViewById(R.id.searchIcon);
        // The icon and the search button run the same search on the current text.
        searchIcon.setOnClickListener((v) -> {
            v.setAlpha(0.5f);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setAlpha(1.0f);
                }
            }, 100);
            keyboard(v);
            searchHandle(searchEditText.getText().toString());

        });

        cancelButton = findViewById(R.id.cancelButton);
        // Clears the text before hiding, so a later showing starts empty.
        cancelButton.setOnClickListener(v -> {
            v.setAlpha(0.5f);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setAlpha(1.0f);
                }
            }, 100);
            keyboard(v);
            searchEditText.setText("");
            inputView.setShowSearchInput(false);

            KeyboardManager.getInstance().switchKeyboard(InputModeSwitcherManager.INSTANCE.getSkbLayout());
            inputView.initView(inputView.getContext());
        });
        searchButton = findViewById(R.id.searchButton);
        searchButton.setOnClickListener(v -> {
            v.setAlpha(0.5f);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setAlpha(1.0f);
                }
            }, 100);
            keyboard(v);
            searchHandle(searchEditText.getText().toString());
        });
    }


    // 搜索输入框的具体操作
    public void handleSearchInputView() {
        // Each call registers another watcher; all three of its callbacks are empty, so text
        // changes trigger nothing here.
        searchEditText.requestFocus();
        // 添加 TextWatcher
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 不需要实现
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 不需要实现
            }
        });
    }

    public void clearSearchContent() {
       searchEditText.setText("");
    }

    public void searchHandle(String inputStr) {
        // The length check allows two or more UTF-16 units: "a" is rejected with a toast and "ab"
        // passes.
        if (inputStr == null) {
            ClipBoardUtil.customToast(inputView, "搜索关键词不可以为空");
            return;
        }
        if (inputStr.length() < 2) {
            ClipBoardUtil.customToast(inputView, "搜索关键词最小两个字符哦");
            return;
        }

        // With a SearchChatContainer already showing, the keyword is only passed to it; otherwise
        // the Search menu mode is opened with the keyword.
        BaseContainer currentContainer = KeyboardManager.getInstance().getCurrentContainer();
        if (currentContainer instanceof SearchChatContainer) {
            // 当前已是搜索聊天容器，直接更新搜索内容
            SearchChatContainer  searchChatContainer = (SearchChatContainer)currentContainer;
            searchChatContainer.setSearchView(inputStr);
        } else {
            // 否则，执行搜索功能
            inputView.onSettingsMenuClick(SkbMenuMode.Search, inputStr);
        }
    }

    // 搜索外部粘贴内容
    public void setExtraData(String data) {
        // Example: a 50-character paste keeps only indices 0 to 39. Note that the limit counts
        // UTF-16 units, not visible characters.
        if (data.length() > 40) {
            data = data.substring(0,40);
        }
        searchEditText.setText(data);
        try {
            // Puts the cursor after the text; any exception from setSelection is ignored and the
            // text stays set.
            searchEditText.setSelection(data.length());
        } catch (Exception e) {
        }
        // With focus off, a tap on the field runs its click listener instead of focusing it
        // directly.
        searchEditText.setFocusable(false);
        searchEditText.setFocusableInTouchMode(false);
    }

    // 按键音效与振动反馈
    private void keyboard(View v) {
        // Plays the copy key's key-down sound and vibrates, the same for every control here.
        DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_COPY, "复制", "COPY"));
        DevicesUtils.tryVibrate(v);
    }

    public void commitText(String  text) {

        // Focus is requested first; if it still fails, focus is retried with touch-mode focus off.
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();

        if (!searchEditText.isFocused()) {
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(false);
            searchEditText.requestFocus();
        }
        // append always adds at the end of the text, whatever the cursor position: "ab" with the
        // cursor at 0 plus "c" gives "abc".
        searchEditText.append(text);
    }

    public void sendKeyEvent(int keycode) {

        searchEditText.requestFocus();

        if (!searchEditText.isFocused()) {
            searchEditText.setFocusable(true);
            searchEditText.requestFocus();
        }

        // Delete is sent as a down/up pair to the widget itself, so it edits as a hardware key
        // would. Enter runs the search and never inserts a newline.
        switch (keycode) {
            case KeyEvent.KEYCODE_DEL:
                searchEditText.onKeyDown(keycode, new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
                searchEditText.onKeyUp(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                break;
            case KeyEvent.KEYCODE_ENTER:
                searchHandle(searchEditText.getText().toString());
                break;
            default:
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keycode);
                // No meta state is given, so letters map unshifted: KEYCODE_A gives 'a'. Keys with
                // no character give 0 and are dropped.
                char character = (char) keyEvent.getUnicodeChar();
                if (character != 0) {
                    searchEditText.append(Character.toString(character));
                }
                break;
        }

    }

}
