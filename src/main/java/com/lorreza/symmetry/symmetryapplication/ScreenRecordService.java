/*
 * Records the screen to an MP4 file for as long as the service runs. onStartCommand turns the
 * consent result carried in the starting intent into a MediaProjection, sets up a MediaRecorder
 * with a surface source, and mirrors the screen into the recorder's surface through a virtual
 * display. onDestroy stops and releases all three. When the projection itself stops, it calls
 * stopSelf, so that path also ends in onDestroy.
 */
package com.lorreza.symmetry.symmetryapplication;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;

import com.lorreza.symmetry.symmetryapplication.util.BitmapCache;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

import java.io.IOException;

/**
 * Records the screen through the media projection the user granted into the video folder, until
 * the service is stopped.
 */
public class ScreenRecordService extends Service {
    /**
     * These three are set in onStartCommand and freed in onDestroy. They are still null if the
     * service is destroyed before a start or after a failed prepare, which is why onDestroy checks
     * each one.
     */
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so returning null refuses binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The result code and data come from the user's projection consent. Width and height are
        // in pixels and density is the display dpi. Each number reads as 0 when its extra is
        // absent.
        int resultCode = intent.getIntExtra("resultCode", Activity.RESULT_CANCELED);
        Intent resultData = intent.getParcelableExtra("resultData");
        int width = intent.getIntExtra("mScreenWidth", 0);
        int height = intent.getIntExtra("mScreenHeight", 0);
        int density = intent.getIntExtra("mScreenDensity", 0);

        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        mediaProjection = manager.getMediaProjection(resultCode, resultData);
        // Recording ends with the projection too, when the system or the user stops it.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopSelf();
            }
        }, null);

        // The output folder is symmetry/video under the storage root that BitmapCache reports. It
        // is created first because the recorder needs it to exist.
        String folder = BitmapCache.getInstance().getSdPath(this) + "/symmetry/video/";
        PGUtil.mkDirs(folder);
        // MediaRecorder needs its setters in this order: source, then output format, then file,
        // size and encoder. Calling them out of order throws IllegalStateException.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // The file is named after the start time as formatted by PGUtil.formatDate.
        mediaRecorder.setOutputFile(folder + PGUtil.formatDate(System.currentTimeMillis()) + ".mp4");
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // Bit rate grows with the pixel count. For example, 1080 x 1920 gives 5 x 2,073,600 =
        // 10,368,000 bits per second.
        mediaRecorder.setVideoEncodingBitRate(5 * width * height);
        mediaRecorder.setVideoFrameRate(30);
        try {
            // If prepare fails, nothing has started yet, so the service stops itself without
            // creating the virtual display.
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            stopSelf();
            return START_NOT_STICKY;
        }
        // The virtual display comes after prepare because the recorder's surface is only valid
        // then. Auto-mirror copies the screen into that surface.
        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecordService", width, height, density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
        // START_NOT_STICKY means a killed process does not restart this service.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaRecorder != null) {
            try {
                // The recorder is stopped first so the file is finished. It is released even when
                // stop throws.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // Stopping right after the start leaves no valid video; the file is dropped.
                e.printStackTrace();
            }
            mediaRecorder.release();
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (mediaProjection != null) {
            // Stopping the projection also fires the onStop callback registered above, which calls
            // stopSelf on a service that is already shutting down.
            mediaProjection.stop();
        }
    }
}
