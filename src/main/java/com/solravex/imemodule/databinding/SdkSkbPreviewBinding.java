/*
 * Binds the keyboard preview layout: a RelativeLayout root holding a CandidatesBar and an
 * InputViewParent. It exposes the same pair of views under the same IDs as SdkSkbContainerBinding,
 * but without the toast, holder and container views. inflate and bind follow the same path as the
 * other bindings: inflate, then look up each child, then either construct or throw naming the
 * first missing ID.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;
import com.solravex.imemodule.keyboard.container.InputViewParent;
import com.solravex.imemodule.view.CandidatesBar;

public final class SdkSkbPreviewBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final CandidatesBar candidatesBar;

  @NonNull public final InputViewParent skbInputKeyboardView;

  /**
   * Only bind constructs it, so both view fields are non-null once an instance exists.
   */
  private SdkSkbPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull CandidatesBar candidatesBar, @NonNull InputViewParent skbInputKeyboardView) {
    this.rootView = rootView;
    this.candidatesBar = candidatesBar;
    this.skbInputKeyboardView = skbInputKeyboardView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdkSkbPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdkSkbPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment is left to the addView below.
    View root = inflater.inflate(R.layout.sdk_skb_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdkSkbPreviewBinding bind(@NonNull View rootView) {
    int id;
    // The candidates bar is checked before the keyboard view; if both are absent, id is still
    // R.id.candidates_bar when the break happens, so the message names it.
    missingId: {
      id = R.id.candidates_bar;
      CandidatesBar candidatesBar = ViewBindings.findChildViewById(rootView, id);
      if (candidatesBar == null) {
        break missingId;
      }

      id = R.id.skb_input_keyboard_view;
      InputViewParent skbInputKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (skbInputKeyboardView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after both children are found.
      return new SdkSkbPreviewBinding((RelativeLayout) rootView, candidatesBar,
          skbInputKeyboardView);
    }
    // Reached only through a break, with id holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
