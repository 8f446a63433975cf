/*
 * Gives typed access to the views in the activity_screen_privacy layout. The inflate methods build
 * the view tree and pass its root to bind. bind looks up three buttons and two text views by id
 * and keeps them, with the LinearLayout root, in one holder whose fields never change. After
 * inflate or bind returns, callers read the fields directly, with no further lookups.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

public final class ActivityScreenPrivacyBinding implements ViewBinding {
  /**
   * The layout root that getRoot returns. It is typed as LinearLayout because bind casts the view
   * it receives to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAlreadyClosed;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnClosePrivacy;

  @NonNull
  public final TextView privacyTextDescrition;

  @NonNull
  public final TextView privacyTextTitle;

  /**
   * Only bind calls this constructor, and only after every lookup has found its view, so no field
   * of a built instance is null.
   */
  private ActivityScreenPrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAlreadyClosed, @NonNull Button btnCancel, @NonNull Button btnClosePrivacy,
      @NonNull TextView privacyTextDescrition, @NonNull TextView privacyTextTitle) {
    this.rootView = rootView;
    this.btnAlreadyClosed = btnAlreadyClosed;
    this.btnCancel = btnCancel;
    this.btnClosePrivacy = btnClosePrivacy;
    this.privacyTextDescrition = privacyTextDescrition;
    this.privacyTextTitle = privacyTextTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScreenPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the XML root's layout parameters
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params suited to it. Attaching
    // is left to the explicit addView below, which throws NullPointerException if attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.activity_screen_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreenPrivacyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Views are looked up in field order, and the first one missing ends the search. For example,
    // if btn_already_closed is found but btn_cancel is not, id still holds R.id.btn_cancel when
    // the block is left.
    missingId: {
      id = R.id.btn_already_closed;
      Button btnAlreadyClosed = ViewBindings.findChildViewById(rootView, id);
      if (btnAlreadyClosed == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_close_privacy;
      Button btnClosePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnClosePrivacy == null) {
        break missingId;
      }

      id = R.id.privacy_text_descrition;
      TextView privacyTextDescrition = ViewBindings.findChildViewById(rootView, id);
      if (privacyTextDescrition == null) {
        break missingId;
      }

      id = R.id.privacy_text_title;
      TextView privacyTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTextTitle == null) {
        break missingId;
      }

      // All five views were found. If the root is not a LinearLayout, this cast throws
      // ClassCastException instead.
      return new ActivityScreenPrivacyBinding((LinearLayout) rootView, btnAlreadyClosed, btnCancel,
          btnClosePrivacy, privacyTextDescrition, privacyTextTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
