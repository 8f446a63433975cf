// Stand-in for the screen capture device (MediaProjection mirroring the screen into a virtual
// display), which Robolectric does not have: with the user's consent it draws the windows this app
// shows into one frame; without it, it hands on no frame.
package capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.galreza.keyboardplugin.ScreenCaptureService;

import java.util.function.Consumer;

public class ScreenMirror implements ScreenCaptureService.CaptureDevice {
    @Override
    public void capture(Context context, int resultCode, Intent data, Consumer<Bitmap> frame) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            frame.accept(null);
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Each window is drawn at the canvas origin, ignoring its window position, so unlike a
        // real screen capture, overlays are not placed where they appear on screen.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.getVisibility() == View.VISIBLE) {
                window.draw(canvas);
            }
        }
        frame.accept(bitmap);
    }
}
