/*
 * Binds the serach_chat_case layout: a LinearLayout root and nine required children, a BlurView
 * from the blurview library among platform widgets. inflate builds the tree from the resource and
 * passes its root to bind. bind resolves each child by id in the order the fields are declared,
 * throwing at the first one it cannot find. The holder is immutable once built. Callers reach the
 * root via getRoot and every child through the public final fields.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

import eightbitlab.com.blurview.BlurView;

public final class SerachChatCaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view found under blur_overlay must really be a BlurView. If it has another type, the
   * assignment in bind fails with ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final BlurView blurOverlay;

  @NonNull
  public final TextView btnPurchaseText;

  @NonNull
  public final Button btnPurchaseVip;

  @NonNull
  public final FrameLayout chatCaseContainer;

  @NonNull
  public final LinearLayout chatMessageContainer;

  @NonNull
  public final LinearLayout imgPremiumFlag;

  @NonNull
  public final ImageView vipIconCopy;

  @NonNull
  public final FrameLayout vipOverlay;

  @NonNull
  public final TextView vipTextUserCopy;

  private SerachChatCaseBinding(@NonNull LinearLayout rootView, @NonNull BlurView blurOverlay,
      @NonNull TextView btnPurchaseText, @NonNull Button btnPurchaseVip,
      @NonNull FrameLayout chatCaseContainer, @NonNull LinearLayout chatMessageContainer,
      @NonNull LinearLayout imgPremiumFlag, @NonNull ImageView vipIconCopy,
      @NonNull FrameLayout vipOverlay, @NonNull TextView vipTextUserCopy) {
    this.rootView = rootView;
    this.blurOverlay = blurOverlay;
    this.btnPurchaseText = btnPurchaseText;
    this.btnPurchaseVip = btnPurchaseVip;
    this.chatCaseContainer = chatCaseContainer;
    this.chatMessageContainer = chatMessageContainer;
    this.imgPremiumFlag = imgPremiumFlag;
    this.vipIconCopy = vipIconCopy;
    this.vipOverlay = vipOverlay;
    this.vipTextUserCopy = vipTextUserCopy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SerachChatCaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SerachChatCaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false yields layout params fitting that parent. The view
    // joins the parent only below, so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.serach_chat_case, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SerachChatCaseBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // The nine lookups run in a fixed sequence and stop at the first null. For example, if
    // blur_overlay, btn_purchase_text and btn_purchase_vip are found but chat_case_container is
    // missing, id equals R.id.chat_case_container at the break. The message then names
    // chat_case_container, and the remaining five ids are never searched.
    missingId: {
      id = R.id.blur_overlay;
      BlurView blurOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blurOverlay == null) {
        break missingId;
      }

      id = R.id.btn_purchase_text;
      TextView btnPurchaseText = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseText == null) {
        break missingId;
      }

      id = R.id.btn_purchase_vip;
      Button btnPurchaseVip = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseVip == null) {
        break missingId;
      }

      id = R.id.chat_case_container;
      FrameLayout chatCaseContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatCaseContainer == null) {
        break missingId;
      }

      id = R.id.chat_message_container;
      LinearLayout chatMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageContainer == null) {
        break missingId;
      }

      id = R.id.img_premium_flag;
      LinearLayout imgPremiumFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgPremiumFlag == null) {
        break missingId;
      }

      id = R.id.vip_icon_copy;
      ImageView vipIconCopy = ViewBindings.findChildViewById(rootView, id);
      if (vipIconCopy == null) {
        break missingId;
      }

      id = R.id.vip_overlay;
      FrameLayout vipOverlay = ViewBindings.findChildViewById(rootView, id);
      if (vipOverlay == null) {
        break missingId;
      }

      id = R.id.vip_text_user_copy;
      TextView vipTextUserCopy = ViewBindings.findChildViewById(rootView, id);
      if (vipTextUserCopy == null) {
        break missingId;
      }

      // Every argument after the root is non-null here, because each null result broke out of the
      // block above. The cast of the root requires the layout's top element to be a LinearLayout.
      return new SerachChatCaseBinding((LinearLayout) rootView, blurOverlay, btnPurchaseText,
          btnPurchaseVip, chatCaseContainer, chatMessageContainer, imgPremiumFlag, vipIconCopy,
          vipOverlay, vipTextUserCopy);
    }
    // Reached only through a break, since the single success path returns inside the block.
    // getResourceName converts the numeric id in hand into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
