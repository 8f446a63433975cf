/*
 * Inflates R.layout.miaoyu_layout and binds its LinearLayoutCompat root to nine required children:
 * two ImageViews, two LinearLayouts, two ListViews, two Buttons and a ConstraintLayout. The
 * inflate overloads create the tree, and bind then searches for each child by id in declaration
 * order. The binding is built only when all nine searches succeed. Otherwise bind throws a
 * NullPointerException naming the first id it could not find.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

public final class MiaoyuLayoutBinding implements ViewBinding {
  /**
   * getRoot returns this view, which bind casts from the supplied View to LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView addMiaoyu;

  @NonNull
  public final LinearLayout category;

  @NonNull
  public final LinearLayout categoryItem;

  @NonNull
  public final ListView categoryListView;

  @NonNull
  public final ListView conListView;

  @NonNull
  public final ImageView hiBack;

  @NonNull
  public final Button hiClear;

  @NonNull
  public final Button hiSend;

  @NonNull
  public final ConstraintLayout hiView;

  private MiaoyuLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView addMiaoyu, @NonNull LinearLayout category,
      @NonNull LinearLayout categoryItem, @NonNull ListView categoryListView,
      @NonNull ListView conListView, @NonNull ImageView hiBack, @NonNull Button hiClear,
      @NonNull Button hiSend, @NonNull ConstraintLayout hiView) {
    this.rootView = rootView;
    this.addMiaoyu = addMiaoyu;
    this.category = category;
    this.categoryItem = categoryItem;
    this.categoryListView = categoryListView;
    this.conListView = conListView;
    this.hiBack = hiBack;
    this.hiClear = hiClear;
    this.hiSend = hiSend;
    this.hiView = hiView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static MiaoyuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root's layout_ attributes yield no layout params and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiaoyuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView does so only on request, and a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.miaoyu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiaoyuLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The searches run in a fixed order and stop at the first gap. If hiBack is missing, the five
    // views before it have been found, hiClear, hiSend and hiView are never searched, and id still
    // holds R.id.hiBack for the message.
    missingId: {
      id = R.id.add_miaoyu;
      // findChildViewById returns whatever view matches the id, cast to the variable's type, so a
      // match of another class throws ClassCastException at this assignment instead of breaking
      // out.
      ImageView addMiaoyu = ViewBindings.findChildViewById(rootView, id);
      if (addMiaoyu == null) {
        break missingId;
      }

      id = R.id.category;
      LinearLayout category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.categoryItem;
      LinearLayout categoryItem = ViewBindings.findChildViewById(rootView, id);
      if (categoryItem == null) {
        break missingId;
      }

      id = R.id.categoryListView;
      ListView categoryListView = ViewBindings.findChildViewById(rootView, id);
      if (categoryListView == null) {
        break missingId;
      }

      id = R.id.conListView;
      ListView conListView = ViewBindings.findChildViewById(rootView, id);
      if (conListView == null) {
        break missingId;
      }

      id = R.id.hiBack;
      ImageView hiBack = ViewBindings.findChildViewById(rootView, id);
      if (hiBack == null) {
        break missingId;
      }

      id = R.id.hiClear;
      Button hiClear = ViewBindings.findChildViewById(rootView, id);
      if (hiClear == null) {
        break missingId;
      }

      id = R.id.hiSend;
      Button hiSend = ViewBindings.findChildViewById(rootView, id);
      if (hiSend == null) {
        break missingId;
      }

      id = R.id.hiView;
      ConstraintLayout hiView = ViewBindings.findChildViewById(rootView, id);
      if (hiView == null) {
        break missingId;
      }

      // Reached only with all nine views non-null; a root that is not a LinearLayoutCompat fails
      // this cast.
      return new MiaoyuLayoutBinding((LinearLayoutCompat) rootView, addMiaoyu, category,
          categoryItem, categoryListView, conListView, hiBack, hiClear, hiSend, hiView);
    }
    // Only a break leads here; the message carries the readable resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
