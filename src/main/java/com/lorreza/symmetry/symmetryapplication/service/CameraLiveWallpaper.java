package com.lorreza.symmetry.symmetryapplication.service;

import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The transparent wallpaper: the camera's preview on the wallpaper surface, so the room shows
 * behind the icons. The camera is held only while the wallpaper is visible.
 */
public class CameraLiveWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new CameraEngine();
    }

    class CameraEngine extends Engine {
        private Camera camera;

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                startPreview();
            } else {
                stopPreview();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            stopPreview();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            stopPreview();
        }

        private void startPreview() {
            if (camera != null) {
                return;
            }
            try {
                camera = Camera.open();
                // The wallpaper is shown upright while the camera's sensor lies sideways.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(getSurfaceHolder());
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                stopPreview();
            }
        }

        private void stopPreview() {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
}
