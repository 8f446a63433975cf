/*
 * Binds the fragment_setup layout. bind collects an action button, a done icon, a done text and a
 * hint text from below a ConstraintLayout root. inflate creates the views and passes the root to
 * bind, optionally adding it to a parent first. The holder is built only when all four ids
 * resolve. Otherwise bind throws a NullPointerException naming the first id that could not be
 * found.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

public final class FragmentSetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView doneIcon;

  @NonNull
  public final TextView doneText;

  @NonNull
  public final TextView hintText;

  /**
   * This constructor is private, and bind calls it only with views it has found, so every field is
   * set and non-null.
   */
  private FragmentSetupBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull ImageView doneIcon, @NonNull TextView doneText, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.doneIcon = doneIcon;
    this.doneText = doneText;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned tree is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only. addView below performs the attach, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The search order is action_button, done_icon, done_text, hint_text. For example, if
    // done_icon is absent, id still equals R.id.done_icon when control leaves the block.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.done_icon;
      ImageView doneIcon = ViewBindings.findChildViewById(rootView, id);
      if (doneIcon == null) {
        break missingId;
      }

      id = R.id.done_text;
      TextView doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout, and the cast throws ClassCastException
      // otherwise.
      return new FragmentSetupBinding((ConstraintLayout) rootView, actionButton, doneIcon,
          doneText, hintText);
    }
    // Reached only by break. The message carries the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
