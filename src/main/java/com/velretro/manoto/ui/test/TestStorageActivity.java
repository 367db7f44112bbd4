/*
 * Diagnostic screen that builds one text report about external storage and shows it in a single
 * TextView. It lists the two storage permissions, the storage state and the standard directories.
 * It then probes three fixed mount paths and finally looks for a card by scanning /storage. A
 * helper formats each entry and ends it with a blank line, except for the null case in
 * formatFileLine.
 */
package com.velretro.manoto.ui.test;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.velretro.manoto.R;
import com.velretro.manoto.util.IntentFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TestStorageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_storage);
        TextView text = (TextView) findViewById(R.id.text);
        StringBuilder builder = new StringBuilder();
        // Each permission shows as true only when checkSelfPermission returns PERMISSION_GRANTED,
        // so a denied permission shows as false.
        builder.append(formatLine("WRITE_EXTERNAL_STORAGE", ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED));
        builder.append(formatLine("READ_EXTERNAL_STORAGE", ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED));
        builder.append(formatLine("isExternalStorageRemovable", Environment.isExternalStorageRemovable()));
        builder.append(formatLine("getExternalStorageState", Environment.getExternalStorageState()));
        builder.append(formatFileLine("getExternalStorageDirectory", Environment.getExternalStorageDirectory()));
        builder.append(formatFileLine("getRootDirectory", Environment.getRootDirectory()));
        builder.append(formatFileLine("DIRECTORY_MOVIES", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)));
        builder.append(formatFileLine("DIRECTORY_DCIM", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)));

        // These paths may not exist on a given device, because File only wraps the string; canRead
        // and canWrite then report false rather than throwing.
        builder.append(formatPathInfo("/sdcard"));
        builder.append(formatPathInfo("/mnt/sdcard"));
        builder.append(formatPathInfo("/storage/sdcard0"));

        File sdCard = findExternalSdCard();
        builder.append(formatFileLine("SD Root", sdCard));
        // The card's Movies folder is listed only when a card entry was found.
        if (sdCard != null) {
            builder.append(formatFileLine("SD/Movies", new File(findExternalSdCard(), "Movies")));
        }

        text.setText(builder.toString());
    }

    /**
     * A null file gives just "name: null" with no trailing blank lines; otherwise the path,
     * existence and access flags follow.
     */
    private CharSequence formatFileLine(String name, File file) {
        if (file == null) {
            return name + ": null";
        }
        return name + ": " + file + " \nexists:" + file.exists() + " readable:" + file.canRead() +
                ", writeable:" + file.canWrite() + "\n\n";
    }

    private CharSequence formatPathInfo(String path) {
        File file = new File(path);
        String text = path + ": " + file + " readable:" + file.canRead() + ", writeable:" + file.canWrite();
        // The File overload of isExternalStorageRemovable is only called from Lollipop on, so
        // older devices skip it. If the call throws, "(Failed)" is written into the text so the
        // report still completes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                text += ", isRemovable:";
                text += Environment.isExternalStorageRemovable(file);
            } catch (Exception ex) {
                text += "(Failed)";
                ex.printStackTrace();
            }
        }
        return text + "\n\n";
    }

    private CharSequence formatLine(String label, Object value) {
        return label + ": " + value + "\n\n";
    }

    /**
     * Returns the first /storage entry whose name is not in the ignore list, so with entries
     * "emulated", "self" and "XYZ" it returns /storage/XYZ. The result is null when listFiles
     * cannot list /storage, and also when every entry is ignored. Which entry counts as first
     * follows the order listFiles returns, which is not sorted.
     */
    private static File findExternalSdCard() {
        File file = new File("/storage");
        File[] files = file.listFiles();
        timber.log.Timber.d("Got files: %s", IntentFormatter.format(files));
        if (files == null) {
            return null;
        }
        List<String> ignore = new ArrayList<>();
        ignore.add("Private");
        ignore.add("emulated");
        ignore.add("enc_emulated");
        ignore.add("self");
        for (int i = 0; i < files.length; i++) {
            file = files[i];
            if (!ignore.contains(file.getName())) {
                return file;
            }
        }
        return null;
    }
}
