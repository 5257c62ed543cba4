/*
 * Gathers small helpers for the statistics code: a package version lookup, a check for Chinese
 * characters, a one-shot preference flag and zip extraction. unzip creates the target folder and
 * rejects any entry whose path resolves outside it. It hands each file entry to copyStreamToFile,
 * which drains the stream's current entry.
 */
package com.tormevex.stat.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StatUtils {

    public static final int BUFFER_SIZE = 4096;

    public static int getAppVersionCode(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info = null;
        try {
            // Looks up the fixed package named here, not the caller's own package; -1 means that
            // package is not installed.
            info = pm.getPackageInfo("com.youdao.dict", 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }

        if (info != null) {
            return info.versionCode;
        }
        return -1;
    }

    public static void copyStreamToFile(ZipInputStream zis, String filePath)
            throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(filePath));
        byte[] buffer = new byte[BUFFER_SIZE];
        int offset = BUFFER_SIZE;
        // ZipInputStream.read returns -1 at the end of the current entry, so only that entry's
        // bytes are written.
        while ((offset = zis.read(buffer)) != -1) {
            bos.write(buffer, 0, offset);
        }
        bos.close();
    }

    public static boolean containsChinese(String key) {
        // Matches CJK unified ideographs from U+4E00 to U+9FA5; find succeeds on one such
        // character anywhere in the key.
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher matcher = pattern.matcher(key);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    public static boolean readAndClearFlag(String keyName, Context ctx) {
        // Defaults to true, so the first call for a key returns true and stores false, and every
        // later call returns false.
        boolean yes = PreferenceManager.getDefaultSharedPreferences(ctx)
                .getBoolean(keyName, true);
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putBoolean(keyName, false).commit();
        return yes;
    }

    public static void unzip(String zipFileName, String extPlace)
            throws IOException {
        File extFile = new File(extPlace);
        if (!extFile.exists()) {
            // mkdir creates only the last folder, so the parent of extPlace must already exist.
            if (!extFile.mkdir()) {
                throw new IOException("cannot make unzip folder!");
            }
        }
        // entries must stay inside the target folder
        String extRoot = extFile.getCanonicalPath();
        // The trailing separator makes the prefix test exact: with root /data/out/, an entry
        // resolving to /data/outer/x fails startsWith and is rejected.
        if (!extRoot.endsWith(File.separator)) {
            extRoot = extRoot + File.separator;
        }
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFileName));
        ZipEntry entry = zis.getNextEntry();
        while (entry != null) {
            String entryName = extPlace + (extPlace.endsWith(File.separator) ? "" : File.separator) + entry.getName();
            if (!new File(entryName).getCanonicalPath().startsWith(extRoot)) {
                zis.close();
                throw new IOException("zip entry outside unzip folder: " + entry.getName());
            }
            if (!entry.isDirectory()) {
                copyStreamToFile(zis, entryName);
            } else {
                // mkdir returns false for a folder that already exists, so a directory entry whose
                // folder is already present throws here.
                if (!new File(entryName).mkdir()) {
                    throw new IOException("cannot make unzip folder!");
                }
            }
            zis.closeEntry();
            entry = zis.getNextEntry();
        }
        zis.close();
    }

}
