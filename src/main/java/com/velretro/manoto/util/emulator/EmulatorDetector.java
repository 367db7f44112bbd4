/*
 * Checks the device for traits of an emulator or analysis setup and returns them as a digit string
 * from buildDetectionCode. The checks look at build properties, marker files and sockets, the
 * start of two proc files, the TCP table read by TcpConnectionChecker, one installed package, the
 * line-1 phone number, and a clipboard token compared with ANDROID_ID. No check keeps state, and
 * several of them catch their own errors and report false.
 */
package com.velretro.manoto.util.emulator;

import timber.log.Timber;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;

/**
 * Runs a set of emulator checks and encodes each result as a 0/1 digit.
 */
public class EmulatorDetector {

    /**
     * Compared case-insensitively with the line-1 number in hasEmulatorPhoneNumber.
     */
    private static final String[] emulatorPhoneNumbers = {
            "15555215554", "15555215556", "15555215558", "15555215560",
            "15555215562", "15555215564", "15555215566", "15555215568",
            "15555215570", "15555215572", "15555215574", "15555215576",
            "15555215578", "15555215580", "15555215582", "15555215584"
    };

    private static final String[] knownDeviceIds = {
            "000000000000000",
            "e21833235b6eef10",
            "012345678912345"
    };

    /**
     * For this list and the two path lists below, only the existence of each path is tested, not
     * its type or contents.
     */
    private static final String[] qemuSockets = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe"
    };

    private static final String[] qemuFiles = {
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace"
    };

    private static final String[] genymotionFiles = {
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd",
    };

    /**
     * Substrings searched for in the first bytes of the proc files read by hasGoldfishCpuInfo.
     */
    private static final String[] hardwareMarkers = {
            "goldfish",
    };

    /**
     * Digit order follows the array: TCP, build props, Genymotion files, ANDROID_ID mismatch,
     * analysis package, phone number, QEMU sockets, goldfish marker, QEMU files. Example: if only
     * build props and QEMU sockets match, the result is "010000100". If any check throws, the
     * builder is still empty, so the result is "" rather than a partial code.
     */
    public static String buildDetectionCode(Context ctx) {
        StringBuilder code = new StringBuilder();
        try {
            // All checks run before anything is appended
            boolean[] checks = {
                    hasSuspiciousTcpConnection(),
                    hasEmulatorBuildProps(ctx),
                    hasGenymotionFiles(),
                    hasAndroidIdMismatch(ctx),
                    hasAppAnalysisInstaller(ctx.getApplicationContext()),
                    hasEmulatorPhoneNumber(ctx),
                    hasQemuSockets(),
                    hasGoldfishCpuInfo(),
                    hasQemuFiles()
            };
            for (boolean check : checks) {
                code.append((check ? 1 : 0));
            }
        } catch (Throwable t) {
            Timber.d(t, "Error checking: %s", t.getMessage());
        }
        return code.toString();
    }

    private static boolean hasGenymotionFiles() {
        for (String fileName : genymotionFiles) {
            if (new File(fileName).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasQemuSockets() {
        for (String socket : qemuSockets) {
            if (new File(socket).exists()) { // check if path exists
                return true;
            }
        }
        return false;
    }

    /**
     * Reads at most 1024 bytes from each file with one read call, so a marker past that point is
     * missed. A read failure is printed, and the search runs on whatever the buffer holds.
     * /proc/tty/drivers is checked before /proc/cpuinfo, and the first hit returns true.
     */
    private static boolean hasGoldfishCpuInfo() {
        File[] fromFiles = {new File("/proc/tty/drivers"), new File("/proc/cpuinfo")};
        for (File file : fromFiles) {
            if (file.exists() && file.canRead()) { // check the file exists and readable
                byte[] buffer = new byte[1024];
                try {
                    FileInputStream inputStream = new FileInputStream(file);
                    inputStream.read(buffer);
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String procFileContent = new String(buffer);
                for (String hardwareName : hardwareMarkers) {
                    if (procFileContent.indexOf(hardwareName) != -1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean hasQemuFiles() {
        for (String qemuDependentPath : qemuFiles) {
            if (new File(qemuDependentPath).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * On API level 23 and above it returns false without reading the number. Any failure, such as
     * a missing permission or no telephony service, is swallowed and reported as false.
     */
    private static boolean hasEmulatorPhoneNumber(Context ctx) {
        if (Build.VERSION.SDK_INT >= 23) {
            return false;
        }
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String phoneNumber = tm.getLine1Number();
            for (String number : emulatorPhoneNumbers) {
                if (number.equalsIgnoreCase(phoneNumber)) {
                    return true;
                }
            }
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * Checks one fixed package name through isPackageInstalled.
     */
    public static boolean hasAppAnalysisInstaller(Context ctx) {
        return isPackageInstalled(ctx, "org.appanalysis");
    }

    /**
     * Looks only at the first item of the primary clip. Text starting with the marker prefix is
     * returned with every occurrence of that marker removed. Any other text, an empty clipboard or
     * an exception gives null.
     */
    private static String getClipboardToken(Context ctx) {
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);

        try {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null) {
                ClipData.Item item = clip.getItemAt(0);
                CharSequence clipboardText = item.getText();
                if (clipboardText != null && clipboardText.toString().startsWith("^q7%h")) {
                    return clipboardText.toString().replace("^q7%h", "");
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * True only when a clipboard token exists, ANDROID_ID is readable and the two differ. A
     * matching token or no token gives false.
     */
    private static boolean hasAndroidIdMismatch(Context ctx) {
        String token = getClipboardToken(ctx);

        String androidId = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        return (token != null && androidId != null && !token.equals(androidId));
    }

    /**
     * compareTo(...) == 0 is exact, case-sensitive equality, so "Generic" would not match
     * "generic". One matching field is enough for true.
     */
    private static boolean hasEmulatorBuildProps(Context ctx) {
        String board = Build.BOARD;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        return board.compareTo("unknown") == 0
                ||
                brand.compareTo("generic") == 0
                ||
                device.compareTo("generic") == 0
                ||
                model.compareTo("sdk") == 0
                ||
                product.compareTo("sdk") == 0
                ||
                hardware.compareTo("goldfish") == 0;
    }

    /**
     * getInstallerPackageName throws IllegalArgumentException for a package that is not installed.
     * Reaching the return therefore means the package exists, even if its installer is null.
     */
    public static boolean isPackageInstalled(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        try {
            pm.getInstallerPackageName(packageName);
            return true;
        } catch (IllegalArgumentException ignored) {
        }
        return false;
    }

    /**
     * Any exception from reading the TCP table is printed and counts as false.
     */
    private static boolean hasSuspiciousTcpConnection() {
        boolean hasSuspiciousConnection = false;
        try {
            hasSuspiciousConnection = TcpConnectionChecker.hasConnectionOnListeningPort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasSuspiciousConnection;
    }
}
