package com.velretro.manoto.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velretro.manoto.ManotoApplication;
import com.velretro.manoto.data.local.ImageLoader;

/**
 * Image view for video thumbnails: keeps a 16:9 shape unless its height is fixed by the layout,
 * and loads images through the app's ImageLoader, remembering the URL that was actually loaded.
 */
public class AspectRatioImageView extends ImageView {

    /**
     * Height over width: a 320px-wide view measures 180px high.
     */
    private static final float ASPECT_RATIO = 9f / 16f;

    /**
     * Set by AspectRatioImageViewMembersInjector when the view is created.
     */
    ImageLoader imageLoader;

    /**
     * The last URL reported as loaded, written by ImageCallbackForwarder; null until a load
     * succeeds.
     */
    String resolvedUrl;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout editor has no application component, so injection is skipped there and
        // imageLoader stays null.
        if (!isInEditMode()) {
            ManotoApplication.from(context).getComponent().inject(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An EXACTLY height from the layout is kept; any other mode lets the measured width set
        // the height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width * ASPECT_RATIO));
        }
    }

    public void loadImage(String path) {
        loadImage(path, null);
    }

    public void loadImage(String path, ImageLoader.ImageLoadCallback callback) {
        // No transition URL here. The forwarder gets the path and the caller's callback, which may
        // be null.
        imageLoader.loadImage(path, null, this, new ImageCallbackForwarder(this, callback, path));
    }

    /**
     * The transition URL (the image already shown by the previous screen) is loaded first, so the
     * shared element has a picture at once; the full image for the path follows.
     */
    public void loadImageWithTransition(String path, String transitionUrl, ImageLoader.ImageLoadCallback callback) {
        imageLoader.loadImage(path, transitionUrl, this, new ImageCallbackForwarder(this, callback, path));
    }

    /**
     * Callers read this at click time to pass the shown image on to the next screen.
     */
    public String getImageUrl() {
        return resolvedUrl;
    }
}
