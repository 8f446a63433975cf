/*
 * Inflates R.layout.sdk_item_pager_symbols_emoji, whose root is itself a RecyclerView. bind checks
 * the view for null, casts it to RecyclerView, and stores that one object as both the root and
 * emojiGroupRv.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solravex.imemodule.R;

public final class SdkItemPagerSymbolsEmojiBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Always the same object as rootView; bind supplies the single cast view for both fields.
   */
  @NonNull
  public final RecyclerView emojiGroupRv;

  private SdkItemPagerSymbolsEmojiBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView emojiGroupRv) {
    this.rootView = rootView;
    this.emojiGroupRv = emojiGroupRv;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SdkItemPagerSymbolsEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdkItemPagerSymbolsEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; addView does it on request and fails if parent is
    // null.
    View root = inflater.inflate(R.layout.sdk_item_pager_symbols_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdkItemPagerSymbolsEmojiBinding bind(@NonNull View rootView) {
    // This gives a NullPointerException with the message rootView; with no children to search,
    // there is no missing-id exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than RecyclerView throws ClassCastException here.
    RecyclerView view = (RecyclerView) rootView;
    return new SdkItemPagerSymbolsEmojiBinding((RecyclerView) rootView, view);
  }
}
