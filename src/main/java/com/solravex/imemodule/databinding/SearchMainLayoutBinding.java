/*
 * Wraps the search_main_layout view tree, whose FrameLayout root also serves as the container
 * field, plus a progress bar, a progress text and a RecyclerView found beneath it. inflate
 * produces the tree and bind validates it. bind resolves each child id in order and ends with an
 * exception at the first one missing. getRoot and container return the same FrameLayout object, so
 * changes made through either affect both.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

public final class SearchMainLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView. bind takes it from the root itself rather than by an id
   * lookup, so it is never reported missing.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ProgressBar searchProgressBar;

  @NonNull
  public final TextView searchProgressText;

  @NonNull
  public final RecyclerView searchRecyclerView;

  private SearchMainLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ProgressBar searchProgressBar, @NonNull TextView searchProgressText,
      @NonNull RecyclerView searchRecyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.searchProgressBar = searchProgressBar;
    this.searchProgressText = searchProgressText;
    this.searchRecyclerView = searchRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attaching happens below when attachToParent is true,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.search_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchMainLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException rather than the missing-view message.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.searchProgressBar;
      ProgressBar searchProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressBar == null) {
        break missingId;
      }

      id = R.id.searchProgressText;
      TextView searchProgressText = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressText == null) {
        break missingId;
      }

      // This is the last of three lookups. Reaching the constructor means the progress bar, the
      // progress text and this list were all found.
      id = R.id.searchRecyclerView;
      RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      return new SearchMainLayoutBinding((FrameLayout) rootView, container, searchProgressBar,
          searchProgressText, searchRecyclerView);
    }
    // id still holds whichever lookup broke out. For example, if the progress bar and text exist
    // but the RecyclerView does not, the message names searchRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
