/*
 * Runnable that asks ClipBoardUtil for the background popup permission with FloatKeyboard's shared
 * context; owner is only stored.
 */
package com.galreza.keyboardplugin;

class PopupPermissionTask implements Runnable {
    final Object owner;
    PopupPermissionTask(Object owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        ClipBoardUtil.requestBackgroundPopupPermission(FloatKeyboard.mContext);
    }
}
