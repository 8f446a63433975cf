/*
 * Binds huashu_type_button, whose whole layout is a single Button. bind stores that root under
 * both rootView and huashuTypeButton without any child lookup.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solravex.imemodule.R;

public final class HuashuTypeButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button huashuTypeButton;

  private HuashuTypeButtonBinding(@NonNull Button rootView, @NonNull Button huashuTypeButton) {
    this.rootView = rootView;
    this.huashuTypeButton = huashuTypeButton;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static HuashuTypeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HuashuTypeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is the button itself, and bind receives it directly.
    View root = inflater.inflate(R.layout.huashu_type_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HuashuTypeButtonBinding bind(@NonNull View rootView) {
    // A cast of null would pass silently, so this explicit check keeps the two fields non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a Button.
    Button huashuTypeButton = (Button) rootView;

    return new HuashuTypeButtonBinding((Button) rootView, huashuTypeButton);
  }
}
