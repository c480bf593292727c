package com.calrezo.android.utils;

import java.text.DecimalFormat;

/**
 * Renders byte counts as text with two decimals in the largest fitting unit.
 */
public class FileUtils {

    /**
     * 字节数转为 B、KB、MB、GB
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Boundaries use 1024 steps: 1023 gives "1023B", 1024 gives "1.00KB", and 1536 gives
        // "1.50KB"; negative sizes also fall into this branch.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        // Everything from 1024^3 bytes up is shown in GB, however large.
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
