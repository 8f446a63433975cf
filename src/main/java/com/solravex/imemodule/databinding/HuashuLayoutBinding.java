/*
 * Binds huashu_layout, providing typed fields for seven views under a ConstraintLayout root. These
 * are a nested ConstraintLayout, clear and send buttons, a delete image button, a ViewPager, a
 * RecyclerView and an indicator LinearLayout. inflate creates the tree and hands it to bind. bind
 * resolves each id in turn and returns a complete holder, or throws when any view is absent.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.solravex.imemodule.R;

public final class HuashuLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child ConstraintLayout found by id, separate from the root that has the same type.
   */
  @NonNull
  public final ConstraintLayout defaultHuashuView;

  @NonNull
  public final Button huashuClear;

  @NonNull
  public final ImageButton huashuDel;

  @NonNull
  public final ViewPager huashuPage;

  @NonNull
  public final Button huashuSend;

  /**
   * A RecyclerView resolved by id. The holder only keeps the reference and does not set up an
   * adapter or layout manager.
   */
  @NonNull
  public final RecyclerView huashuType;

  @NonNull
  public final LinearLayout indicatorLayout;

  /**
   * This constructor is private and is reached only from bind with all seven views found.
   */
  private HuashuLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout defaultHuashuView, @NonNull Button huashuClear,
      @NonNull ImageButton huashuDel, @NonNull ViewPager huashuPage, @NonNull Button huashuSend,
      @NonNull RecyclerView huashuType, @NonNull LinearLayout indicatorLayout) {
    this.rootView = rootView;
    this.defaultHuashuView = defaultHuashuView;
    this.huashuClear = huashuClear;
    this.huashuDel = huashuDel;
    this.huashuPage = huashuPage;
    this.huashuSend = huashuSend;
    this.huashuType = huashuType;
    this.indicatorLayout = indicatorLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HuashuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root's layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HuashuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. An attach only happens through the explicit
    // addView, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.huashu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HuashuLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Seven lookups run in this order: defaultHuashuView, huashuClear, huashuDel, huashuPage,
    // huashuSend, huashuType, indicatorLayout. For example, if huashuPage is missing, the loop
    // breaks with id set to R.id.huashuPage and the last three lookups are skipped.
    missingId: {
      id = R.id.defaultHuashuView;
      ConstraintLayout defaultHuashuView = ViewBindings.findChildViewById(rootView, id);
      if (defaultHuashuView == null) {
        break missingId;
      }

      id = R.id.huashuClear;
      Button huashuClear = ViewBindings.findChildViewById(rootView, id);
      if (huashuClear == null) {
        break missingId;
      }

      id = R.id.huashuDel;
      ImageButton huashuDel = ViewBindings.findChildViewById(rootView, id);
      if (huashuDel == null) {
        break missingId;
      }

      id = R.id.huashuPage;
      ViewPager huashuPage = ViewBindings.findChildViewById(rootView, id);
      if (huashuPage == null) {
        break missingId;
      }

      id = R.id.huashuSend;
      Button huashuSend = ViewBindings.findChildViewById(rootView, id);
      if (huashuSend == null) {
        break missingId;
      }

      id = R.id.huashuType;
      RecyclerView huashuType = ViewBindings.findChildViewById(rootView, id);
      if (huashuType == null) {
        break missingId;
      }

      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      // Runs only when every lookup succeeded. It casts the root to ConstraintLayout and throws
      // ClassCastException for any other root type.
      return new HuashuLayoutBinding((ConstraintLayout) rootView, defaultHuashuView, huashuClear,
          huashuDel, huashuPage, huashuSend, huashuType, indicatorLayout);
    }
    // The failing id is resolved to its package:type/entry name to build the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
