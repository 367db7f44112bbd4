package com.velretro.manoto.data.local;

import android.content.Context;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.bumptech.glide.k;
import com.bumptech.glide.request.b.j;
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
     * When no remote URL is given one is built from the path at one eighth of the shortest screen
     * side; nothing loads if that is null too.
     */
    public void loadImage(String path, String remoteUrl, ImageView view, ImageLoadCallback listener) {
        Context context = view.getContext();
        if (remoteUrl == null) {
            remoteUrl = resolveImageUrl(context, path);
        }
        if (remoteUrl == null) {
            h.a.b_2.e("Blank image url - ignoring load request");
            return;
        }

        com.bumptech.glide.f_2<String> thumbnailRequest = k.b(context)
                .a(remoteUrl);

        thumbnailRequest.a_10(new ThumbnailRequestListener("thumbnail", listener));

        // The full request resolves its URL from the target width at load time, with the thumbnail
        // URL requested alongside it.
        FixedSizeModel fixedSizeData = new FixedSizeModel(path);

        com.bumptech.glide.f_2<FixedSizeModel> fullRequest =
                k.b(context)
                        .a(new FixedSizeKeyFactory(context))
                        .a(fixedSizeData);

        fullRequest.c_4();
        fullRequest.a_10(new FullSizeRequestListener("fullsize", listener));
        fullRequest.a_9(R.drawable.placeholder_shows);
        fullRequest.a(thumbnailRequest);
        fullRequest.a(view);
    }

    private String resolveImageUrl(Context context, String origUrl) {
        int shortestSide = UiUtils.getShortestScreenSide(context);
        // For example a 1080 px shortest side asks for 135 px.
        int maxDim = shortestSide / 8;
        return buildImageUrl(origUrl, maxDim);
    }

    public static void loadPalette(Context context, String filePath, PaletteCallback paletteCallback) {
        k.b(context).a(filePath)
                .h()
                .a(new PaletteBitmapTarget(paletteCallback));
    }

    public interface PaletteCallback {
        void onPaletteReady(Palette p);
    }

    /**
     * Relative paths lose "/Images/" and get the configured base URL; for example "/Images/a.jpg"
     * at 900 becomes base + "/a.jpg?w=720&fit=max". Absolute http URLs pass through and blank
     * input gives null.
     */
    public String buildImageUrl(String origUrl, int requestedMaxdim) {
        String imageUrl = null;
        if (!AppUtils.isBlank(origUrl)) {
            if (!origUrl.startsWith("http")) {
                origUrl = origUrl.replace("/Images/", "/");
                if (requestedMaxdim > 0) {
                    // Requested size is capped at 720.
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

    abstract static class BaseImageRequestListener<M> implements com.bumptech.glide.request.c_2<M, com.bumptech.glide.load.c.a.b_2> {

        String label;
        ImageLoadCallback callback;

        BaseImageRequestListener(String label, ImageLoadCallback callback) {
            this.label = label;
            this.callback = callback;
        }

        /**
         * The label string doubles as the thumbnail flag, so it must be exactly "thumbnail".
         */
        private boolean isThumbnail() {
            return label.equals("thumbnail");
        }

        protected abstract String urlFor(M m);

        @Override
        public boolean a(com.bumptech.glide.load.c.a.b_2 resource, M model, j<com.bumptech.glide.load.c.a.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
            if (callback != null) {
                callback.onLoaded(urlFor(model), isThumbnail());
            }
            // Returning false lets Glide go on with its normal handling after the callback.
            return false;
        }

        @Override
        public boolean a(Exception e, M model, j<com.bumptech.glide.load.c.a.b_2> target, boolean isFirstResource) {
            if (callback != null) {
                callback.onError(e);
            }
            h.a.b_2.c(e, "%s: onException(%s)", label, model);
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
            return remoteModel.getUrl();
        }
    }


    private static class FixedSizeKeyFactory extends com.bumptech.glide.load.b.b.a_2<FixedSizeModel> {
        FixedSizeKeyFactory(Context context) {
            super(context);
        }

        @Override
        protected String c(FixedSizeModel remoteModel, int width, int height) {
            return remoteModel.resolveUrl(width);
        }
    }

    private class FixedSizeModel {

        String rawUrl;
        String resolvedUrl;

        /**
         * Records the last resolved URL so the listener and toString report what was actually
         * requested; it is null until Glide resolves it.
         */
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
