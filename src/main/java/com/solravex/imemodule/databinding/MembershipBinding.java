/*
 * Inflates R.layout.membership and binds its ConstraintLayout root to five required children: two
 * Buttons, a TextView and two LinearLayouts. Both inflate overloads hand the new tree to bind,
 * which looks up the children by id in declaration order. bind constructs the binding only when
 * every lookup succeeds and otherwise throws a NullPointerException naming the first missing id.
 * Every field is final, so the references are fixed once bind returns.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

public final class MembershipBinding implements ViewBinding {
  /**
   * getRoot returns this view; it holds whatever bind was given, after the cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button memberBuy;

  @NonNull
  public final TextView memberTitle;

  @NonNull
  public final LinearLayout memberView;

  @NonNull
  public final LinearLayout membershipsLayout;

  private MembershipBinding(@NonNull ConstraintLayout rootView, @NonNull Button closeButton,
      @NonNull Button memberBuy, @NonNull TextView memberTitle, @NonNull LinearLayout memberView,
      @NonNull LinearLayout membershipsLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.memberBuy = memberBuy;
    this.memberTitle = memberTitle;
    this.memberView = memberView;
    this.membershipsLayout = membershipsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MembershipBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout_ attributes are not turned
    // into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but never attaching gives the root layout params that fit that
    // parent; the manual addView then attaches it only on request and fails if attachToParent is
    // true while parent is null.
    View root = inflater.inflate(R.layout.membership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MembershipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in order, and id always holds the id currently being searched. If
    // member_title is missing, close_button and member_buy have already been found, memberView and
    // memberships_layout are skipped, and the exception below names member_title.
    missingId: {
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.member_buy;
      Button memberBuy = ViewBindings.findChildViewById(rootView, id);
      if (memberBuy == null) {
        break missingId;
      }

      id = R.id.member_title;
      TextView memberTitle = ViewBindings.findChildViewById(rootView, id);
      if (memberTitle == null) {
        break missingId;
      }

      id = R.id.memberView;
      LinearLayout memberView = ViewBindings.findChildViewById(rootView, id);
      if (memberView == null) {
        break missingId;
      }

      id = R.id.memberships_layout;
      LinearLayout membershipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (membershipsLayout == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null views; the root cast throws
      // ClassCastException for a non-ConstraintLayout root.
      return new MembershipBinding((ConstraintLayout) rootView, closeButton, memberBuy, memberTitle,
          memberView, membershipsLayout);
    }
    // Only a break reaches this point; the resource name makes the message readable where the raw
    // int id would not be.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
