/*
 * Wraps a background-popup permission request in a Runnable so it can be posted or run later with
 * its stored context.
 */
package com.solravex.imemodule.keyboard;

import android.content.Context;

import com.solravex.imemodule.utils.ClipBoardUtil;

class PopupPermissionRunnable implements Runnable {
    final Context context;

    PopupPermissionRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ClipBoardUtil.requestBackgroundPopupPermission(context);
    }
}
