/*
 * A colour picker drawn and handled by a single View. The colour is held as hue, saturation and
 * value plus a separate alpha. Touches change these values, onDraw renders the gradients and
 * markers from them, and the listener hears every change and each confirm tap. updateRects
 * computes the layout rectangles and shaders from the view size, and onDraw does nothing until the
 * first size change has run it.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.colorpick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker drawn in code: a saturation/value square with a hue bar on its right, an alpha bar
 * below them (when shown) and a confirm panel at the bottom that shows the current colour.
 */
public class ColorPickerView extends View {

    /**
     * Records which part the current gesture started on. Moves keep editing that part even after
     * the finger leaves it.
     */
    private static final int TARGET_NONE = 0;
    private static final int TARGET_SV = 1;
    private static final int TARGET_HUE = 2;
    private static final int TARGET_ALPHA = 3;
    private static final int TARGET_PANEL = 4;

    /** Hue 0 at the top of the bar, 360 at the bottom. */
    private static final int[] HUE_COLORS = {
            0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffff0000};

    /**
     * Hue in degrees from 0 to 360, then saturation and value from 0 to 1. The picker starts black
     * at full alpha.
     */
    private final float[] mHsv = {0f, 0f, 0f};
    private int mAlpha = 0xff;
    /**
     * When false, the alpha bar is neither laid out nor drawn, and getColor is forced to be
     * opaque.
     */
    private boolean mAlphaShow = true;
    private int mTarget = TARGET_NONE;

    private final RectF mSvRect = new RectF();
    private final RectF mHueRect = new RectF();
    private final RectF mAlphaRect = new RectF();
    private final RectF mPanelRect = new RectF();

    private Paint mPaint;
    private Paint mLinePaint;
    private Paint mTextPaint;
    private Shader mHueShader, mValShader;

    private float mDensity;
    private int mPadding, mBarSize, mPanelHeight;

    private OnColorChangedListener mListener;

