/*
 * Draws a pin image, scaled by the ratio of screen width to 768 px, into an offscreen bitmap once
 * at construction. Each draw then paints that bitmap at the view's top-left corner. The
 * constructor reads the display width, decodes the image, allocates the offscreen canvas and calls
 * initViews, which must run last because it needs all of these.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

import com.ralmetix.medicalimaging.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class PointView extends View {

    private Bitmap backgroundBitmap;
    /**
     * Reference width for the scale: a 1080 px screen gives 1080/768, a 768 px screen gives
     * exactly 1.
     */
    private int width1=768;
    private int width;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint   mBitmapPaint;
    public PointView(Context context)
    {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.width=dm.widthPixels;
        backgroundBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.redpin);
        // The offscreen bitmap takes the unscaled image's size, and ARGB_8888 keeps the pin's
        // transparency.
        mBitmap=Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas=new Canvas(mBitmap);
        mBitmapPaint=new Paint();
        initViews();
    }

    @Override
    public void draw(Canvas canvas) {
        // Only the prerendered bitmap is drawn, so the picture stays fixed after construction.
        canvas.drawBitmap(mBitmap,0,0,mBitmapPaint);
    }

    // Screen width relative to a 768px reference width
    private   float computeScale()
    {
        // Four significant digits, HALF_DOWN: 1080/768 = 1.40625 becomes 1.406, while 720/768 =
        // 0.9375 stays exact.
        MathContext mathContext = new MathContext(4, RoundingMode.HALF_DOWN);
        String w=width+"";
        String w1=width1+"";
        BigDecimal sc1 = new BigDecimal(w);
        BigDecimal sc2=new BigDecimal(w1);
        BigDecimal scale=BigDecimal.valueOf(0);
        scale =sc1.divide(sc2,mathContext);
        return Float.parseFloat(scale.toString());
    }
    private void initViews()
    {
        Matrix m=new Matrix();
        float f=computeScale();
        // Uniform scale about the origin, so the image grows or shrinks toward the top-left.
        m.postScale(f,f);
        mCanvas.drawBitmap(backgroundBitmap, m, mBitmapPaint);

    }

}
