/*
 * Binds bangrunse_layout, giving typed fields for eight views under a LinearLayoutCompat root.
 * These are a back image button, clear, copy, copyText and send buttons, a defaultView
 * ConstraintLayout, an indicatorLayout and a ViewPager. inflate hands the new tree to bind. bind
 * resolves the ids one after another and returns a holder only when none is absent, otherwise it
 * throws.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.solravex.imemodule.R;

public final class BangrunseLayoutBinding implements ViewBinding {
  /**
   * Kept only to be returned by getRoot. It is the view that bind received, cast to
   * LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final Button clear;

  @NonNull
  public final Button copy;

  @NonNull
  public final Button copyText;

  @NonNull
  public final ConstraintLayout defaultView;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final Button send;

  /**
   * Uses the androidx.viewpager ViewPager widget.
   */
  @NonNull
  public final ViewPager viewPage;

  /**
   * Called solely from bind, after every lookup has returned a view.
   */
  private BangrunseLayoutBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageButton back,
      @NonNull Button clear, @NonNull Button copy, @NonNull Button copyText,
      @NonNull ConstraintLayout defaultView, @NonNull LinearLayout indicatorLayout,
      @NonNull Button send, @NonNull ViewPager viewPage) {
    this.rootView = rootView;
    this.back = back;
    this.clear = clear;
    this.copy = copy;
    this.copyText = copyText;
    this.defaultView = defaultView;
    this.indicatorLayout = indicatorLayout;
    this.send = send;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BangrunseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent from which to take layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BangrunseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root for that container without adding
    // it. The optional add is the separate addView step.
    View root = inflater.inflate(R.layout.bangrunse_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BangrunseLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups follow field order and stop at the first null. For example, if send is missing while
    // the six earlier views exist, id holds R.id.send and viewPage is never searched for.
    missingId: {
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.clear;
      Button clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.copy;
      Button copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.copyText;
      Button copyText = ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.defaultView;
      ConstraintLayout defaultView = ViewBindings.findChildViewById(rootView, id);
      if (defaultView == null) {
        break missingId;
      }

      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.viewPage;
      ViewPager viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      // Casts the root to LinearLayoutCompat, so a root of another type throws ClassCastException
      // after all lookups have passed.
      return new BangrunseLayoutBinding((LinearLayoutCompat) rootView, back, clear, copy, copyText,
          defaultView, indicatorLayout, send, viewPage);
    }
    // Entered only by break. The stored id is resolved to its full resource name for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
