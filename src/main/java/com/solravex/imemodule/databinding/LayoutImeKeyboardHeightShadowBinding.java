/*
 * Builds the view tree for R.layout.layout_ime_keyboard_height_shadow and holds typed references
 * to its RelativeLayout root and four required children. Both inflate overloads end in bind, which
 * callers holding an existing tree can also call directly. bind searches for each child by id in a
 * fixed order and constructs the binding only when all four are found. A missing child stops
 * construction with a NullPointerException that names its resource.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

public final class LayoutImeKeyboardHeightShadowBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to RelativeLayout, so a root of any other
   * type fails with ClassCastException before any field is set.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivKeyboardHeightTop;

  @NonNull
  public final ImageView ivKeyboardMove;

  @NonNull
  public final LinearLayout llKeyboardHeightReset;

  @NonNull
  public final LinearLayout llKeyboardHeightSure;

  private LayoutImeKeyboardHeightShadowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivKeyboardHeightTop, @NonNull ImageView ivKeyboardMove,
      @NonNull LinearLayout llKeyboardHeightReset, @NonNull LinearLayout llKeyboardHeightSure) {
    this.rootView = rootView;
    this.ivKeyboardHeightTop = ivKeyboardHeightTop;
    this.ivKeyboardMove = ivKeyboardMove;
    this.llKeyboardHeightReset = llKeyboardHeightReset;
    this.llKeyboardHeightSure = llKeyboardHeightSure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImeKeyboardHeightShadowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImeKeyboardHeightShadowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build the root's layout params, while
    // attachment is always false here; attaching is left to addView below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_ime_keyboard_height_shadow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImeKeyboardHeightShadowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the view that failed.
    // For example, if iv_keyboard_move is absent, iv_keyboard_height_Top was already found, the
    // two LinearLayouts are never searched, and the message names iv_keyboard_move.
    missingId: {
      id = R.id.iv_keyboard_height_Top;
      ImageView ivKeyboardHeightTop = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboardHeightTop == null) {
        break missingId;
      }

      id = R.id.iv_keyboard_move;
      ImageView ivKeyboardMove = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboardMove == null) {
        break missingId;
      }

      id = R.id.ll_keyboard_height_reset;
      LinearLayout llKeyboardHeightReset = ViewBindings.findChildViewById(rootView, id);
      if (llKeyboardHeightReset == null) {
        break missingId;
      }

      id = R.id.ll_keyboard_height_sure;
      LinearLayout llKeyboardHeightSure = ViewBindings.findChildViewById(rootView, id);
      if (llKeyboardHeightSure == null) {
        break missingId;
      }

      return new LayoutImeKeyboardHeightShadowBinding((RelativeLayout) rootView,
          ivKeyboardHeightTop, ivKeyboardMove, llKeyboardHeightReset, llKeyboardHeightSure);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, and throws Resources.NotFoundException if the id has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
