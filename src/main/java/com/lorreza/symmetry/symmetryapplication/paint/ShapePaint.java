/*
 * Draws one stamp at each point that SymmetryUtil.addDataToList puts in a list built from a touch
 * point. The stamp is a filled and outlined square, circle or triangle, a text string, or a custom
 * image. shapeType picks the stamp, and the static PaintInfoInstance fields supply its size,
 * colours and text. initBitmap stores the source image and builds printBitmap from it through
 * initParams, so it must run before initParams is called alone. clearBitmap releases both bitmaps.
 */
package com.lorreza.symmetry.symmetryapplication.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextPaint;
import android.util.Log;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.bean.PaintInfoInstance;
import com.lorreza.symmetry.symmetryapplication.util.ImageUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;

import java.util.ArrayList;

/**
 * 画形状及自定义图形<br>
 * 形状（矩形/圆形/三角形）<br>
 * 自定义（文字/图片）<br>
 */
public class ShapePaint extends BasePaint {

  public static final int SHAPE_RECT = 0;// 正方形
  public static final int SHAPE_CIRCLE = 1;// 圆形
  public static final int SHAPE_TRANGLE = 2;// 三角形
  public static final int SHAPE_TEXT = 3;// 文字的形状
  public static final int SHAPE_IMAGE = 100;// 插入图片
  /**
   * Selects the drawPoint branch; a value matching no constant draws nothing.
   */
  private int shapeType = SHAPE_RECT;// 当前使用形状的类型

  private Paint fillPaint;// 填充画笔
  /**
   * Source image kept so initParams can rebuild printBitmap from it whenever the size or colour
   * changes.
   */
  private Bitmap orinalBitmap;// 初始化bitmap

  public ShapePaint(Context c) {
    mContext = c;
    fillPaint = new Paint();
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(PaintInfoInstance.fillColor);
  }

  public void setShapeType(int type) {
    Log.i("xcf", "--------setShapeType，type:" + type);
    this.shapeType = type;
  }

  public int getShapeType() {
    return shapeType;
  }

  /**
   * 初始化bitmap
   * 
   * @param mBit
   */
  public void initBitmap(Bitmap mBit) {
    PGUtil.clearBmp(orinalBitmap);
    orinalBitmap = mBit;
    initParams(PaintInfoInstance.size, PaintInfoInstance.color);
  }

  public void initParams(int width, int color) {
    PGUtil.clearBmp(printBitmap);
    // The size passed is twice the width: width 10 asks for 20.
    printBitmap = ImageUtil.setBitmapSize(orinalBitmap, width * 2, color);
  }

  /**
   * 填充色
   */
  public void setFillColorPaint() {
    fillPaint.setColor(PaintInfoInstance.fillColor);
    // setAlpha must come after setColor, because setColor also sets alpha from the colour's own
    // value.
    fillPaint.setAlpha(PaintInfoInstance.alpha);
  }

  @Override
  public void clearBitmap() {
    // After this, initBitmap must supply a new image before initParams can rebuild the stamp.
    super.clearBitmap();
    PGUtil.clearBmp(orinalBitmap);
  }

  /**
   * 绘制形状和文字和自定义图形
   * 
   * @param mCanvas
   * @param mPaint
   *          形状的画笔方式和颜色
   * @param customPaint
   *          自定义图片的画笔
   * @param textPaint
   *          文字的方式和颜色
   * @param mX
   * @param mY
   */
  public void drawPoint(Canvas mCanvas, Paint mPaint, Paint customPaint,
      TextPaint textPaint, float mX, float mY) {
    // addDataToList decides how many points one touch yields; each gets the same stamp.
    ArrayList<PointF> list = new ArrayList<PointF>();
    SymmetryUtil.get().addDataToList(list, new PointF(mX, mY));
    for (int i = 0; i < list.size(); i++) {
      switch (shapeType) {
      case SHAPE_RECT:
        // Fill first, then outline with mPaint so the stroke sits on top; the square spans
        // shapeSize each way, e.g. 20 at (100,100) gives (80,80) to (120,120).
        mCanvas.drawRect(list.get(i).x - PaintInfoInstance.shapeSize,
            list.get(i).y - PaintInfoInstance.shapeSize, list.get(i).x
                + PaintInfoInstance.shapeSize, list.get(i).y
                + PaintInfoInstance.shapeSize, fillPaint);
        mCanvas.drawRect(list.get(i).x - PaintInfoInstance.shapeSize,
            list.get(i).y - PaintInfoInstance.shapeSize, list.get(i).x
                + PaintInfoInstance.shapeSize, list.get(i).y
                + PaintInfoInstance.shapeSize, mPaint);
        break;
      case SHAPE_CIRCLE:
        mCanvas.drawCircle(list.get(i).x, list.get(i).y,
            PaintInfoInstance.shapeSize, fillPaint);
        mCanvas.drawCircle(list.get(i).x, list.get(i).y,
            PaintInfoInstance.shapeSize, mPaint);
        break;
      case SHAPE_TRANGLE:
        Path mpath = new Path();
        // Apex shapeSize above the point, base corners shapeSize below and to either side, so the
        // triangle is 2*shapeSize wide and high.
        mpath.moveTo(list.get(i).x, list.get(i).y
            - PaintInfoInstance.shapeSize);
        mpath.lineTo(list.get(i).x + PaintInfoInstance.shapeSize, list.get(i).y
            + PaintInfoInstance.shapeSize);
        mpath.lineTo(list.get(i).x - PaintInfoInstance.shapeSize, list.get(i).y
            + PaintInfoInstance.shapeSize);
        mpath.close();

        mCanvas.drawPath(mpath, fillPaint);
        mCanvas.drawPath(mpath, mPaint);
        break;
      case SHAPE_TEXT:// 自定义文字
        // With empty text the toast is shown once for every point in the list.
        if (PGUtil.isStringNull(PaintInfoInstance.drawText)) {
          PGUtil.showToast(mContext, R.string.draw_text_toast);// 请输入文本
        } else {
          // The point's y is the text baseline; its x is placed according to textPaint's
          // alignment.
          mCanvas.drawText(PaintInfoInstance.drawText, list.get(i).x,
              list.get(i).y, textPaint);
        }
        break;
      case SHAPE_IMAGE:// 自定义图片
        // The setting defaults to true when absent, and then customPaint draws the image;
        // otherwise mPaint does.
        boolean isCustomCanChangeColor = SymmetryApp.mSettings.getBoolean(
            "custom_change_color", true);
        if (isCustomCanChangeColor) {
          mCanvas.drawBitmap(printBitmap, list.get(i).x
              - printBitmap.getWidth() / 2, list.get(i).y
              - printBitmap.getHeight() / 2, customPaint);
        } else {
          mCanvas.drawBitmap(printBitmap, list.get(i).x
              - printBitmap.getWidth() / 2, list.get(i).y
              - printBitmap.getHeight() / 2, mPaint);
        }
        break;
      }
    }
  }

}
