/*
 * Binds the keyboard container layout. It exposes the candidates bar, the keyboard view, a toast
 * area with its text, the keyboard holder and container layouts, and two holder panels. The holder
 * panels are wrapped in their own SdkSkbHolderLayoutBinding objects, so a caller reaches their
 * buttons as, for example, llSkbHolderLayoutLeft.ibHolderOneHandLeft. inflate creates the tree and
 * bind validates it, building the binding only if every required view is present; otherwise it
 * throws, naming the first missing ID.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;
import com.solravex.imemodule.keyboard.container.InputViewParent;
import com.solravex.imemodule.view.CandidatesBar;

/**
 * Holds one reference per required view, plus two nested bindings for the left and right holder
 * panels.
 */
public final class SdkSkbContainerBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final CandidatesBar candidatesBar;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by searching.
   */
  @NonNull public final RelativeLayout inputView;

  @NonNull public final LinearLayout ivKeyboardHolder;

  @NonNull public final RelativeLayout kbCustomToast;

  @NonNull public final TextView kbCustomToastText;

  @NonNull public final RelativeLayout llInputKeyboardContainer;

  /**
   * A nested binding rather than a plain view, so the left panel's two buttons are already looked
   * up and checked.
   */
  @NonNull public final SdkSkbHolderLayoutBinding llSkbHolderLayoutLeft;

  @NonNull public final SdkSkbHolderLayoutBinding llSkbHolderLayoutRight;

  @NonNull public final InputViewParent skbInputKeyboardView;

  /**
   * Private so only bind can construct it, after all lookups and both nested binds have succeeded.
   */
  private SdkSkbContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull CandidatesBar candidatesBar, @NonNull RelativeLayout inputView,
      @NonNull LinearLayout ivKeyboardHolder, @NonNull RelativeLayout kbCustomToast,
      @NonNull TextView kbCustomToastText, @NonNull RelativeLayout llInputKeyboardContainer,
      @NonNull SdkSkbHolderLayoutBinding llSkbHolderLayoutLeft,
      @NonNull SdkSkbHolderLayoutBinding llSkbHolderLayoutRight,
      @NonNull InputViewParent skbInputKeyboardView) {
    this.rootView = rootView;
    this.candidatesBar = candidatesBar;
    this.inputView = inputView;
    this.ivKeyboardHolder = ivKeyboardHolder;
    this.kbCustomToast = kbCustomToast;
    this.kbCustomToastText = kbCustomToastText;
    this.llInputKeyboardContainer = llInputKeyboardContainer;
    this.llSkbHolderLayoutLeft = llSkbHolderLayoutLeft;
    this.llSkbHolderLayoutRight = llSkbHolderLayoutRight;
    this.skbInputKeyboardView = skbInputKeyboardView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdkSkbContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdkSkbContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only derives layout params from parent; the optional
    // addView does the attaching.
    View root = inflater.inflate(R.layout.sdk_skb_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdkSkbContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so any break leaves id naming the view that was not
    // found; the order is candidates_bar, iv_keyboard_holder, the toast views, the container, the
    // two holders, then skb_input_keyboard_view.
    missingId: {
      id = R.id.candidates_bar;
      CandidatesBar candidatesBar = ViewBindings.findChildViewById(rootView, id);
      if (candidatesBar == null) {
        break missingId;
      }

      // inputView is the root cast to RelativeLayout, not a child lookup, and this step does not
      // change id.
      RelativeLayout inputView = (RelativeLayout) rootView;

      id = R.id.iv_keyboard_holder;
      LinearLayout ivKeyboardHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboardHolder == null) {
        break missingId;
      }

      id = R.id.kb_custom_toast;
      RelativeLayout kbCustomToast = ViewBindings.findChildViewById(rootView, id);
      if (kbCustomToast == null) {
        break missingId;
      }

      id = R.id.kb_custom_toast_text;
      TextView kbCustomToastText = ViewBindings.findChildViewById(rootView, id);
      if (kbCustomToastText == null) {
        break missingId;
      }

      id = R.id.ll_input_keyboard_container;
      RelativeLayout llInputKeyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (llInputKeyboardContainer == null) {
        break missingId;
      }

      id = R.id.ll_skb_holder_layout_left;
      View llSkbHolderLayoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (llSkbHolderLayoutLeft == null) {
        break missingId;
      }
      // The nested bind runs at once, before the later lookups. If the left holder lacks one of
      // its buttons, that bind throws with the button's ID, even when views checked later are also
      // missing.
      SdkSkbHolderLayoutBinding binding_llSkbHolderLayoutLeft = SdkSkbHolderLayoutBinding.bind(llSkbHolderLayoutLeft);

      id = R.id.ll_skb_holder_layout_right;
      View llSkbHolderLayoutRight = ViewBindings.findChildViewById(rootView, id);
      if (llSkbHolderLayoutRight == null) {
        break missingId;
      }
      // Same rule as the left holder: both panels use one layout type, so one bind method checks
      // both, and a failure here names the missing holder button.
      SdkSkbHolderLayoutBinding binding_llSkbHolderLayoutRight = SdkSkbHolderLayoutBinding.bind(llSkbHolderLayoutRight);

      id = R.id.skb_input_keyboard_view;
      InputViewParent skbInputKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (skbInputKeyboardView == null) {
        break missingId;
      }

      // The root is cast a second time for rootView; inputView holds the same object.
      return new SdkSkbContainerBinding((RelativeLayout) rootView, candidatesBar, inputView,
          ivKeyboardHolder, kbCustomToast, kbCustomToastText, llInputKeyboardContainer,
          binding_llSkbHolderLayoutLeft, binding_llSkbHolderLayoutRight, skbInputKeyboardView);
    }
    // getResourceName gives a name such as package:id/kb_custom_toast_text, which is more useful
    // in the message than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
