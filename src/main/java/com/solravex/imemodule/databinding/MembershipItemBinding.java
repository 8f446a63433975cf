/*
 * Inflates R.layout.membership_item and binds its LinearLayout root to four required TextViews,
 * prodcutDiscount, prodcutName, prodcutPrice and prodcutSave. The inflate overloads create the
 * tree and pass it to bind, which finds each TextView by id in that order. bind builds the binding
 * only when all four TextViews are present and otherwise throws a NullPointerException naming the
 * missing id.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

public final class MembershipItemBinding implements ViewBinding {
  /**
   * getRoot returns this view, which bind casts from the supplied View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView prodcutDiscount;

  @NonNull
  public final TextView prodcutName;

  @NonNull
  public final TextView prodcutPrice;

  @NonNull
  public final TextView prodcutSave;

  private MembershipItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView prodcutDiscount, @NonNull TextView prodcutName,
      @NonNull TextView prodcutPrice, @NonNull TextView prodcutSave) {
    this.rootView = rootView;
    this.prodcutDiscount = prodcutDiscount;
    this.prodcutName = prodcutName;
    this.prodcutPrice = prodcutPrice;
    this.prodcutSave = prodcutSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MembershipItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent, so the inflated root has no
    // parent-derived layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MembershipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false in the inflater call so that addView alone decides it; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.membership_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MembershipItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each search, so it still names the failing view after a break. If
    // prodcut_price is missing, the discount and name views are already found, prodcut_save is
    // never searched, and the message names prodcut_price.
    missingId: {
      id = R.id.prodcut_discount;
      TextView prodcutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (prodcutDiscount == null) {
        break missingId;
      }

      id = R.id.prodcut_name;
      TextView prodcutName = ViewBindings.findChildViewById(rootView, id);
      if (prodcutName == null) {
        break missingId;
      }

      id = R.id.prodcut_price;
      TextView prodcutPrice = ViewBindings.findChildViewById(rootView, id);
      if (prodcutPrice == null) {
        break missingId;
      }

      id = R.id.prodcut_save;
      TextView prodcutSave = ViewBindings.findChildViewById(rootView, id);
      if (prodcutSave == null) {
        break missingId;
      }

      // All four TextViews are non-null here; a root that is not a LinearLayout fails this cast.
      return new MembershipItemBinding((LinearLayout) rootView, prodcutDiscount, prodcutName,
          prodcutPrice, prodcutSave);
    }
    // Reached only by a break; the exception carries the resource name rather than the int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
