/*
 * Binds a chat message row: a LinearLayout root with an avatar image, a copy button and a message
 * text view, each exposed as a typed field. inflate builds the row and hands it to bind. bind
 * finds the three children in a fixed order and returns the binding only if all exist; otherwise
 * it throws, naming the first missing ID.
 */
package com.solravex.imemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solravex.imemodule.R;

public final class SearchChatMessageBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageView avatar;

  @NonNull public final Button btnCopy;

  @NonNull public final TextView messageText;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private SearchChatMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull Button btnCopy, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnCopy = btnCopy;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row takes layout params from parent without being attached;
    // addView below attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.search_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchChatMessageBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the break carries the failing ID out of the block; with
    // avatar present and btn_copy absent, the lookup for message_text is skipped and the message
    // names btn_copy.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      Button btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout last, after all three children are found.
      return new SearchChatMessageBinding((LinearLayout) rootView, avatar, btnCopy, messageText);
    }
    // getResourceName converts the integer ID into a name of the form package:id/entry for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
