/*
 * Activity that asks the system to show its input-method chooser dialog as soon as it is created.
 * Its other lifecycle callbacks only write debug log lines.
 */
package com.galreza.keyboardplugin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

public class KeyboardPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("KeyboardPickerActivity", "onCreate");
        // The picker is requested during creation, so each launch of this activity opens the
        // chooser over it. No content view is ever set.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showInputMethodPicker();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("KeyboardPickerActivity", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("KeyboardPickerActivity", "onPause");
    }

    @Override
    protected void onDestroy() {
        Log.d("KeyboardPickerActivity", "onDestroy");
        super.onDestroy();
     
    }
}
