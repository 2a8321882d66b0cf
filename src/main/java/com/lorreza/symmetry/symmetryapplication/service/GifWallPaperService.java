/*
 * Runs a live wallpaper that plays a gif file as an animated background, drawn over a solid color
 * sampled from the image's corners. The engine takes the file path from the default
 * SharedPreferences key "wallpath", or from FileUtil.readPathFromSDCard when that is empty. On
 * surface creation it decodes the gif and works out a scale and translation from the "fullscreen"
 * preference. A Handler loop then redraws a frame every 50 ms while the wallpaper is visible. The
 * animation only starts once onVisibilityChanged(true) posts the runnable.
 */
package com.lorreza.symmetry.symmetryapplication.service;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.lorreza.symmetry.symmetryapplication.util.FileUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifWallPaperService extends WallpaperService {
    /**
     * These fields belong to the service, not the engine, so every engine and each surface
     * re-creation reads and overwrites the same movie, paint, sizes and transform.
     */
    private Movie movie;
    private Handler handler;
    private Paint paint;
    private boolean isVisible;
    private int width;
    private int height;
    private int gifWidth;
    private int gifHeight;
    private float scale = 1.0f; //缩放
    /**
     * xTran and yTran are in gif pixels, not screen pixels, because movie.draw runs after
     * canvas.scale; a screen offset is therefore divided by scale before it is stored.
     */
    private int xTran = 0; //缩放后的位移
    private int yTran = 0; //缩放后的位移

    @Override
    public Engine onCreateEngine() {
        return new GifEngine();
    }

    /**
     * Picks a background color by comparing four pixels sampled 5 px inside each corner of the
     * decoded image. It falls back to black when the bitmap fails PGUtil.isBmpNotNull, when no two
     * samples match, or when the winner is white.
     */
    private int getBgColor(String srcPath){
        int mColor = Color.BLACK;
        Bitmap mBitmap = BitmapFactory.decodeFile(srcPath);
        if(PGUtil.isBmpNotNull(mBitmap)){
            int pix = 5;
            int c1 = mBitmap.getPixel(pix, pix);
            int c2 = mBitmap.getPixel(pix, mBitmap.getHeight() - pix);
            int c3 = mBitmap.getPixel(mBitmap.getWidth() - pix, pix);
            int c4 = mBitmap.getPixel(mBitmap.getWidth() - pix, mBitmap.getHeight() - pix);
            int[] colorArr = {c1, c2, c3, c4};
            int[] colorNum = {0, 0, 0, 0};
            // colorNum[i] counts how many later samples equal sample i. For example, with
            // c1=c2=c3=red and c4=blue, colorNum becomes {2,1,0,0}.
            for (int i = 0; i < colorArr.length - 1; i++) {
                for (int j = i + 1; j < colorArr.length; j++){
                    if(colorArr[i] == colorArr[j]){
                        colorNum[i] ++;
                    }
                }
            }
            // With counts {2,1,0,0}, c1 wins because 2 > 1. With only c2==c4, counts are
            // {0,1,0,0}: the first test fails and 1 > 0 picks c2. With four distinct samples every
            // count is 0, so the color stays black.
            if (colorNum[0] > colorNum[1]) {
                mColor = colorArr[0];
            } else if (colorNum[1] > colorNum[2]) {
                mColor = colorArr[1];
            } else if (colorNum[2] > 0) {
                mColor = colorArr[2];
            }
            //颜色为白色时，用黑色
            if (mColor == Color.WHITE) {
                mColor = Color.BLACK;
            }
        }
        return mColor;
    }

    class GifEngine extends Engine {

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(GifWallPaperService.this);
            String path = sf.getString("wallpath", "");
            //如果从SP中取出路径为空 从SD卡中取
            if(PGUtil.isStringNull(path)) {
                path = FileUtil.readPathFromSDCard();
            }
            // fullscreen 1 crops so the gif covers the screen and is centered. 2 fits one edge and
            // pushes the gif to the far edge. Any other value, including the default 0, fits the
            // gif inside the screen and centers it.
            int fullscreen = PreferenceManager.getDefaultSharedPreferences(GifWallPaperService.this)
                    .getInt("fullscreen", 0);
            //获取背景颜色
            int bgColor = getBgColor(path);

            paint = new Paint();
            paint.setColor(bgColor);
            handler = new Handler();
            //初始化gif图像
            try {
                InputStream is = new FileInputStream(path);
                movie = Movie.decodeStream(is);
                is.close();
                // A file that does not decode leaves no gif: the draw loop then shows the
                // background color alone.
                if (movie == null) {
                    return;
                }
                //获取屏幕尺寸
                DisplayMetrics dm = getResources().getDisplayMetrics();
                height = dm.heightPixels;
                width = dm.widthPixels;
                //获取Gif尺寸
                gifWidth = movie.width();
                gifHeight = movie.height();
                //获取屏幕的显示比例
                float wRate = width * 1.0f / height;
                //获取gif图像的显示比例
                float gifRate = gifWidth * 1.0f / gifHeight;
                //填满screen
                if(fullscreen == 1) {
                    // Example with a 1080x1920 screen (rate 0.5625) and a 400x400 gif (rate 1):
                    // scale = 1920/400 = 4.8. xTran = (1080-1920)/2/4.8 = -87.5, truncated to -87,
                    // so the overflow is cut evenly from both sides.
                    if (gifRate >= wRate) {
                        scale = height * 1.0f / gifHeight;
                        xTran = (int) ((width - gifWidth * scale) / 2 / scale);
                        yTran = 0;
                    } else if(gifRate < wRate){
                        scale = width * 1.0f / gifWidth;
                        yTran = (int) ((height - gifHeight * scale) / 2 / scale);
                        xTran = 0;
                    }
                    //一条边填满screen
                }else if(fullscreen == 2){
                    // Same example: scale = 1080/400 = 2.7 and yTran = (1920-1080)/2.7 = 311. The
                    // whole gap sits above the gif, so its bottom meets the screen's bottom edge.
                    if (gifRate >= wRate) {
                        scale = width * 1.0f / gifWidth;
                        yTran = (int) ((height - gifHeight * scale) / scale);
                        xTran = 0;
                    } else if(gifRate < wRate){
                        scale = height * 1.0f / gifHeight;
                        xTran = (int) ((width - gifWidth * scale) / scale);
                        yTran = 0;
                    }
                    //没有设置
                }else{
                    // Same example: scale = 2.7 and yTran = 840/2/2.7 = 155. The gif fills the
                    // width and is centered vertically with equal bands of background color.
                    if (gifRate >= wRate) {
                        scale = width * 1.0f / gifWidth;
                        yTran = (int) ((height - gifHeight * scale) / 2 / scale);
                        xTran = 0;
                    } else if(gifRate < wRate){
                        scale = height * 1.0f / gifHeight;
                        xTran = (int) ((width - gifWidth * scale) / 2 / scale);
                        yTran = 0;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The null check covers a visibility change that arrives before onSurfaceCreated has
            // created the handler.
            if (handler == null){
                handler = new Handler();
            }
            if (visible){
                isVisible = true;
                handler.post(runnable);
            }else{
                isVisible = false;
                // Clearing isVisible as well as removing callbacks matters: a run already
                // executing sees the flag and does not repost.
                handler.removeCallbacks(runnable);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (handler == null){
                handler = new Handler();
            }
            // Stops any pending frame so nothing locks a canvas on a destroyed surface.
            handler.removeCallbacks(runnable);
        }

        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // When invisible the runnable neither draws nor reposts, which ends the loop
                    // until visibility returns.
                    if (isVisible){
                        Canvas canvas = getSurfaceHolder().lockCanvas();
                        canvas.save();
                        canvas.scale(scale, scale);
                        // Fills the whole screen before the frame, so areas the gif leaves
                        // uncovered show the sampled color at any scale.
                        canvas.drawPaint(paint);
                        // Without a decoded gif only the color is drawn.
                        if (movie != null) {
                            movie.draw(canvas, xTran, yTran);
                        }
                        // The duration check avoids a modulo by zero for a single-frame gif.
                        // Example: with a 1200 ms duration and a clock ending in 3450, the time
                        // becomes 1050. The time set here is shown on the next tick.
                        if (movie != null && movie.duration() != 0){
                            movie.setTime((int) (System.currentTimeMillis() % movie.duration()));
                        }
                        // Undoing the scale before posting leaves the canvas transform clean for
                        // the next lockCanvas.
                        canvas.restore();
                        getSurfaceHolder().unlockCanvasAndPost(canvas);

                        if (handler == null){
                            handler = new Handler();
                        }
                        // A 50 ms delay caps the animation at about 20 frames per second.
                        handler.postDelayed(runnable, 50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
