// Stand-in for the floating-window library's default enter animation: the window fades in.
package com.lzf.easyfloat.anim;

import android.view.View;

public class DefaultAnimator {
    public void enter(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(200).start();
    }
}
