/*
 * Binds a layout whose root is itself the SwipeRecyclerView, so there are no child lookups and
 * bind cannot fail for a missing ID. Both fields and getRoot() refer to that single view.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solravex.imemodule.R;
import com.solravex.imemodule.libs.recyclerview.SwipeRecyclerView;

public final class SdkViewRvPrefixBinding implements ViewBinding {
  @NonNull private final SwipeRecyclerView rootView;

  /**
   * Same object as rootView, since the layout has no separate child for it.
   */
  @NonNull public final SwipeRecyclerView rvPrefix;

  private SdkViewRvPrefixBinding(@NonNull SwipeRecyclerView rootView,
      @NonNull SwipeRecyclerView rvPrefix) {
    this.rootView = rootView;
    this.rvPrefix = rvPrefix;
  }

  @Override
  @NonNull
  public SwipeRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SdkViewRvPrefixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdkViewRvPrefixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sdk_view_rv_prefix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdkViewRvPrefixBinding bind(@NonNull View rootView) {
    // An explicit null check, so a null argument fails here with the message rootView rather than
    // later, during the cast or construction.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A cast, not a search: a root that is not a SwipeRecyclerView throws ClassCastException here.
    SwipeRecyclerView rvPrefix = (SwipeRecyclerView) rootView;

    return new SdkViewRvPrefixBinding((SwipeRecyclerView) rootView, rvPrefix);
  }
}
