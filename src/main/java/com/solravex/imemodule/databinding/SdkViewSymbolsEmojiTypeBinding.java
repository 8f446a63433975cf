/*
 * Binds the emoji-type bar: a LinearLayout root holding delete and return images and a TabLayout.
 * The root is also exposed as llSymbolsEmojiTypeItem. Both inflate overloads end in bind. bind
 * checks the three children in order and throws with the readable name of the first missing one;
 * otherwise it returns a binding whose fields are all non-null.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.solravex.imemodule.R;

public final class SdkViewSymbolsEmojiTypeBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageView ivSymbolsEmojiTypeDelete;

  @NonNull public final ImageView ivSymbolsEmojiTypeReturn;

  /**
   * Not a separate child: bind fills it with the root, so it is the same LinearLayout that
   * getRoot() returns.
   */
  @NonNull public final LinearLayout llSymbolsEmojiTypeItem;

  @NonNull public final TabLayout tabSymbolsEmojiType;

  /**
   * Private, so every instance comes from bind after its three lookups have succeeded.
   */
  private SdkViewSymbolsEmojiTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSymbolsEmojiTypeDelete, @NonNull ImageView ivSymbolsEmojiTypeReturn,
      @NonNull LinearLayout llSymbolsEmojiTypeItem, @NonNull TabLayout tabSymbolsEmojiType) {
    this.rootView = rootView;
    this.ivSymbolsEmojiTypeDelete = ivSymbolsEmojiTypeDelete;
    this.ivSymbolsEmojiTypeReturn = ivSymbolsEmojiTypeReturn;
    this.llSymbolsEmojiTypeItem = llSymbolsEmojiTypeItem;
    this.tabSymbolsEmojiType = tabSymbolsEmojiType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdkViewSymbolsEmojiTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdkViewSymbolsEmojiTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create matching layout params, while attachToRoot false
    // leaves attaching to the optional addView.
    View root = inflater.inflate(R.layout.sdk_view_symbols_emoji_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdkViewSymbolsEmojiTypeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id first, so a break reports the first missing view in the
    // order delete, return, tab; if only the tab is missing, the message names
    // tab_symbols_emoji_type.
    missingId: {
      id = R.id.iv_symbols_emoji_type_delete;
      ImageView ivSymbolsEmojiTypeDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivSymbolsEmojiTypeDelete == null) {
        break missingId;
      }

      id = R.id.iv_symbols_emoji_type_return;
      ImageView ivSymbolsEmojiTypeReturn = ViewBindings.findChildViewById(rootView, id);
      if (ivSymbolsEmojiTypeReturn == null) {
        break missingId;
      }

      // The root is cast here between lookups. This step does not touch id, so a later missing tab
      // is still reported under the tab's own ID.
      LinearLayout llSymbolsEmojiTypeItem = (LinearLayout) rootView;

      id = R.id.tab_symbols_emoji_type;
      TabLayout tabSymbolsEmojiType = ViewBindings.findChildViewById(rootView, id);
      if (tabSymbolsEmojiType == null) {
        break missingId;
      }

      // rootView and llSymbolsEmojiTypeItem are passed the same object, cast twice.
      return new SdkViewSymbolsEmojiTypeBinding((LinearLayout) rootView, ivSymbolsEmojiTypeDelete,
          ivSymbolsEmojiTypeReturn, llSymbolsEmojiTypeItem, tabSymbolsEmojiType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
