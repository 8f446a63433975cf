/*
 * Binds the keyboard menu-entrance item: a RelativeLayout root with an image, a name label and an
 * option image. Both inflate overloads feed bind. bind finds the three children in order and
 * returns a binding only when all exist; otherwise it throws with the readable name of the first
 * missing ID.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

public final class SdkItemSkbMenuEntranceBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView entranceImage;

  @NonNull public final TextView entranceName;

  @NonNull public final ImageView entranceOption;

  /**
   * Reached only from bind, so the three view fields are always the children found there and are
   * never null.
   */
  private SdkItemSkbMenuEntranceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView entranceImage, @NonNull TextView entranceName,
      @NonNull ImageView entranceOption) {
    this.rootView = rootView;
    this.entranceImage = entranceImage;
    this.entranceName = entranceName;
    this.entranceOption = entranceOption;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdkItemSkbMenuEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdkItemSkbMenuEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only so it can size the root's layout params; attachToRoot
    // stays false, and attaching happens through addView below.
    View root = inflater.inflate(R.layout.sdk_item_skb_menu_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdkItemSkbMenuEntranceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image, name, then option, and each one stores its ID in id before searching. A
    // break therefore reports the first missing view in that order: with both name and option
    // absent, the message names entrance_name.
    missingId: {
      id = R.id.entrance_image;
      ImageView entranceImage = ViewBindings.findChildViewById(rootView, id);
      if (entranceImage == null) {
        break missingId;
      }

      id = R.id.entrance_name;
      TextView entranceName = ViewBindings.findChildViewById(rootView, id);
      if (entranceName == null) {
        break missingId;
      }

      id = R.id.entrance_option;
      ImageView entranceOption = ViewBindings.findChildViewById(rootView, id);
      if (entranceOption == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a missing child is reported
      // before a wrong root type would surface as a ClassCastException.
      return new SdkItemSkbMenuEntranceBinding((RelativeLayout) rootView, entranceImage, entranceName,
          entranceOption);
    }
    // The label block is left only by a break, so reaching this line means one lookup returned
    // null and id holds that lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
