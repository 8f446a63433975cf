/*
 * Binds the activity_setup layout, which holds a ViewPager2 pager and next and previous buttons
 * under a ConstraintLayout root. Inflating and binding run in sequence: inflate creates the tree,
 * optionally adds it to a parent, then calls bind. bind resolves the three views once and stores
 * them in final fields. A view missing from the layout makes bind throw instead of returning a
 * partly filled holder.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solravex.imemodule.R;

public final class ActivitySetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button prevButton;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Stores the lookup results. It is reached only from bind after every lookup has succeeded.
   */
  private ActivitySetupBinding(@NonNull ConstraintLayout rootView, @NonNull Button nextButton,
      @NonNull Button prevButton, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.prevButton = prevButton;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root keeps no layout params derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. Attaching happens separately through addView
    // when requested.
    View root = inflater.inflate(R.layout.activity_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The lookup order is next_button, prev_button, viewpager. If prev_button is absent, the
    // exception names prev_button even when viewpager is also missing.
    missingId: {
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.prev_button;
      Button prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root view is cast to ConstraintLayout, so a root of another type throws
      // ClassCastException here.
      return new ActivitySetupBinding((ConstraintLayout) rootView, nextButton, prevButton, viewpager);
    }
    // Runs only after a break. It reports the first id that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
