/*
 * Inflates R.layout.miaoyu_content_list_item and binds its ConstraintLayout root to a single
 * required TextView, textCon. bind performs the one lookup and builds the binding, or throws a
 * NullPointerException naming textCon's resource when that view is absent.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

public final class MiaoyuContentListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textCon;

  private MiaoyuContentListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textCon) {
    this.rootView = rootView;
    this.textCon = textCon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiaoyuContentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are created for the root and it is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiaoyuContentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching happens separately through
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.miaoyu_content_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiaoyuContentListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With one required view the block has a single exit: if textCon is not found, id still holds
    // R.id.textCon and the message names it.
    missingId: {
      id = R.id.textCon;
      TextView textCon = ViewBindings.findChildViewById(rootView, id);
      if (textCon == null) {
        break missingId;
      }

      return new MiaoyuContentListItemBinding((ConstraintLayout) rootView, textCon);
    }
    // getResourceName converts the id into its package:type/entry form and throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
