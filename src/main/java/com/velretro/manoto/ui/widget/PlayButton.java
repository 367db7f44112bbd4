/*
 * Draws a round button made of three parts: a filled disc in fabColour (or the accent colour), an
 * icon chosen from an int state, and a white ring arc whose sweep grows with progress from 0 to
 * 100. The ring shows only while the spinning progressBar is hidden. initViews inflates the layout
 * and binds the views through ButterKnife, and the paints are sized from the width on the first
 * draw.
 */
package com.velretro.manoto.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.util.UiUtils;

public class PlayButton extends RelativeLayout {
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    Paint ringPaint;
    Paint fillPaint;
    boolean showProgress;
    RectF arcBounds;
    /**
     * Zero marks the paints as not yet built; onDraw builds them on its first pass, once the width
     * is known.
     */
    float strokeWidth;
    Integer fabColour;
    int progress = -2;
    int state = 0;

    public PlayButton(Context context) {
        super(context);
        initViews();
    }

    private void initPaints() {
        ringPaint = new Paint();
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        // The ring width is 8% of the view width, for example 8 px on a 100 px button. Before
        // layout the width is 0, so onDraw rebuilds the paints later.
        strokeWidth = (float) (getWidth() * 0.08);
        ringPaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setColor(fabColour != null ? fabColour : getResources().getColor(R.color.accent));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        arcBounds = new RectF();
    }

    /**
     * Maps 0 to 100 onto degrees, so 25 gives 90; negative values give 0, and values above 100 are
     * not capped.
     */
    private float getProgressAngle() {
        if (progress < 0) {
            return 0;
        }
        return ((float) progress / 100) * 360;
    }

    protected void initViews() {
        inflate(this.getContext(), R.layout.play_button, this);
        ButterKnife.bind(this);
        setProgress(0);
        setProgressVisible(false, false);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        // A ViewGroup skips onDraw by default; this turns drawing back on so the disc and ring
        // appear.
        setWillNotDraw(false);
    }

    public ImageView getIcon() {
        return icon;
    }

    public int getProgress() {
        return progress;
    }

    public View getProgressBar() {
        return progressBar;
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strokeWidth == 0) {
            initPaints();
        }
        // For a 100 px canvas with an 8 px stroke, diameter becomes 50 - 4 = 46, so the disc is
        // centred at 50, 50 with a radius of 46 - 0.5 = 45.5.
        float diameter = canvas.getWidth() / 2;
        diameter = diameter - (strokeWidth / 2);
        canvas.drawCircle(diameter + strokeWidth / 2, diameter + strokeWidth / 2, diameter - strokeWidth / 4 / 4, fillPaint);

        // The ring is drawn only while the spinner is hidden or fully faded out, so the two never
        // show together.
        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() == 0f) {
            // The arc is inset by 1.1 strokes, 8.8 px in that example, so the ring sits inside the
            // disc's edge.
            float strokeOffset = strokeWidth + (strokeWidth * 0.1f);
            arcBounds.set(strokeOffset, strokeOffset, getWidth() - strokeOffset, getHeight() - strokeOffset);

            canvas.drawArc(arcBounds, 270, getProgressAngle(), false, ringPaint); //-90 is top
        }
    }

    public void setFabColour(int fabColour) {
        applyFabColour(fabColour, true);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }

    /**
     * Icons: 2 shows pause, 3 shows wait, 1, 4 and 5 show download, and any other value shows
     * play; repeating the current value changes nothing.
     */
    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            if (this.state == 2) {
                this.icon.setImageResource(R.drawable.ic_pause_24dp);
            } else if (this.state == 3) {
                this.icon.setImageResource(R.drawable.ic_wait_24dp);
            } else if (this.state == 1 || this.state == 4 || this.state == 5) {
                this.icon.setImageResource(R.drawable.ic_file_download_18dp);
            } else {
                this.icon.setImageResource(R.drawable.ic_play_arrow_24dp);
            }
        }
    }

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void applyFabColour(int fabColour, boolean fadeChange) {
        if (fadeChange) {
            // Scales alpha to 80%, so an opaque 255 becomes 204; the paints are rebuilt so the new
            // colour draws on the next frame.
            this.fabColour = blendAlpha(fabColour, 0.8f);
        } else {
            this.fabColour = fabColour;
        }
        initPaints();
        invalidate();
    }

    /**
     * invalidate triggers a redraw, so the ring hides or shows along with the spinner.
     */
    public void setProgressVisible(boolean progressVisible, boolean fade) {
        this.showProgress = progressVisible;
        if (progressVisible) {
            if (fade) {
                UiUtils.fadeView(true, progressBar);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (fade) {
                UiUtils.fadeView(false, progressBar);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
        this.invalidate();
    }

    /**
     * Keeps red, green and blue and scales only alpha, with rounding, so 0.5 applied to 255 gives
     * 128.
     */
    public int blendAlpha(int color, float alpha) {
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color),
                Color.green(color), Color.blue(color));
    }
}
