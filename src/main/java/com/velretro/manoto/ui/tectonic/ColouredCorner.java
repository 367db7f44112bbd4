/*
 * Draws a filled triangle over the view's top-left half, with corners at the top-left, top-right
 * and bottom-left, but only while the view is selected. The paint and the path are both built
 * lazily on the first draw. onMeasure drops the path so the next draw rebuilds it at the new size.
 */
package com.velretro.manoto.ui.tectonic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.velretro.manoto.R;
import com.velretro.manoto.util.UiUtils;

public class ColouredCorner extends View {
    Paint fillPaint;
    Path cornerPath;

    public ColouredCorner(Context context) {
        this(context, null);
    }

    public ColouredCorner(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fillPaint == null) {
            fillPaint = new Paint();
            // The colour is read only when the paint is first created, on the first draw.
            fillPaint.setColor(UiUtils.getColorFromView(R.color.contestant_bg_sel, this));
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        if (cornerPath == null) {
            cornerPath = new Path();
            cornerPath.setFillType(Path.FillType.EVEN_ODD);
            cornerPath.moveTo(0, 0);
            cornerPath.lineTo(canvas.getWidth(), 0);
            // Sized from the canvas, e.g. a 40x30 canvas gives the corners (0,0), (40,0) and
            // (0,30).
            cornerPath.lineTo(0, canvas.getHeight());
            cornerPath.close();
        }
        // When unselected, nothing is drawn beyond what the base View draws.
        if (isSelected()) {
            // draw a fill
            canvas.drawPath(cornerPath, fillPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // force recreate the path
        cornerPath = null;
    }
}
