/*
 * Chooses where downloaded videos go, makes them visible to the media scanner and formats byte
 * counts for display. The download directory is remembered under one preference key: the first
 * lookup stores the public Movies directory, and later lookups return that saved path.
 * scanVideoInGallery reads the same directory so it is included in the scan.
 */
package com.velretro.manoto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.velretro.manoto.data.local.AppPreferences;

import timber.log.Timber;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

public class MediaStorageUtils {

    /** Returns the saved download directory, or saves and returns the public movies directory if none is set. */
    public static File getDownloadDirectory(Context context) {
        SharedPreferences sharedPreferences = AppPreferences.getDefaultPreferences(context);
        File outputDir;
        String savedDirectory = sharedPreferences.getString("MediaDirectory", null);
        // A blank or missing value counts as unset.
        if (!AppUtils.isBlank(savedDirectory)) {
            Timber.d("Returning current download dir: %s", savedDirectory);
            outputDir = new File(savedDirectory);
        } else {
            outputDir = getExternalMoviesDir(context);
            // Saving the path fixes the choice, so later calls keep returning it even if external
            // storage changes.
            sharedPreferences.edit()
                    .putString("MediaDirectory", outputDir.getAbsolutePath())
                    .apply();
            Timber.d("Returning (new) current download dir: %s", outputDir);
        }
        return outputDir;
    }

    private static File getExternalMoviesDir(Context context) {
        Timber.d("External storage state: %s, dir:%s", Environment.getExternalStorageState(), Environment.getExternalStorageDirectory());
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    }

    public static void scanVideoInGallery(Context context, File newFile) {
        //Try to get the download folder path and then refresh the folder in order to show the downloaded video in gallery
        Timber.i("notifyNewVideoInGallery");

        // Scans the file, its parent, its grandparent and the download directory. The callback
        // only logs each scanned path and its content URI.
        MediaScannerConnection.scanFile(context,
                new String[]{ //the MediaScanner will iterate these paths,
                        newFile.toString(),
                        newFile.getParent(),
                        newFile.getParentFile().getParent(),
                        getDownloadDirectory(context).toString()
                },
                null,
                (path, uri) -> Timber.i("Scanned path(%s) uri(%s)", path, uri));
    }

    public static String formatBytes(long size) {
        return formatBytes(size, 0);
    }

    /**
     * Uses binary 1024 steps and English digit grouping. GB always shows at least 2 decimals, MB
     * shows the requested count, and kB and bytes show none. For example 3,000,000,000 gives
     * "2.79GB", 5,000,000 with decimals 0 gives "5MB", and 1000 gives "1,000b". Negative sizes
     * give "--".
     */
    public static String formatBytes(long size, int decimals) {
        String hrSize = null;
        if (size >= 0) {
            double k = size / 1024.0;

            NumberFormat format = NumberFormat.getInstance(Locale.ENGLISH);
            if (k >= 1024 * 1024) {
                format.setMaximumFractionDigits(Math.max(decimals, 2));
                hrSize = format.format((float) k / (1024 * 1024)) + "GB";
            } else if (k >= 1024) {
                format.setMaximumFractionDigits(decimals);
                hrSize = format.format((float) k / 1024) + "MB";
            } else if (size >= 1024) {
                format.setMaximumFractionDigits(0);
                hrSize = format.format(k) + "kB";
            } else {
                format.setMaximumFractionDigits(0);
                hrSize = format.format(size) + "b";
            }
        }
        return hrSize != null ? hrSize : "--";
    }

    /** Ensure that the specified directory exists, otherwise try to create it. If the directory cannot be created an error is logged. */
    public static void ensureDirectoryExists(File dir) throws IllegalArgumentException {
        if (dir.exists()) {
            Timber.v("Directory exists: %s", dir);
        } else {
            // mkdirs also creates any missing parents. A failure is only logged, so callers cannot
            // assume the directory exists afterwards.
            boolean success = dir.mkdirs();
            if (success) {
                Timber.v("Created directory: %s", dir);
            } else {
                Timber.e("Unable to create directory: %s", dir);
            }
        }
    }

}
