/*
 * Loads remote images into ImageViews with Glide and builds image URLs from the base URL
 * configured in AppPreferences. Each load pairs a thumbnail request, sized to an eighth of the
 * screen's shortest side, with a full request whose URL is built at load time for the view's
 * actual width. Both requests report to an optional ImageLoadCallback through listeners that leave
 * Glide's default handling in place. It also extracts a Palette from an image through
 * PaletteBitmapTarget.
 */
package com.velretro.manoto.data.local;

import timber.log.Timber;
import android.content.Context;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.velretro.manoto.R;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.UiUtils;

/**
 * Loads images into ImageViews
 */
public class ImageLoader {

    private final AppPreferences serverConfig;

    public ImageLoader(AppPreferences serverConfig) {
        this.serverConfig = serverConfig;
    }

    /**
     * A given remoteUrl is used as is for the thumbnail; otherwise the URL is built from path, and
     * a null result from a blank path skips the load entirely. The full-size request always starts
     * from path.
     */
    public void loadImage(String path, String remoteUrl, ImageView view, ImageLoadCallback listener) {
        Context context = view.getContext();
        if (remoteUrl == null) {
            remoteUrl = resolveImageUrl(context, path);
        }
        if (remoteUrl == null) {
            Timber.w("Blank image url - ignoring load request");
            return;
        }

        com.bumptech.glide.DrawableTypeRequest<String> thumbnailRequest = Glide.with(context)
                .load(remoteUrl);

        thumbnailRequest.listener(new ThumbnailRequestListener("thumbnail", listener));

        // The raw path is wrapped so FixedSizeKeyFactory can build the URL once Glide knows the
        // target width.
        FixedSizeModel fixedSizeData = new FixedSizeModel(path);

        com.bumptech.glide.DrawableTypeRequest<FixedSizeModel> fullRequest =
                Glide.with(context)
                        .using(new FixedSizeKeyFactory(context))
                        .load(fixedSizeData);

        fullRequest.dontAnimate();
        fullRequest.listener(new FullSizeRequestListener("fullsize", listener));
        fullRequest.placeholder(R.drawable.placeholder_shows);
        // The thumbnail can show before the full image, and the placeholder covers the time before
        // either arrives.
        fullRequest.thumbnail(thumbnailRequest);
        fullRequest.into(view);
    }

    /**
     * For example, a shortest side of 1080 px gives 135, which buildImageUrl turns into
     * ?w=135&fit=max.
     */
    private String resolveImageUrl(Context context, String origUrl) {
        int shortestSide = UiUtils.getShortestScreenSide(context);
        int maxDim = shortestSide / 8;
        return buildImageUrl(origUrl, maxDim);
    }

    /**
     * Loads the file as a Bitmap and hands it to PaletteBitmapTarget, which calls paletteCallback
     * only if palette generation succeeds.
     */
    public static void loadPalette(Context context, String filePath, PaletteCallback paletteCallback) {
        Glide.with(context).load(filePath)
                .asBitmap()
                .into(new PaletteBitmapTarget(paletteCallback));
    }

    public interface PaletteCallback {
        void onPaletteReady(Palette p);
    }

    /**
     * Blank input gives null, and anything starting with http is returned unchanged. A relative
     * path loses every /Images/ segment and gets the configured base prefixed, with a positive
     * width capped at 720. For example, /Images/shows/a.jpg with 1000 gives the base plus
     * /shows/a.jpg?w=720&fit=max, and with 0 it gives the base plus /shows/a.jpg.
     */
    public String buildImageUrl(String origUrl, int requestedMaxdim) {
        String imageUrl = null;
        if (!AppUtils.isBlank(origUrl)) {
            if (!origUrl.startsWith("http")) {
                origUrl = origUrl.replace("/Images/", "/");
                if (requestedMaxdim > 0) {
                    int serverSupplyImageSize = Math.min(requestedMaxdim, 720);
                    imageUrl = serverConfig.getImageUrl() + origUrl + "?w=" + serverSupplyImageSize + "&fit=max";
                } else {
                    imageUrl = serverConfig.getImageUrl() + origUrl;
                }
            } else {
                imageUrl = origUrl;
            }
        }
        return imageUrl;
    }

    public interface ImageLoadCallback {

        void onLoaded(String remoteUrl, boolean isThumbnail);

        void onError(Exception e);
    }

    /**
     * Listener shared by both requests. The label decides whether onLoaded reports a thumbnail, so
     * it must be exactly thumbnail for the thumbnail request.
     */
    abstract static class BaseImageRequestListener<M> implements com.bumptech.glide.request.RequestListener<M, com.bumptech.glide.load.resource.drawable.GlideDrawable> {

        String label;
        ImageLoadCallback callback;

        BaseImageRequestListener(String label, ImageLoadCallback callback) {
            this.label = label;
            this.callback = callback;
        }

        private boolean isThumbnail() {
            return label.equals("thumbnail");
        }

        protected abstract String urlFor(M m);

        @Override
        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, M model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            if (callback != null) {
                callback.onLoaded(urlFor(model), isThumbnail());
            }
            // Returning false lets Glide put the image into the target as usual.
            return false;
        }

        @Override
        public boolean onException(Exception e, M model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
            if (callback != null) {
                callback.onError(e);
            }
            Timber.w(e, "%s: onException(%s)", label, model);
            // Returning false lets Glide apply its normal error handling after the callback and
            // the log.
            return false;
        }
    }

    private static class ThumbnailRequestListener extends BaseImageRequestListener<String> {
        ThumbnailRequestListener(String label, ImageLoadCallback callback) {
            super(label, callback);
        }

        @Override
        protected String urlFor(String url) {
            return passThrough(url);
        }

        protected String passThrough(String url) {
            return url;
        }
    }

    private static class FullSizeRequestListener extends BaseImageRequestListener<FixedSizeModel> {
        FullSizeRequestListener(String label, ImageLoadCallback callback) {
            super(label, callback);
        }

        @Override
        protected String urlFor(FixedSizeModel remoteModel) {
            // Reports resolvedUrl, which FixedSizeKeyFactory set when it built the URL for this
            // load.
            return remoteModel.getUrl();
        }
    }


    /**
     * Glide asks this loader for a URL with the target width and height; only the width is passed
     * on as the size limit.
     */
    private static class FixedSizeKeyFactory extends com.bumptech.glide.load.model.stream.BaseGlideUrlLoader<FixedSizeModel> {
        FixedSizeKeyFactory(Context context) {
            super(context);
        }

        @Override
        protected String getUrl(FixedSizeModel remoteModel, int width, int height) {
            return remoteModel.resolveUrl(width);
        }
    }

    /**
     * An inner class so resolveUrl can use the enclosing loader's buildImageUrl and its configured
     * base URL. resolvedUrl stays null until resolveUrl runs.
     */
    private class FixedSizeModel {

        String rawUrl;
        String resolvedUrl;

        String resolveUrl(int width) {
            resolvedUrl = buildImageUrl(rawUrl, width);
            return resolvedUrl;
        }

        @Override
        public String toString() {
            return "FixedSizeDataModel: " + resolvedUrl;
        }

        private FixedSizeModel(String origUrl) {
            this.rawUrl = origUrl;
        }
        String getUrl() {
            return resolvedUrl;
        }
    }
}
