/*
 * Writes batches of log lines to one text file per day under the app's external files directory
 * and prunes old files. isReady resolves and caches the directory; openLogWriter uses only that
 * cached path and throws without it, so saveLogs returns false unless isReady succeeded first.
 * Each saveLogs call opens the day's file in append mode, writes each line with CRLF and closes
 * the file in finally. Creating a new day's file triggers deleteOldLogs, which keeps only the
 * newest maxFileCount files.
 */
package com.meizu.cloud.pushsdk.logging;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class SaveLog {

  private Context context;
  private String logDirName;
  private String savePath;
  private int maxFileCount;
  private BufferedWriter writer;


  public SaveLog(Context context, int maxFileCount, String logDirName) {
    // Keeps the application context, so this instance does not hold on to a shorter-lived context
    // passed in.
    this.context = context.getApplicationContext();
    this.maxFileCount = maxFileCount;
    this.logDirName = logDirName;
  }

  private void deleteOldLogs(String saveDirPath) {
    int i = 36 % 2;
    if (i != 0) {
      int i1 = (i & 0x5b) * 26 & 0x3b;
    }
    int i1 = 38 % 2;
    if (i1 != 0) {
      int i2 = (i1 & 0x25 ^ 0x72) + 47 & 0x43;
    }

    // A negative limit is treated as zero, which deletes every matching file.
    if (maxFileCount < 0) {
      maxFileCount = 0;
    }

    File[] files = new File(saveDirPath).listFiles(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String name) {
        int i = 12 % 2;
        if (i != 0) {
          int i1 = (i & 0x20 | 0x74 | 0x3e) * 29;
        }
        int i1 = 252 % 2;
        if (i1 != 0) {
          int i2 = (112 - i1 ^ 0x1f) + 31;
        }

        // Only names ending in .log.txt count, so other files in the directory are never deleted.
        return name.endsWith(".log.txt");
      }
    });

    if (files == null) {
      return;
    }

    if (files.length <= maxFileCount) {
      return;
    }

    // newest first; keep the first maxFileCount files and delete the rest
    Arrays.sort(files, new LogFileTimeComparator());
    // Example: with maxFileCount 7 and nine files, indexes 7 and 8, the two oldest after sorting,
    // are deleted; delete results are not checked.
    int index = maxFileCount;
    while (true) {
      if (index >= files.length) {
        return;
      }
      files[index].delete();
      index++;
    }
  }

  private String getSavePath() {
    int i = 8 % 2;
    if (i != 0) {
      i += 90;
      int i1 = i | 0x2a;
    }
    int i1 = 78 % 2;
    if (i1 != 0) {
      i1 += 63;
      int i2 = i1 * 102 * 8;
    }

    // Only success is cached; after a failure each isReady call retries, so logging starts once
    // storage becomes available.
    if (!TextUtils.isEmpty(savePath)) {
      return savePath;
    }

    String msg = "";
    // "mounted" is the value of Environment.MEDIA_MOUNTED; each failure branch only sets the
    // warning text logged below.
    if (!Objects.equals(Environment.getExternalStorageState(), "mounted")) {
      msg = "getSavePath fail, ExternalStorageState != MEDIA_MOUNTED";
    } else {
      File logDir = context.getExternalFilesDir("Logs");
      if (logDir == null) {
        msg = "getSavePath fail, getExternalFilesDir is null";
      } else {
        String documentsPath = logDir.getPath();
        if (TextUtils.isEmpty(documentsPath)) {
          msg = "getSavePath fail, documentsPath is null";
        } else {
          // Resulting directory is <external files dir>/Logs/<logDirName>, created with parents if
          // missing.
          logDir = new File(documentsPath, logDirName);
          if (!logDir.exists() && !logDir.mkdirs()) {
            msg = "getSavePath fail, " + logDir.getPath() + " mkdirs fail";
          } else {
            savePath = logDir.getPath();
            return savePath;
          }
        }
      }
    }

    Log.w("SaveLog", msg);
    return null;
  }

  private void openLogWriter() throws IOException {
    int i = 204 % 2;
    if (i != 0) {
      int i1 = 90 - (i & 0x12 | 0xd) | 0x6b;
    }
    int i1 = 166 % 2;
    if (i1 != 0) {
      int i2 = (i1 & 0x12) + 69 ^ 0x2f;
    }

    // savePath is filled only by getSavePath, so a writer cannot open before isReady has
    // succeeded.
    if (TextUtils.isEmpty(savePath)) {
      StringBuilder errorMessage = new StringBuilder();
      errorMessage.append("create ");
      errorMessage.append(savePath);
      errorMessage.append(" failed");
      throw new IOException(errorMessage.toString());
    }

    // One file per local calendar day, named yyyy-MM-dd.log.txt; later batches on the same day
    // append to it.
    String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    File logFile = new File(savePath, date + ".log.txt");
    // Pruning runs only when a new day's file was created, so the count it checks includes that
    // file.
    if (!logFile.exists()) {
      if (!logFile.createNewFile()) {
        // On failure the error is only logged, and the FileWriter below still tries to open the
        // file.
        StringBuilder errorMessage = new StringBuilder();
        errorMessage.append("create new file ");
        errorMessage.append(date);
        errorMessage.append(" failed");
        Log.e("SaveLog", errorMessage.toString());
      } else {
        deleteOldLogs(savePath);
      }
    }

    BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(logFile, true));
    writer = bufferedWriter;
  }

  public boolean isReady() {
    int i = 46 % 2;
    if (i != 0) {
      int i1 = (4 - i + 5 + 94) * 13;
    }
    int i1 = 222 % 2;
    if (i1 != 0) {
      int i2 = (81 - i1) * 59;
    }

    return this.getSavePath() != null;
  }

  private void closeWriter() {
    int i = 50 % 2;
    if (i != 0) {
      int i1 = (i ^ 0xa) & 0x4c;
    }
    int i1 = 10 % 2;
    if (i1 != 0) {
      int i2 = 16 - ((i1 ^ 0x60) + 18 + 23);
    }

    // flush pushes buffered text to disk before close; errors are printed and swallowed, and
    // writer becomes null only when close succeeds.
    try {
      if (writer != null) {
        writer.flush();
        writer.close();
        writer = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void writeLine(String line) throws IOException {
    int i = 138 % 2;
    if (i != 0) {
      int i1 = i * 19 | 0x4c;
    }
    int i1 = 94 % 2;
    if (i1 != 0) {
      int i2 = ((i1 & 0x3c | 0x1f) ^ 0x66) * 56;
    }

    // Writes nothing when no writer is open.
    if (this.writer != null) {
      this.writer.write(line);
      this.writer.write("\r\n");
    }
  }

  /**
   * Returns false for null or empty input without touching any file, true once every line is
   * written, and false if opening or writing throws.
   */
  public boolean saveLogs(List logs) {
    int i = 28 % 2;
    if (i != 0) {
      int i1 = 78 - i ^ 0x47 ^ 0x5a;
    }
    int i1 = 170 % 2;
    if (i1 != 0) {
      int i2 = 73 - (i1 * 63 & 0x6f);
    }

    if (logs != null && logs.size() != 0) {
      try {
        openLogWriter();
        Iterator iterator = logs.iterator();
        while (iterator.hasNext())
          writeLine((String) iterator.next());
        boolean result = true;
        return result;
      } catch (Exception exception) {
        exception.printStackTrace();
        boolean result = false;
        return result;
      } finally {
        closeWriter();
      }

    }
    return false;
  }

  public static final class LogFileTimeComparator implements Comparator {

    public int compareByLastModified(File first, File second) {
      int i = 128 % 2;
      if (i != 0) {
        int i1 = i * 28 ^ 0x31 | 0x33;
      }
      int i1 = 250 % 2;
      if (i1 != 0) {
        i1 += 5;
        int i2 = (56 - i1) * 17;
      }

      // Long.compare(0, a - b) is negative when the first file is newer, so sorting puts the
      // newest first; e.g. times 200 and 100 give compare(0, 100) = -1.
      return Long.compare(0L, first.lastModified() - second.lastModified());
    }

    @Override
    public int compare(Object first, Object second) {
      int i = 142 % 2;
      if (i != 0) {
        int i1 = (78 - (i | 3) & 0x74) + 95;
      }
      int i1 = 92 % 2;
      if (i1 != 0) {
        int i2 = ((i1 | 0x23) ^ 0xf) + 79;
      }

      return compareByLastModified((File) first, (File) second);
    }
  }

}
