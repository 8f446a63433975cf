/*
 * Inflates R.layout.sdk_item_recyclerview_candidates, a layout whose root is one EmojiTextView.
 * bind checks the view for null, casts it, and stores that one object as both the root and gvItem,
 * so getRoot and gvItem return the same view.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.solravex.imemodule.R;

public final class SdkItemRecyclerviewCandidatesBinding implements ViewBinding {
  @NonNull
  private final EmojiTextView rootView;

  /**
   * Always the same object as rootView; bind supplies the single cast view for both fields.
   */
  @NonNull
  public final EmojiTextView gvItem;

  private SdkItemRecyclerviewCandidatesBinding(@NonNull EmojiTextView rootView,
      @NonNull EmojiTextView gvItem) {
    this.rootView = rootView;
    this.gvItem = gvItem;
  }

  @Override
  @NonNull
  public EmojiTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SdkItemRecyclerviewCandidatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdkItemRecyclerviewCandidatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does so only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.sdk_item_recyclerview_candidates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdkItemRecyclerviewCandidatesBinding bind(@NonNull View rootView) {
    // This fails with the message rootView; with no children to find, no missing-id exception can
    // occur.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException at this cast.
    EmojiTextView view = (EmojiTextView) rootView;
    return new SdkItemRecyclerviewCandidatesBinding((EmojiTextView) rootView, view);
  }
}
