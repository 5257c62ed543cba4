/*
 * Finds writable storage roots and offers static file helpers for hashing, reading bytes or text,
 * and recursive deletion. init stores the Context used by getAppDataDir and by the initStorageDirs
 * fallback. initStorageDirs caches the result of findStorageDirs in storageDirs, which
 * getStoragePaths reads and which stays null until that call. The storage scan walks the entries
 * under /mnt/ and keeps large, readable, writable ones. Its result always contains the primary
 * external storage. The other helpers share no state.
 */
package com.tormevex.base.http;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    public static final File externalStorageDir = Environment.getExternalStorageDirectory();

    public static final String storageLabel = "机身内存";

    public static Context appContext;

    /**
     * getTotalSpace and getUsableSpace need API 9. Entries keep the /mnt/ listing order, and an
     * entry matching the primary storage is replaced by externalStorageDir. If none matched,
     * externalStorageDir is appended at the end, so the list is never empty.
     */
    @TargetApi(9)
    public static List<File> findStorageDirs() {
        List<File> beans = new ArrayList<File>();
        File[] files = new File("/mnt/").listFiles();
        // listFiles returns null when /mnt/ cannot be listed; an empty array then leaves only the
        // appended primary storage.
        if (files == null) {
            files = new File[0];
        }
        long primaryTotalSize = externalStorageDir.getTotalSpace();
        long primaryAvailableSize = externalStorageDir.getUsableSpace();

        boolean addExternalStorage = false;

        for (int i = 0; i < files.length; i++) {
            File f1 = files[i];
            long totalSize = f1.getTotalSpace();

            /**
             * Only readable and writable mount points of at least 2 GB are considered.
             */
            boolean check2 = totalSize >= 2000000000L ;
            if(check2 && f1.canRead() && f1.canWrite()){
                long availableSize = f1.getUsableSpace();
                // a mount point with the same sizes as the primary storage is the primary storage itself
                boolean check1 = primaryTotalSize == totalSize && primaryAvailableSize == availableSize;
                // Example: a mount point whose total and usable bytes both equal the primary's is
                // added as externalStorageDir. One that differs only in usable space is kept as a
                // separate entry.
                if (check1) {
                    beans.add(externalStorageDir);
                    addExternalStorage = true;
                } else {
                    beans.add(f1);
                }
            }
        }
        if (!addExternalStorage){
            beans.add(externalStorageDir);//将机身内存加入到最后
        }
        return beans;
    }

    public static List<File> storageDirs;

    public static interface MoveDataCallback {
        public void onMoveFinished();
    }

    public static void init(Context context) {
        appContext = context;
    }

    public static void initStorageDirs() {
        storageDirs = getStorageDirs();
        if (storageDirs.size() == 0) {
            storageDirs.add(appContext.getDir("", Context.MODE_PRIVATE));
        }
    }

    public static MoveDataCallback moveDataCallback;

    public static File primaryDir;
    public static File secondaryDir;

    /**
     * Before init this is the external storage root. Afterwards it is the parent of the app's
     * internal files directory.
     */
    public static File getAppDataDir() {
        File dir = externalStorageDir;

        if (appContext == null) {
            return dir;
        } else {
            return appContext.getFilesDir().getParentFile();
        }
    }

    /**
     * storageDirs must already be set by initStorageDirs, or this throws NullPointerException;
     * paths come out in list order.
     */
    public static String[] getStoragePaths() {
        String[] paths = new String[storageDirs.size()];
        for (int i = 0; i < storageDirs.size(); i++) {
            paths[i] = storageDirs.get(i).getAbsolutePath();
        }
        return paths;
    }

    public static File getExternalStorageDir() {
        return externalStorageDir;
    }

    public static List<File> getStorageDirs() {
        return findStorageDirs();
    }

    /**
     * Returns lowercase hex MD5, 32 digits with leading zeros kept, or null for a null path or any
     * read error.
     */
    public static String getFileMd5(String path) {
        if (path == null) {
            return null;
        }

        MessageDigest messageDigest = null;
        File file = new File(path);
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            // Only the len bytes actually read are fed to the digest, so a short final chunk does
            // not hash stale buffer contents.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            return null;
        }
        // Signum 1 keeps the number non-negative, and %032x restores leading zeros. For example, a
        // digest starting with byte 0x0a prints as "0a…" instead of losing the zero.
        BigInteger bigInt = new BigInteger(1, messageDigest.digest());
        return String.format("%032x", bigInt);
    }

    public static byte[] readFileBytes(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        try {
            // The buffer is sized from available() and filled by one read; an IOException reaches
            // the caller while finally still closes the stream.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            return buffer;
        } finally {
            fis.close();
        }
    }

    public static String readFileText(String fileName, String charSet) {
        BufferedReader reader = null;
        File file = new File(fileName);
        String str = "";
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charSet));
            StringBuilder sb = new StringBuilder();
            String text = null;
            // readLine strips line endings and each line gets a single \n, so a file without a
            // trailing newline gains one.
            while ((text = reader.readLine()) != null) {
                sb.append(text);
                sb.append("\n");
            }
            str = sb.toString();
            return str;
        } catch (Exception e) {
            Log.w("fileutils", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                Log.w("fileutils", e);
            }
        }
        // Reached after any logged failure, such as a missing file or unknown charSet, so callers
        // cannot tell an error from an empty file.
        return "";
    }

    public static String readFirstLine(String fileName) {
        File file = new File(fileName);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            // An empty file gives null here, the same result as a logged failure.
            return reader.readLine();
        } catch (Exception e) {
            Log.w("fileutils", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                Log.w("fileutils", e);
            }
        }
        return null;
    }

    /**
     * Deletion is depth-first, so children go before their directory; File.delete removes only
     * empty directories. Failed deletes are not reported.
     */
    public static void deleteRecursive(File f) {
        if (!f.exists()) {
            return;
        }
        if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            File[] subFile = f.listFiles();
            // listFiles yields null on an I/O error, and deleting the directory itself is still
            // attempted.
            if (subFile == null || subFile.length == 0) {
                f.delete();
                return;
            }

            for (int i = 0; i < subFile.length; i++) {
                deleteRecursive(subFile[i]);
            }
            f.delete();
        }
    }
}
