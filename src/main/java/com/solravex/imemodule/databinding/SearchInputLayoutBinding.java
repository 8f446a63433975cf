/*
 * Holds typed references to the root and four required children of the search_input_layout
 * resource. inflate creates the tree and passes its root to bind. bind resolves each child id in
 * turn and either builds the holder or throws on the first one it cannot find. The root is a
 * LinearLayout returned by getRoot, and the two buttons, the edit text and the icon are public
 * final fields fixed at construction.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

public final class SearchInputLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button searchButton;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ImageView searchIcon;

  private SearchInputLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button searchButton, @NonNull EditText searchEditText,
      @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.searchButton = searchButton;
    this.searchEditText = searchEditText;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params, and the view is added below only when asked. Asking
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.search_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchInputLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // The lookup order is cancelButton, searchButton, searchEditText, then searchIcon. For
    // example, if cancelButton is found but searchButton is absent, id holds R.id.searchButton at
    // the break, so the message carries that name and searchEditText is never searched.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.searchButton;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // All four children are non-null here, because every null result left the block above. The
      // cast assumes the layout root is a LinearLayout.
      return new SearchInputLayoutBinding((LinearLayout) rootView, cancelButton, searchButton,
          searchEditText, searchIcon);
    }
    // Reached only through a break out of the labelled block. The numeric id is turned into its
    // resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
