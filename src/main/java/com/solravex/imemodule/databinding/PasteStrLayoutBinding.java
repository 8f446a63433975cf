/*
 * Inflates R.layout.paste_str_layout and binds its LinearLayout root to two required children, an
 * ImageView pasteCloseButton and a TextView pasteText. The inflate overloads create the tree and
 * pass it to bind. bind looks up the close button first and then the text, and builds the binding
 * only when both are found. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

public final class PasteStrLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pasteCloseButton;

  @NonNull
  public final TextView pasteText;

  private PasteStrLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView pasteCloseButton, @NonNull TextView pasteText) {
    this.rootView = rootView;
    this.pasteCloseButton = pasteCloseButton;
    this.pasteText = pasteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasteStrLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasteStrLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but never attaching keeps layout params correct, while addView
    // handles attachment and needs a non-null parent when asked.
    View root = inflater.inflate(R.layout.paste_str_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasteStrLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The close button is searched first: if it is missing, pasteText is never searched and the
    // message names pasteCloseButton; if only pasteText is missing, id has moved on to
    // R.id.pasteText.
    missingId: {
      id = R.id.pasteCloseButton;
      ImageView pasteCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (pasteCloseButton == null) {
        break missingId;
      }

      id = R.id.pasteText;
      TextView pasteText = ViewBindings.findChildViewById(rootView, id);
      if (pasteText == null) {
        break missingId;
      }

      // Both views are non-null here; a root that is not a LinearLayout throws ClassCastException
      // at this cast.
      return new PasteStrLayoutBinding((LinearLayout) rootView, pasteCloseButton, pasteText);
    }
    // Reached only by a break; id names the view that stopped the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
