/*
 * Binds the view tree of the search_guide_layout resource to typed fields. inflate builds the tree
 * and hands its root to bind, which looks up each required child by id and stores the root and
 * both children in one immutable holder. Callers reach the root through getRoot and the children
 * through the public final fields.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

public final class SearchGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchGuideButton;

  @NonNull
  public final ImageView searchIcon;

  private SearchGuideLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText searchGuideButton, @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.searchGuideButton = searchGuideButton;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build layout params suited to that
    // parent without adding the view yet. When attachToParent is true, parent must be non-null,
    // because addView is then called on it directly.
    View root = inflater.inflate(R.layout.search_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchGuideLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // Children are looked up in a fixed order, so if both are absent the message names
    // searchGuideButton. The final cast requires the layout's root to be a LinearLayout.
    missingId: {
      id = R.id.searchGuideButton;
      EditText searchGuideButton = ViewBindings.findChildViewById(rootView, id);
      if (searchGuideButton == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      return new SearchGuideLayoutBinding((LinearLayout) rootView, searchGuideButton, searchIcon);
    }
    // This point is reached only by a break, since the one success path returns inside the block.
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
