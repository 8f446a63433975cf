/*
 * Takes a single screenshot as a foreground service, using the screen-capture consent that arrives
 * as the "resultCode" and "data" extras. onStartCommand hands them to the static device. The
 * device's callback saves the frame as a PNG and calls stop, which broadcasts that capture ended,
 * leaves the foreground and ends the service before showing the result. Because device is a
 * replaceable static field, another CaptureDevice can be put in its place; ProjectionDevice
 * mirrors the screen into an ImageReader and releases everything after the first frame.
 */
package com.galreza.keyboardplugin;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lzf.easyfloat.EasyFloat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.function.Consumer;

/**
 * Foreground service started by ProjectionPermissionActivity with the consent ("resultCode",
 * "data"): captures one frame of the screen, saves it as a PNG in the doc folder, stops itself,
 * and hands the file to ShituFloat.
 */
public class ScreenCaptureService extends Service {

    /** The screen capture device: hands on one frame of the screen, or null without consent. */
    public interface CaptureDevice {
        /**
         * ProjectionDevice passes null at once when no projection can be made; the service ends
         * only when the consumer runs.
         */
        void capture(Context context, int resultCode, Intent data, Consumer<Bitmap> frame);
    }

    /** On Android, the MediaProjection mirrored into an ImageReader virtual display. */
    public static CaptureDevice device = new ProjectionDevice();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android Q on, a service using a media projection must declare the mediaProjection
        // foreground type; older versions take no type argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(2, NotificationUtils.createNotification(this, "截屏前台服务通知"),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(2, NotificationUtils.createNotification(this, "截屏前台服务通知"));
        }
        // A null intent yields no data and RESULT_CANCELED, so the device reports no frame and the
        // service stops straight away.
        Intent data = intent == null ? null : intent.getParcelableExtra("data");
        int resultCode = intent == null ? Activity.RESULT_CANCELED : intent.getIntExtra("resultCode", Activity.RESULT_CANCELED);
        // A failed save is logged and handled like a missing frame, so stop runs in every case
        // that reaches the consumer.
        device.capture(this, resultCode, data, frame -> {
            File png = null;
            try {
                png = frame == null ? null : save(frame);
            } catch (Exception e) {
                Log.e("ScreenCaptureService", "save failed", e);
            }
            stop(png);
        });
        // Not sticky, so a killed service is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    /** Writes the frame as a PNG named by the time into the doc folder. */
    private File save(Bitmap bitmap) throws Exception {
        String docPath = ClipBoardUtil.getDocPathFromCache(this);
        // Falls back to the app's private files directory when no doc path is cached; mkdirs does
        // nothing harmful when the folder already exists.
        File folder = docPath == null ? getFilesDir() : new File(docPath);
        folder.mkdirs();
        // The millisecond time makes each name differ, unless two captures land in the same
        // millisecond.
        File png = new File(folder, "shitu_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** Ends the capture; with a file the recognition window shows it, else the float icon returns. */
    private void stop(File png) {
        // The action is prefixed with the package name, so only receivers that build the same
        // string react.
        sendBroadcast(new Intent(getPackageName() + ".ACTION_CAPTURE_STOPPED"));
        stopForeground(true);
        stopSelf();
        if (png != null) {
            // If no ShituFloat exists yet, it is created here with the service as its context; the
            // null callback leaves any earlier callback in place.
            ShituFloat.getInstance(this, null).show(png);
        } else {
            // Without a file, the keyboard float is shown again instead.
            EasyFloat.show(FloatKeyboard.TAG);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Captures through the MediaProjection: one frame of a virtual display that mirrors the screen. */
    static class ProjectionDevice implements CaptureDevice {
        @Override
        public void capture(Context context, int resultCode, Intent data, Consumer<Bitmap> frame) {
            MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(MEDIA_PROJECTION_SERVICE);
            // Missing data or a refused consent yields no projection, and the consumer is given
            // null right away.
            MediaProjection projection = data == null ? null : manager.getMediaProjection(resultCode, data);
            if (projection == null) {
                frame.accept(null);
                return;
            }
            // The projection callback, the virtual display and the image listener all run on the
            // main looper, so the consumer also runs on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // Up to 2 images can be held; acquireLatestImage below discards older ones.
            ImageReader imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
            // An empty callback is registered before createVirtualDisplay, because newer Android
            // versions throw if a projection creates a display without one.
            projection.registerCallback(new MediaProjection.Callback() {
            }, handler);
            VirtualDisplay display = projection.createVirtualDisplay("shitu_capture", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, handler);
            imageReader.setOnImageAvailableListener(reader -> {
                // acquireLatestImage returns null when no new frame is ready; the listener then
                // waits for the next one.
                Image image = reader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                // The listener is unhooked first so later frames don't repeat the work; image,
                // display, reader and projection are then released before the bitmap is handed on.
                reader.setOnImageAvailableListener(null, null);
                Bitmap bitmap = toBitmap(image, width, height);
                image.close();
                display.release();
                reader.close();
                projection.stop();
                frame.accept(bitmap);
            }, handler);
        }

        /** The frame without the row padding. */
        private static Bitmap toBitmap(Image image, int width, int height) {
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            int pixelStride = plane.getPixelStride();
            // rowStride can exceed pixelStride times width; with width 1080, pixelStride 4 and
            // rowStride 4352 the padding is 32 bytes, or 8 pixels, so the buffer is copied into a
            // 1088-wide bitmap and cropped back to 1080.
            int rowPadding = plane.getRowStride() - pixelStride * width;
            Bitmap padded = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            padded.copyPixelsFromBuffer(buffer);
            return Bitmap.createBitmap(padded, 0, 0, width, height);
        }
    }
}
