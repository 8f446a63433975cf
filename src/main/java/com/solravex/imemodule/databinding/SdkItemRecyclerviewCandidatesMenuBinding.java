/*
 * Wraps the candidates-menu item layout in an object with typed fields for its FrameLayout root,
 * its ImageView and its TextView. Both inflate overloads end in bind. bind looks up each required
 * child by ID and builds the binding only if all are found; otherwise it throws, naming the first
 * missing ID. Callers then reach these views without repeated lookups or casts.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

public final class SdkItemRecyclerviewCandidatesMenuBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final ImageView candidatesMenuItem;

  @NonNull public final FrameLayout candidatesMenuItemContainer;

  @NonNull public final TextView candidatesMenuItemText;

  /**
   * Private, so bind is the only way to make an instance, and it calls this only after every
   * lookup succeeded; every field is therefore non-null for the binding's whole life.
   */
  private SdkItemRecyclerviewCandidatesMenuBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView candidatesMenuItem, @NonNull FrameLayout candidatesMenuItemContainer,
      @NonNull TextView candidatesMenuItemText) {
    this.rootView = rootView;
    this.candidatesMenuItem = candidatesMenuItem;
    this.candidatesMenuItemContainer = candidatesMenuItemContainer;
    this.candidatesMenuItemText = candidatesMenuItemText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdkItemRecyclerviewCandidatesMenuBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root keeps
    // only what its own layout declares.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdkItemRecyclerviewCandidatesMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params suited to that
    // parent without attaching the view; addView below attaches it only when the caller asks.
    View root = inflater.inflate(R.layout.sdk_item_recyclerview_candidates_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdkItemRecyclerviewCandidatesMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break out of this block leaves id holding the ID
    // that failed; for example, if candidates_menu_item_text is absent, the throw below still sees
    // id equal to R.id.candidates_menu_item_text.
    missingId: {
      id = R.id.candidates_menu_item;
      ImageView candidatesMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (candidatesMenuItem == null) {
        break missingId;
      }

      // Not a child lookup: the container is the root itself, so candidatesMenuItemContainer and
      // getRoot() return the same FrameLayout, and id is left unchanged here.
      FrameLayout candidatesMenuItemContainer = (FrameLayout) rootView;

      id = R.id.candidates_menu_item_text;
      TextView candidatesMenuItemText = ViewBindings.findChildViewById(rootView, id);
      if (candidatesMenuItemText == null) {
        break missingId;
      }

      return new SdkItemRecyclerviewCandidatesMenuBinding((FrameLayout) rootView, candidatesMenuItem,
          candidatesMenuItemContainer, candidatesMenuItemText);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