    public ColorPickerView(Context context) {
        super(context);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDensity = getResources().getDisplayMetrics().density;
        // Sizes are dp converted to pixels. At density 2, the padding is 16, the bars 48 and the
        // panel 80 pixels.
        mPadding = (int) (8 * mDensity);
        mBarSize = (int) (24 * mDensity);
        mPanelHeight = (int) (40 * mDensity);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(16 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public void setColor(int color, boolean notify) {
        // Passing notify as false lets callers set a starting colour without triggering
        // onColorChanged.
        Color.colorToHSV(color, mHsv);
        mAlpha = Color.alpha(color);
        invalidate();
        if (notify && mListener != null) {
            mListener.onColorChanged(getColor());
        }
    }

    /** With the alpha bar hidden, getColor always answers an opaque colour. */
    public int getColor() {
        return Color.HSVToColor(mAlphaShow ? mAlpha : 0xff, mHsv);
    }

    public void setAlphaShow(boolean show) {
        mAlphaShow = show;
        // updateRects works from the current size. requestLayout then measures the new height, and
        // onSizeChanged redoes the rectangles if the size changes.
        updateRects();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, the view asks for 300dp.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (300 * mDensity) : MeasureSpec.getSize(widthMeasureSpec);
        // A square as wide as the space left of the hue bar, then the alpha bar and the panel.
        int height = width - mBarSize - mPadding + mPanelHeight + mPadding;
        // At density 2 and width 600, the square's side is 600 - 16 - 48 - 16 - 16 = 504. The
        // height is 600 - 48 - 16 + 80 + 16 = 632, and the alpha bar adds 64 for 696. updateRects
        // then splits that back into 16 + 504 + 16 + 48 + 16 + 80 + 16.
        if (mAlphaShow) {
            height += mBarSize + mPadding;
        }
        // resolveSize keeps this height only if the parent allows it. A tighter limit shrinks the
        // square's height but not its width.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRects();
    }

    private void updateRects() {
        float w = getWidth(), h = getHeight(), p = mPadding;
        // Before the first layout the size is 0. Returning here leaves the shaders null, which
        // onDraw checks.
        if (w == 0 || h == 0) {
            return;
        }
        // Built from the bottom up: the panel, then the alpha bar, then the hue bar and square
        // sharing what is left above.
        mPanelRect.set(p, h - p - mPanelHeight, w - p, h - p);
        float bottom = mPanelRect.top - p;
        if (mAlphaShow) {
            mAlphaRect.set(p, bottom - mBarSize, w - p, bottom);
            bottom = mAlphaRect.top - p;
        }
        mHueRect.set(w - p - mBarSize, p, w - p, bottom);
        mSvRect.set(p, p, mHueRect.left - p, bottom);
        // These shaders depend only on the rectangles, so they are built here rather than on every
        // draw.
        mHueShader = new LinearGradient(0, mHueRect.top, 0, mHueRect.bottom,
                HUE_COLORS, null, Shader.TileMode.CLAMP);
        mValShader = new LinearGradient(0, mSvRect.top, 0, mSvRect.bottom,
                0x00000000, 0xff000000, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mHueShader == null) {
            return;
        }
        // Square: white to the pure hue across, darkened to black downwards.
        int pureHue = Color.HSVToColor(new float[]{mHsv[0], 1f, 1f});
        // This gradient depends on the current hue, so it is rebuilt on each draw. The value
        // shader drawn over it runs from transparent at the top to black at the bottom.
        mPaint.setShader(new LinearGradient(mSvRect.left, 0, mSvRect.right, 0,
                Color.WHITE, pureHue, Shader.TileMode.CLAMP));
        canvas.drawRect(mSvRect, mPaint);
        mPaint.setShader(mValShader);
        canvas.drawRect(mSvRect, mPaint);

        mPaint.setShader(mHueShader);
        canvas.drawRect(mHueRect, mPaint);

        // The opaque colour of the current HSV. It sets the alpha bar's two ends and the text
        // contrast.
        int rgb = Color.HSVToColor(mHsv);
        if (mAlphaShow) {
            drawChecker(canvas, mAlphaRect);
            mPaint.setShader(new LinearGradient(mAlphaRect.left, 0, mAlphaRect.right, 0,
                    rgb & 0x00ffffff, rgb | 0xff000000, Shader.TileMode.CLAMP));
            canvas.drawRect(mAlphaRect, mPaint);
            // The checker behind the panel is drawn only when the alpha bar shows, since otherwise
            // the colour is opaque.
            drawChecker(canvas, mPanelRect);
        }
        mPaint.setShader(null);
        int color = getColor();
        mPaint.setColor(color);
        canvas.drawRect(mPanelRect, mPaint);

        // Panel text in black or white, whichever reads better over the colour as seen on white.
        int luma = (Color.red(rgb) * 299 + Color.green(rgb) * 587 + Color.blue(rgb) * 114) / 1000;
        // Moves the luma toward white by the colour's transparency. Pure red gives a luma of 255 *
        // 299 / 1000 = 76. At alpha 255, seen is 76 and the text is white; at alpha 0, seen is 255
        // and the text is black.
        int seen = 255 - (255 - luma) * Color.alpha(color) / 255;
        mTextPaint.setColor(seen > 128 ? Color.BLACK : Color.WHITE);
        // Offsetting by half of descent plus ascent centres the text vertically on the panel.
        float textY = mPanelRect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText("确定", mPanelRect.centerX(), textY, mTextPaint);

        // The square's marker sits at the saturation across and the value upward, half a bar size
        // wide.
        float sx = mSvRect.left + mHsv[1] * mSvRect.width();
        float sy = mSvRect.top + (1 - mHsv[2]) * mSvRect.height();
        drawMarker(canvas, sx - mBarSize / 4f, sy - mBarSize / 4f, sx + mBarSize / 4f, sy + mBarSize / 4f);
        // The hue marker is a 4dp band across the bar, at hue / 360 of the bar's height.
        float hy = mHueRect.top + mHsv[0] / 360f * mHueRect.height();
        drawMarker(canvas, mHueRect.left, hy - 2 * mDensity, mHueRect.right, hy + 2 * mDensity);
        if (mAlphaShow) {
            // The alpha marker sits at alpha / 255 of the bar's width.
            float ax = mAlphaRect.left + mAlpha / 255f * mAlphaRect.width();
            drawMarker(canvas, ax - 2 * mDensity, mAlphaRect.top, ax + 2 * mDensity, mAlphaRect.bottom);
        }
    }

    /** Grey and white cells behind the parts that show transparency. */
    private void drawChecker(Canvas canvas, RectF r) {
        float cell = 6 * mDensity;
        mPaint.setShader(null);
        canvas.save();
        canvas.clipRect(r);
        // Cells are 6dp, and the clip trims the last row and column to the rectangle.
        for (int i = 0; r.left + i * cell < r.right; i++) {
            for (int j = 0; r.top + j * cell < r.bottom; j++) {
                mPaint.setColor((i + j) % 2 == 0 ? Color.WHITE : Color.LTGRAY);
                canvas.drawRect(r.left + i * cell, r.top + j * cell,
                        r.left + (i + 1) * cell, r.top + (j + 1) * cell, mPaint);
            }
        }
        canvas.restore();
    }

    /** A white outline with a black edge, visible on light and dark colours alike. */
    private void drawMarker(Canvas canvas, float l, float t, float r, float b) {
        mLinePaint.setColor(Color.BLACK);
        mLinePaint.setStrokeWidth(3 * mDensity);
        canvas.drawRoundRect(new RectF(l, t, r, b), 2 * mDensity, 2 * mDensity, mLinePaint);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeWidth(1.5f * mDensity);
        canvas.drawRoundRect(new RectF(l, t, r, b), 2 * mDensity, 2 * mDensity, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The alpha bar is tested only while shown, because its rectangle keeps its last
                // bounds after being hidden.
                if (mSvRect.contains(x, y)) {
                    mTarget = TARGET_SV;
                } else if (mHueRect.contains(x, y)) {
                    mTarget = TARGET_HUE;
                } else if (mAlphaShow && mAlphaRect.contains(x, y)) {
                    mTarget = TARGET_ALPHA;
                } else if (mPanelRect.contains(x, y)) {
                    mTarget = TARGET_PANEL;
                } else {
                    // Returning false for a touch outside every part leaves the rest of that
                    // gesture to other views.
                    return false;
                }
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                // Confirm fires only when the press both began and ended on the panel, so sliding
                // off the panel cancels it.
                if (mTarget == TARGET_PANEL && mPanelRect.contains(x, y) && mListener != null) {
                    mListener.onConfirmColor(getColor());
                }
                mTarget = TARGET_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTarget = TARGET_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x, float y) {
        switch (mTarget) {
            case TARGET_SV:
                // Values are clamped to 0..1, so dragging past an edge pins the marker there.
                mHsv[1] = clamp((x - mSvRect.left) / mSvRect.width());
                mHsv[2] = 1 - clamp((y - mSvRect.top) / mSvRect.height());
                break;
            case TARGET_HUE:
                // The top of the bar is hue 0 and the bottom is 360.
                mHsv[0] = clamp((y - mHueRect.top) / mHueRect.height()) * 360f;
                break;
            case TARGET_ALPHA:
                // Rounded, so the middle of the bar, 0.5 * 255 = 127.5, gives 128.
                mAlpha = Math.round(clamp((x - mAlphaRect.left) / mAlphaRect.width()) * 255);
                break;
            default:
                // A panel press changes no value, so there is no redraw or callback.
                return;
        }
        invalidate();
        if (mListener != null) {
            mListener.onColorChanged(getColor());
        }
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    /**
     * onColorChanged follows every drag step and every setColor call with notify set.
     * onConfirmColor follows a completed tap on the panel.
     */
    public interface OnColorChangedListener {
        void onColorChanged(int color);

        void onConfirmColor(int color);
    }
}
