// Stand-in for the Google Cast framework's MediaMetadata: the type, texts and images of cast media.
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaMetadata {

    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";

    private final int mediaType;
    private final Map<String, String> values = new LinkedHashMap<>();
    private final List<WebImage> images = new ArrayList<>();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Any key is stored here; the Cast library throws IllegalArgumentException for a predefined
     * key of another type.
     */
    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void addImage(WebImage image) {
        images.add(image);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    @Override
    public String toString() {
        return "MediaMetadata(type " + mediaType + ", " + values + ", " + images + ")";
    }
}
