/*
 * Binds the one-hand holder panel: a LinearLayout root with two ImageButtons.
 * SdkSkbContainerBinding.bind calls bind here for both its left and right holder panels, so a
 * failure in this bind stops that outer bind as well. inflate creates the panel on its own and
 * then calls the same bind.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

public final class SdkSkbHolderLayoutBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageButton ibHolderOneHandLeft;

  @NonNull public final ImageButton ibHolderOneHandNone;

  /**
   * Private; bind is the only caller, and it passes buttons it has already checked for null.
   */
  private SdkSkbHolderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibHolderOneHandLeft, @NonNull ImageButton ibHolderOneHandNone) {
    this.rootView = rootView;
    this.ibHolderOneHandLeft = ibHolderOneHandLeft;
    this.ibHolderOneHandNone = ibHolderOneHandNone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdkSkbHolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdkSkbHolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent but without attaching, so layout params suit the parent; addView
    // attaches only on request.
    View root = inflater.inflate(R.layout.sdk_skb_holder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdkSkbHolderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break leaves the failing ID in it. If
    // ib_holder_one_hand_left is missing, the second lookup never runs and the message names the
    // left button.
    missingId: {
      id = R.id.ib_holder_one_hand_left;
      ImageButton ibHolderOneHandLeft = ViewBindings.findChildViewById(rootView, id);
      if (ibHolderOneHandLeft == null) {
        break missingId;
      }

      id = R.id.ib_holder_one_hand_none;
      ImageButton ibHolderOneHandNone = ViewBindings.findChildViewById(rootView, id);
      if (ibHolderOneHandNone == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout; any other root type throws ClassCastException here
      // rather than the NullPointerException below.
      return new SdkSkbHolderLayoutBinding((LinearLayout) rootView, ibHolderOneHandLeft,
          ibHolderOneHandNone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
