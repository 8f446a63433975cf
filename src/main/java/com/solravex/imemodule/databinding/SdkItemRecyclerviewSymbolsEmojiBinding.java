/*
 * Binds the symbols-emoji item layout: a RelativeLayout root holding an EmojiTextView and a
 * TextView, exposed as typed fields. inflate creates the view tree and passes it to bind. bind
 * checks both children in a fixed order and throws with the resource name of the first one it
 * cannot find.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

public final class SdkItemRecyclerviewSymbolsEmojiBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final EmojiTextView gvItem;

  @NonNull public final TextView tvSdb;

  /**
   * Only bind reaches this constructor, after both lookups returned non-null views.
   */
  private SdkItemRecyclerviewSymbolsEmojiBinding(@NonNull RelativeLayout rootView,
      @NonNull EmojiTextView gvItem, @NonNull TextView tvSdb) {
    this.rootView = rootView;
    this.gvItem = gvItem;
    this.tvSdb = tvSdb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdkItemRecyclerviewSymbolsEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdkItemRecyclerviewSymbolsEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is a separate step so the view is
    // added only when attachToParent is true.
    View root = inflater.inflate(R.layout.sdk_item_recyclerview_symbols_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdkItemRecyclerviewSymbolsEmojiBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so if gv_item is found but tv_Sdb is not, the break leaves id as
    // R.id.tv_Sdb and the message names that view.
    missingId: {
      id = R.id.gv_item;
      EmojiTextView gvItem = ViewBindings.findChildViewById(rootView, id);
      if (gvItem == null) {
        break missingId;
      }

      id = R.id.tv_Sdb;
      TextView tvSdb = ViewBindings.findChildViewById(rootView, id);
      if (tvSdb == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a RelativeLayout,
      // even when both children were found.
      return new SdkItemRecyclerviewSymbolsEmojiBinding((RelativeLayout) rootView, gvItem, tvSdb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
