/*
 * Finds document files on shared storage and lists single folders for a file picker, flagging
 * those that already match a stored book. scan walks from the external storage root through
 * scanDir, keeping entries that pass isBookFile. markImported then checks the results against
 * LocalBookDb, and the callback receives the list. cancel sets a volatile flag that scanDir checks
 * for each directory and entry. A cancelled walk still runs markImported and delivers the partial
 * results. listDirectory returns one level with folders first, and the permission helpers switch
 * on the Android version.
 */
package com.zenmeria.erguo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenmeria.erguo.db.LocalBookDb;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocalFileScanner {
    public static final int SORT_BY_TIME = 0;
    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_SIZE = 2;

    /**
     * isBookFile compares these against the lower-cased end of the name, so "Book.PDF" matches.
     */
    public static final String[] DOC_EXTENSIONS = {".txt", ".epub", ".docx", ".doc", ".pdf"};
    /**
     * Matched by isExcludedPath as "/" plus the entry anywhere in the absolute path, so any folder
     * whose name starts with an entry, such as "DCIM2", is also skipped.
     */
    public static final String[] EXCLUDED_DIRS = {"Android/data", "Android/obb", ".thumbnails", "DCIM", "Pictures", "Movies", "Music", "Ringtones", "Alarms", "Notifications", "MIUI/Gallery", "tencent/MicroMsg/Cache"};
    /**
     * Both bounds are inclusive: 2048 to 62914560 bytes.
     */
    public static final long MIN_FILE_SIZE = 2L * 1024L;
    public static final long MAX_FILE_SIZE = 60L * 1024L * 1024L;
    /**
     * The root is depth 0, so folders up to 12 levels below it are read and depth 13 returns at
     * once.
     */
    public static final int MAX_SCAN_DEPTH = 12;

    /**
     * Volatile so that a cancel from another thread is seen by the scanning thread.
     */
    public volatile boolean cancelled = false;

    /**
     * For folders, size stays 0 and childCount is set; imported is set only by markImported.
     */
    public static class Item {
        public String name = "";
        public File file;
        public long size;
        public long lastModified;
        public boolean isDirectory;
        public int childCount;
        public boolean selected;
        public boolean imported;

        /**
         * dot > 0 leaves a leading-dot name such as ".txt" with no extension; "Book.TXT" gives
         * ".txt".
         */
        public String getExtension() {
            String lower = name.toLowerCase();
            int dot = lower.lastIndexOf('.');
            return dot > 0 ? lower.substring(dot) : "";
        }
    }

    /**
     * onProgress fires once per readable directory before its entries, with the count found so
     * far; onScanned fires once, on the thread that called scan.
     */
    public interface Callback {
        void onProgress(String currentPath, int found);
        void onScanned(List<Item> results);
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Blocks until the whole walk and the database check finish.
     */
    public void scan(Context context, final Callback callback) {
        // Reset so the same scanner can run again, which means a cancel issued before scan starts
        // has no effect.
        cancelled = false;
        final List<Item> results = new ArrayList<>();
        File root = null;
        try {
            root = Environment.getExternalStorageDirectory();
        } catch (Throwable ignored) {
        }
        // An unavailable root still reports an empty list, so callers always get onScanned.
        if(root == null || !root.exists()) {
            if(callback != null) callback.onScanned(results);
            return;
        }

        scanDir(root, 0, results, callback);
        markImported(context, results);

        if(callback != null) callback.onScanned(results);
    }

    public final void scanDir(File dir, int depth, List<Item> results, Callback callback) {
        // isExcludedPath also rejects hidden folder names, including the starting directory.
        if(cancelled || dir == null || depth > MAX_SCAN_DEPTH || isExcludedPath(dir)) return;

        File[] files;
        try {
            files = dir.listFiles();
        } catch (Throwable error) {
            return;
        }
        // listFiles gives null for an unreadable path or a non-directory.
        if(files == null) return;

        if(callback != null) callback.onProgress(dir.getAbsolutePath(), results.size());

        for(File file : files) {
            if(cancelled) return;
            if(file == null) continue;
            // Errors are caught per entry, so one unreadable file does not stop the walk.
            try {
                if(file.isDirectory()) {
                    if(!file.getName().startsWith(".")) {
                        scanDir(file, depth + 1, results, callback);
                    }
                } else if(isBookFile(file)) {
                    results.add(toItem(file));
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Unlike scanDir, this ignores EXCLUDED_DIRS and depth and reads one level only; hidden
     * entries are still dropped.
     */
    public static List<Item> listDirectory(Context context, File directory) {
        List<Item> items = new ArrayList<>();
        if(directory == null) return items;

        File[] files;
        try {
            files = directory.listFiles();
        } catch (Throwable error) {
            return items;
        }
        if(files == null) return items;

        for(File file : files) {
            if(file == null || file.getName().startsWith(".")) continue;
            try {
                if(file.isDirectory()) {
                    Item item = new Item();
                    item.name = file.getName();
                    item.file = file;
                    item.isDirectory = true;
                    item.lastModified = file.lastModified();
                    // Counts every child, including hidden and non-book files.
                    String[] children = file.list();
                    item.childCount = children == null ? 0 : children.length;
                    items.add(item);
                } else if(isBookFile(file)) {
                    items.add(toItem(file));
                }
            } catch (Throwable ignored) {
            }
        }
        // Folders come first, then names compare case-insensitively.
        Collections.sort(items, new Comparator<Item>() {
            @Override
            public int compare(Item left, Item right) {
                if(left.isDirectory != right.isDirectory) {
                    return left.isDirectory ? -1 : 1;
                }
                return left.name.compareToIgnoreCase(right.name);
            }
        });
        markImported(context, items);
        return items;
    }

    /**
     * Folders stay ahead of files for every sort type. Name sorts ascending, while size and time
     * sort largest or newest first. Any other value falls through to time, e.g. 2 KB then 5 KB
     * becomes 5 KB, 2 KB under SORT_BY_SIZE.
     */
    public static void sortItems(List<Item> items, final int sortType) {
        if(items == null) return;
        Collections.sort(items, new Comparator<Item>() {
            @Override
            public int compare(Item left, Item right) {
                if(left.isDirectory != right.isDirectory) {
                    return left.isDirectory ? -1 : 1;
                }
                if(sortType == SORT_BY_NAME) {
                    return left.name.compareToIgnoreCase(right.name);
                }
                if(sortType == SORT_BY_SIZE) {
                    return Long.compare(right.size, left.size);
                }
                return Long.compare(right.lastModified, left.lastModified);
            }
        });
    }

    /**
     * Any value other than name or size gets the time label, matching the fallback in sortItems.
     */
    public static String getSortLabel(int sortType) {
        if(sortType == SORT_BY_NAME) return "按文件名称排序";
        if(sortType == SORT_BY_SIZE) return "按文件大小排序";
        return "按时间倒序排序";
    }

    public static boolean hasStoragePermission(Context context) {
        // From Android 11 only all-files access counts; a failure reports no permission.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                return Environment.isExternalStorageManager();
            } catch (Throwable ignored) {
                return false;
            }
        }
        try {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        if(activity == null) return;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // Opens this app's own all-files settings page, or falls back to the general list
                // if that intent cannot start. The outcome is only visible by calling
                // hasStoragePermission again.
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, requestCode);
            } catch (Throwable ignored) {
                try {
                    activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), requestCode);
                } catch (Throwable ignored2) {
                }
            }
        } else {
            // Below Android 11 the answer arrives in the activity's onRequestPermissionsResult
            // with requestCode.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
    }

    /**
     * The name check comes before length, so files with other extensions are never sized. A 1 KB
     * ".txt" fails on MIN_FILE_SIZE.
     */
    public static boolean isBookFile(File file) {
        String name = file.getName().toLowerCase();
        boolean ok = false;
        for(String extension : DOC_EXTENSIONS) {
            if(name.endsWith(extension)) {
                ok = true;
                break;
            }
        }
        if(!ok) return false;
        long size = file.length();
        return size >= MIN_FILE_SIZE && size <= MAX_FILE_SIZE;
    }

    public static boolean isExcludedPath(File dir) {
        // Normalises separators so the "/" patterns match.
        String path = dir.getAbsolutePath().replace('\\', '/');
        for(String excluded : EXCLUDED_DIRS) {
            if(path.contains("/" + excluded)) {
                return true;
            }
        }
        return dir.getName().startsWith(".");
    }

    public static Item toItem(File file) {
        Item item = new Item();
        item.file = file;
        item.name = file.getName();
        item.size = file.length();
        item.lastModified = file.lastModified();
        return item;
    }

    /**
     * Matches on the name without extension plus the exact byte size: "Novel.epub" of 120000 bytes
     * matches a stored book named "Novel" with size 120000. The database is read once and compared
     * against every file. Any failure leaves the remaining flags false.
     */
    public static void markImported(Context context, List<Item> items) {
        if(context == null || items == null || items.isEmpty()) return;
        try {
            List<LocalBookDb.Book> books = LocalBookDb.getInstance(context).getAllBooks();
            for(Item item : items) {
                if(item.isDirectory) continue;
                String title = stripExtension(item.name);
                for(LocalBookDb.Book book : books) {
                    if(book.size == item.size && title.equals(book.name)) {
                        item.imported = true;
                        break;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 1572864 gives "1.5M", 1536 gives "1K", and 500 is raised to "1K" by max.
     */
    public static String formatSize(long size) {
        if(size >= 1024L * 1024L) {
            return String.format(Locale.US, "%.1fM", size / 1024f / 1024f);
        }
        return Math.max(1L, size / 1024L) + "K";
    }

    public static String formatDate(long time) {
        try {
            // A new formatter per call means no instance is shared between threads; the date uses
            // the device time zone.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * dot > 0 keeps leading-dot names whole, and only the last extension goes: "a.b.txt" gives
     * "a.b".
     */
    public static String stripExtension(String name) {
        if(TextUtils.isEmpty(name)) return "";
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
