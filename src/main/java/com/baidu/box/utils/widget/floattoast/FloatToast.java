/*
 * Wraps one view plus the layout parameters used to add it to the WindowManager as a separate
 * overlay window. show adds the view and marks it shown, and dismiss removes it. setGravity and
 * the drag listener move it by changing the shared params and calling updateViewLayout while it is
 * shown. View, gravity and drag can be set before show; drag must be on before show, because that
 * is where the touch listener is attached.
 */
package com.baidu.box.utils.widget.floattoast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * A view floating over the app's pages in its own window, optionally dragged around by the
 * user. Made and found through FloatToastManager by a tag.
 */
public class FloatToast {

    private View view;
    private WindowManager windowManager;
    /**
     * Changes reach a shown window only through updateViewLayout.
     */
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private boolean shown = false;
    private boolean enableDrag = false;

    FloatToast() {
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so keys and focus stay with the pages below; no layout limits lets it sit
        // partly off screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_TOAST;
        params.gravity = Gravity.TOP | Gravity.LEFT;
    }

    /**
     * The view replaces the one shown, if any.
     */
    public void setView(View view) {
        // Removing the old view first keeps the window manager from holding a view this object no
        // longer tracks; the new view waits for the next show.
        if (shown && this.view != view) {
            dismiss();
        }
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        params.gravity = gravity;
        params.x = xOffset;
        params.y = yOffset;
        // While hidden the values are only stored and used by the next show.
        if (shown) {
            windowManager.updateViewLayout(view, params);
        }
    }

    public void setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public void show() {
        if (shown || view == null) {
            return;
        }
        Context context = view.getContext().getApplicationContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Turning drag off later does not remove an attached listener, and turning it on after
        // show takes effect only at the next show.
        if (enableDrag) {
            view.setOnTouchListener(new DragListener());
        }
        windowManager.addView(view, params);
        shown = true;
    }

    public void dismiss() {
        if (shown) {
            windowManager.removeView(view);
            shown = false;
        }
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Moves the window with the finger, from the top left corner.
     */
    private class DragListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private int startX;
        private int startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    // Returning false passes the press on to the view's own touch handling, such
                    // as a click.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // Gravity is forced to top-left so x and y are offsets from that corner; e.g.
                    // a window at x 100 dragged from raw x 300 to 340 moves to x 140.
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    params.x = startX + (int) (event.getRawX() - downX);
                    params.y = startY + (int) (event.getRawY() - downY);
                    windowManager.updateViewLayout(view, params);
                    return true;
                default:
                    return false;
            }
        }
    }
}
