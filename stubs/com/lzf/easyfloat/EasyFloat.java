// Stand-in for the floating-window library (com.lzf.easyfloat), which is not served: each window is
// an application overlay added through the WindowManager and kept by its tag.
package com.lzf.easyfloat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lzf.easyfloat.anim.DefaultAnimator;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.HashMap;
import java.util.Map;

public final class EasyFloat {
    private static final Map<String, Builder> windows = new HashMap<>();

    private EasyFloat() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static void show(String tag) {
        Builder w = windows.get(tag);
        if (w != null) {
            w.root.setVisibility(View.VISIBLE);
            if (w.callbacks != null) w.callbacks.show(w.content);
        }
    }

    public static void hide(String tag) {
        Builder w = windows.get(tag);
        if (w != null) {
            w.root.setVisibility(View.GONE);
            if (w.callbacks != null) w.callbacks.hide(w.content);
        }
    }

    public static void dismiss(String tag) {
        Builder w = windows.remove(tag);
        if (w != null) {
            w.windowManager.removeViewImmediate(w.root);
            if (w.callbacks != null) w.callbacks.dismiss();
        }
    }

    /** The window's inflated layout, or null while no window has this tag. */
    public static View getFloatView(String tag) {
        Builder w = windows.get(tag);
        return w == null ? null : w.content;
    }

    /** Refits the window to its content after views inside it were shown or hidden. */
    public static void updateFloat(String tag) {
        Builder w = windows.get(tag);
        if (w == null) return;
        int oldWidth = w.root.getWidth();
        w.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int newWidth = w.matchWidth ? oldWidth : w.root.getMeasuredWidth();
        // A window anchored at its end keeps its end edge where it was.
        if (oldWidth > 0 && (w.changedGravity & Gravity.END) == Gravity.END
                && (w.params.gravity & Gravity.END) != Gravity.END) {
            w.params.x += oldWidth - newWidth;
        }
        w.params.width = w.matchWidth ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        w.params.height = w.matchHeight ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        w.windowManager.updateViewLayout(w.root, w.params);
    }

    /**
     * Makes the window focusable. Android lets only the app with the focused window read or write
     * the clipboard and open the input method picker, so callers take focus for that while.
     */
    public static void update(String tag) {
        setFocusable(tag, true);
    }

    /** Gives focus back to the app below: the window no longer takes keys or the keyboard. */
    public static void update2(String tag) {
        setFocusable(tag, false);
    }

    private static void setFocusable(String tag, boolean focusable) {
        Builder w = windows.get(tag);
        if (w == null) return;
        if (focusable) {
            w.params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            w.params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        w.windowManager.updateViewLayout(w.root, w.params);
    }

    public static final class Builder {
        private final Context context;
        private final WindowManager windowManager;
        private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        private String tag = "default";
        private int layoutId;
        private OnInvokeView invokeView;
        /**
         * Stored but never read, so a window stays up whatever the app's foreground state; the
         * library shows or hides windows by this pattern as the app moves between foreground and
         * background.
         */
        private ShowPattern showPattern = ShowPattern.ALL_TIME;
        private SidePattern sidePattern = SidePattern.DEFAULT;
        private DefaultAnimator animator;
        private boolean hasEditText;
        private boolean matchWidth, matchHeight;
        private int changedGravity = Gravity.START;
        private boolean dragEnable = true;
        private OnFloatCallbacks callbacks;
        private FrameLayout root;
        private View content;

        Builder(Context context) {
            this.context = context;
            this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            params.gravity = Gravity.TOP | Gravity.START;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setAnimator(DefaultAnimator animator) {
            this.animator = animator;
            return this;
        }

        /** A window with a text field takes focus when the field is touched. */
        public Builder hasEditText(boolean hasEditText) {
            this.hasEditText = hasEditText;
            return this;
        }

        public Builder setMatchParent(boolean width, boolean height) {
            this.matchWidth = width;
            this.matchHeight = height;
            return this;
        }

        public Builder setLayoutChangedGravity(int gravity) {
            this.changedGravity = gravity;
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            params.gravity = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0 ? gravity | Gravity.TOP : gravity;
            params.x = offsetX;
            params.y = offsetY;
            return this;
        }

        public Builder setLocation(int x, int y) {
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = x;
            params.y = y;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /** Adds the window; a second window with a tag already in use is refused. */
        public void show() {
            if (windows.containsKey(tag)) {
                if (callbacks != null) callbacks.createdResult(false, "Tag " + tag + " already exists", null);
                return;
            }
            root = new DragLayout(context);
            content = LayoutInflater.from(context).inflate(layoutId, root, false);
            root.addView(content);
            if (matchWidth) params.width = WindowManager.LayoutParams.MATCH_PARENT;
            if (matchHeight) params.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowManager.addView(root, params);
            windows.put(tag, this);
            if (hasEditText) focusOnTouch(content);
            if (invokeView != null) invokeView.invoke(content);
            if (animator != null) animator.enter(root);
            if (callbacks != null) callbacks.createdResult(true, null, content);
        }

        /** A text field in the window makes the window focusable when it is touched, to type into. */
        private void focusOnTouch(View view) {
            if (view instanceof EditText) {
                view.setOnTouchListener((v, event) -> {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) EasyFloat.update(tag);
                    return false;
                });
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    focusOnTouch(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        /** The window's frame: lets a drag move the window once the finger has moved. */
        private final class DragLayout extends FrameLayout {
            private float downX, downY, lastX, lastY;
            private boolean dragging;

            DragLayout(Context context) {
                super(context);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return track(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                track(ev);
                return true;
            }

            private boolean track(MotionEvent ev) {
                if (callbacks != null) callbacks.touchEvent(content, ev);
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = lastX = ev.getRawX();
                        downY = lastY = ev.getRawY();
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!dragEnable) break;
                        if (!dragging && Math.hypot(ev.getRawX() - downX, ev.getRawY() - downY) > 10) {
                            dragging = true;
                        }
                        if (dragging) {
                            int dx = (int) (ev.getRawX() - lastX);
                            params.x += (params.gravity & Gravity.END) == Gravity.END ? -dx : dx;
                            params.y += (int) (ev.getRawY() - lastY);
                            windowManager.updateViewLayout(this, params);
                            if (callbacks != null) callbacks.drag(content, ev);
                        }
                        lastX = ev.getRawX();
                        lastY = ev.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (dragging) {
                            // Any pattern other than DEFAULT snaps at once to the nearer left or
                            // right edge; the library handles each side pattern on its own,
                            // including top and bottom, and animates the move.
                            if (sidePattern != SidePattern.DEFAULT) snapToSide();
                            if (callbacks != null) callbacks.dragEnd(content);
                        }
                        break;
                    default:
                        break;
                }
                return dragging;
            }

            private void snapToSide() {
                int room = getResources().getDisplayMetrics().widthPixels - getWidth();
                boolean fromEnd = (params.gravity & Gravity.END) == Gravity.END;
                int left = fromEnd ? room - params.x : params.x;
                left = left < room / 2 ? 0 : room;
                params.x = fromEnd ? room - left : left;
                windowManager.updateViewLayout(this, params);
            }
        }
    }
}
