/*
 * Lets the user pick book files on the device and add them to the bookshelf. Files come either
 * from a background scan whose results are cached, or from walking folders under external storage.
 * A single file handed over by another app through VIEW or SEND is read, previewed and imported
 * instead. onCreate wires the views and then takes one path: an intent file URI goes to
 * openExternalBook, otherwise checkStoragePermission leads to startSmartScan. Both modes fill the
 * shared items list that FileAdapter renders, and selection, sorting and importing all work on
 * that list. Slow work runs on plain threads and posts UI updates back through runIfAlive, with
 * one progress field reused by scan, import and file reading.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeria.erguo.db.LocalBookDb;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地导入——从手机找书，挑 TXT/EPUB/DOC/DOCX/PDF 导进书架。
 *
 * 模式有两个：智能导入（扫描找书）、手机目录（翻文件夹）
 */
public class LocalImportActivity extends AppCompatActivity {
    public static final String LOG_TAG = "LocalImportActivity";
    /**
     * Request code passed to LocalFileScanner.requestStoragePermission; both onActivityResult and
     * onRequestPermissionsResult match on it, so any other request is ignored by them.
     */
    public static final int REQ_PMS = 0x1005;

    /**
     * Mode values double as row indexes in the mode list dialog, whose entries are listed in the
     * same order, so onModeClick can compare the clicked position with MODE_SMART directly.
     */
    public static final int MODE_SMART = 0;
    public static final int MODE_BROWSE = 1;

    public TextView modeText;
    public TextView sortText;
    public TextView pathText;
    public TextView countText;
    public TextView emptyText;
    public TextView emptyButton;
    public View pathBar;
    public View emptyView;
    public RecyclerView list;

    /**
     * Reads items directly, so every change to items must be followed by a notify call on the UI
     * thread.
     */
    public FileAdapter adapter;

    /**
     * The list currently shown, in either mode; smart mode copies scannedItems into it and browse
     * mode refills it per folder, so selection flags live on the Item objects rather than in the
     * adapter.
     */
    public final List<LocalFileScanner.Item> items = new ArrayList<>();
    public int mode = MODE_SMART;
    /**
     * Index into the three labels from LocalFileScanner.getSortLabel (0 to 2), as picked in
     * onSortClick and applied again each time scan results are shown.
     */
    public int sortOrder = 0;
    public LocalFileScanner scanner;
    /**
     * One field shared by scanning, importing and external file reading; each flow replaces it
     * with a new dialog and later dismisses whatever it points to, and onDestroy dismisses the
     * last one.
     */
    public AppDialog.Progress progress;

    /** 智能模式的扫描结果缓存——切来切去不用每次重扫 */
    public final List<LocalFileScanner.Item> scannedItems = new ArrayList<>();
    /**
     * Set only after a scan delivers its results; the empty-view retry button clears it to force a
     * fresh scan.
     */
    public boolean scanned = false;

    /** 手机目录模式正在看的文件夹 */
    public File currentDir;

    /**
     * A null context is ignored rather than throwing.
     */
    public static void start(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, LocalImportActivity.class));
    }

    /** 取分享/打开过来的文件——ACTION_VIEW 的 data 或 SEND 的 STREAM */
    public static Uri getIntentUri(Intent intent) {
        // Returns null for null intents, for actions other than VIEW and SEND, and when reading
        // the SEND stream extra throws, so callers need only a null check.
        if (intent == null) return null;
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) return intent.getData();
        if (Intent.ACTION_SEND.equals(action)) {
            try {
                return intent.getParcelableExtra(Intent.EXTRA_STREAM);
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 智能模式：后台扫描，边扫边更新进度，扫完后展示结果
     */
    public final void startSmartScan() {
        // Mode, title and path bar are switched before the cache check, so going back to smart
        // mode from a folder view updates the header even when no rescan happens.
        mode = MODE_SMART;
        modeText.setText("智能导入");
        pathBar.setVisibility(View.GONE);
        hideEmptyView();
        // 已经扫过就直接展示缓存，不用每次切回来都重扫
        if (scanned) {
            showScannedItems();
            return;
        }
        progress = new AppDialog.Progress(this, "正在扫描…");
        progress.show();

        // The scanner is kept in a field so onDestroy can cancel it while the thread is still
        // running.
        scanner = new LocalFileScanner();
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanner.scan(getApplicationContext(), new LocalFileScanner.Callback() {
                    // Starts at zero, so the first progress report always passes the throttle;
                    // later reports arriving within 200 ms of the last shown one are dropped, and
                    // the final count is shown anyway by onScanned.
                    public long lastReport = 0L;

                    @Override
                    public void onProgress(final String path, final int count) {
                        // 最多每 200ms 更新一次进度
                        long now = System.currentTimeMillis();
                        if (now - lastReport < 200) return;
                        lastReport = now;
                        runIfAlive(new Runnable() {
                            @Override
                            public void run() {
                                if (progress != null && progress.isShowing()) {
                                    // Example: count 12 with a 60 character path shows "已找到 12 本"
                                    // and a line made of "…" plus the last 42 characters of the
                                    // path.
                                    progress.setMessage("已找到 " + count + " 本\n"
                                            + truncatePathTail(path));
                                }
                            }
                        });
                    }

                    @Override
                    public void onScanned(final List<LocalFileScanner.Item> res) {
                        runIfAlive(new Runnable() {
                            @Override
                            public void run() {
                                // Results are copied into the cache on the UI thread, so the lists
                                // the adapter reads are never changed from the scan thread.
                                if (progress != null) progress.dismiss();
                                scannedItems.clear();
                                scannedItems.addAll(res);
                                scanned = true;
                                showScannedItems();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /** 手机目录模式：列出一个文件夹，点文件夹进下一层 */
    public final void browseDirectory(File dir) {
        // A null folder leaves mode and list unchanged.
        if (dir == null) return;
        mode = MODE_BROWSE;
        currentDir = dir;
        modeText.setText("手机目录");
        pathBar.setVisibility(View.VISIBLE);
        pathText.setText(dir.getAbsolutePath());
        items.clear();
        // Replaces the whole list, so selections made in the previous folder are dropped when
        // moving to another one.
        items.addAll(LocalFileScanner.listDirectory(this, dir));
        adapter.notifyDataSetChanged();
        updateSelectedCount();
        if (items.isEmpty()) {
            showEmptyView("这个目录是空的", null, null);
        } else {
            hideEmptyView();
        }
    }

    public final void goUp() {
        if (currentDir == null) return;
        // Going up is limited to paths under external storage by a string prefix test. Example:
        // with root /storage/emulated/0, leaving /storage/emulated/0/Books gives that root and is
        // allowed, while leaving the root gives /storage/emulated, which fails the test and shows
        // the toast.
        File parent = currentDir.getParentFile();
        // 根目录就别再往上翻了
        File root = Environment.getExternalStorageDirectory();
        // If the external storage root is null, only a missing parent stops the move.
        if (parent == null || (root != null && !parent.getAbsolutePath().startsWith(root.getAbsolutePath()))) {
            showToast("已经是最上层了");
            return;
        }
        browseDirectory(parent);
    }

    /** 展示智能扫描结果 */
    public final void showScannedItems() {
        items.clear();
        items.addAll(scannedItems);
        // Sorting runs on the copy in items, leaving scannedItems in scan order; the sort is
        // applied again every time the cache is shown.
        LocalFileScanner.sortItems(items, sortOrder);
        adapter.notifyDataSetChanged();
        updateSelectedCount();
        if (items.isEmpty()) {
            // The retry button clears the cache flag first, otherwise startSmartScan would just
            // show the same empty cache again.
            showEmptyView("没有找到可导入的书籍文件", "重新扫描", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scanned = false;
                    startSmartScan();
                }
            });
        } else {
            hideEmptyView();
        }
    }

    public final void checkStoragePermission() {
        if (LocalFileScanner.hasStoragePermission(this)) {
            startSmartScan();
        } else {
            // The empty view keeps a button for reopening the dialog after the user dismisses it
            // with "暂不"; the dialog is also opened right away.
            showEmptyView("需要文件访问权限才能扫描本地书籍", "去开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPermissionDialog();
                }
            });
            showPermissionDialog();
        }
    }

    public final void showPermissionDialog() {
        AppDialog.create(this).setTitle("需要文件访问权限")
                .setMessage("扫描手机里的 TXT / EPUB / DOC / DOCX / PDF 需要「所有文件访问权限」。\n我们只读取书籍文件，不会碰你的照片和其它数据。")
                .setNegativeButton("暂不", null).setPositiveButton("去开启", new AppDialog.OnClick() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        LocalFileScanner.requestStoragePermission(LocalImportActivity.this, REQ_PMS);
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_PMS) return;
        // Permission is checked again rather than trusting resultCode, since the settings screen
        // result does not say whether access was granted.
        if (LocalFileScanner.hasStoragePermission(this)) {
            startSmartScan();
        } else {
            showToast("没有权限，扫描不了");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike onActivityResult, a denial here is not reported to the user.
        if (requestCode == REQ_PMS && LocalFileScanner.hasStoragePermission(this)) {
            startSmartScan();
        }
    }

    public final void onSelectAllClick() {
        // 没选满就全选，已经选满了就全清掉（已导入的不算）
        boolean all = true;
        for (LocalFileScanner.Item item : items) {
            if (item.isDirectory || item.imported) continue;
            if (!item.selected) {
                all = false;
                break;
            }
        }
        for (LocalFileScanner.Item item : items) {
            if (item.isDirectory || item.imported) continue;
            item.selected = !all;
        }
        adapter.notifyDataSetChanged();
        updateSelectedCount();
    }

    public final void onImportClick() {
        // Taken on the UI thread before the worker starts, so the worker loops over a fixed list
        // even if the user changes selections meanwhile.
        final List<LocalFileScanner.Item> selected = getSelectedItems();
        if (selected.isEmpty()) {
            showToast("先选几本书");
            return;
        }
        progress = new AppDialog.Progress(this, "正在导入…");
        progress.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                int ok = 0;
                final List<String> failed = new ArrayList<>();
                for (int i = 0; i < selected.size(); i++) {
                    final LocalFileScanner.Item item = selected.get(i);
                    final int position = i + 1;
                    // Each progress message is posted before that file's import starts, so the
                    // dialog shows the file being worked on, numbered from 1.
                    runIfAlive(new Runnable() {
                        @Override
                        public void run() {
                            if (progress != null && progress.isShowing()) {
                                progress.setMessage("正在导入 " + position + "/" + selected.size()
                                        + "\n" + item.name);
                            }
                        }
                    });
                    LocalBookDb.Book book = null;
                    try {
                        // Any throwable from one file is logged and counted as a failure, so one
                        // bad file does not stop the rest of the loop.
                        book = LocalBookImporter.importFile(getApplicationContext(), item.file);
                    } catch (Throwable e) {
                        Log.w(LOG_TAG, "import " + item.name + " failed: " + e);
                    }
                    if (book == null) {
                        failed.add(item.name);
                    } else {
                        ok++;
                        // The flags are set on the worker thread; the list is only redrawn once,
                        // in the final UI runnable below.
                        item.imported = true;
                        item.selected = false;
                    }
                }
                // The loop counter is not effectively final, so it is copied for use inside the
                // anonymous runnable.
                final int okCount = ok;
                runIfAlive(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) progress.dismiss();
                        adapter.notifyDataSetChanged();
                        updateSelectedCount();
                        if (failed.isEmpty()) {
                            // Only a run with no failures closes the activity on acknowledgement;
                            // with failures the list stays open so the user can retry the
                            // remaining files.
                            AppDialog.create(LocalImportActivity.this).setTitle("导入完成")
                                    .setMessage("已加入书架 " + okCount + " 本").hideNegativeButton()
                                    .setPositiveButton("知道了", new AppDialog.OnClick() {
                                @Override
                                public void onClick(AppDialog dialog) {
                                    finish();
                                }
                            }).show();
                        } else {
                            StringBuilder sb = new StringBuilder();
                            sb.append("成功 ").append(okCount).append(" 本，失败 ").append(failed.size()).append(" 本：\n");
                            // At most three failed names are listed. Example: five failures give a
                            // header "成功 2 本，失败 5 本：", three names and a trailing "…".
                            for (int i = 0; i < Math.min(3, failed.size()); i++) {
                                sb.append(failed.get(i)).append("\n");
                            }
                            if (failed.size() > 3) sb.append("…");
                            AppDialog.create(LocalImportActivity.this).setTitle("导入完成")
                                    .setMessage(sb.toString().trim()).hideNegativeButton()
                                    .setPositiveButton("知道了", null).show();
                        }
                    }
                });
            }
        }).start();
    }

    // ================= 从外部打开文件 =================

    /**
     * 从外部打开的文件：后台读取，读完弹预览
     */
    public final void openExternalBook(final Uri uri) {
        // Unlike smart scan, this path runs without a storage permission check and goes straight
        // to reading the URI.
        progress = new AppDialog.Progress(this, "正在读取文件…");
        progress.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any throwable escaping previewBook becomes a generic failure alert, which
                    // closes the activity when acknowledged.
                    previewBook(uri);
                } catch (Throwable e) {
                    Log.w(LOG_TAG, "prepare crashed: " + e);
                    runIfAlive(new Runnable() {
                        @Override
                        public void run() {
                            if (progress != null) progress.dismiss();
                            showAlert("导入失败", "这个文件读不了");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 读取文件准备预览，在后台线程调；预览弹窗用 runIfAlive 回主线程
     */
    public final void previewBook(final Uri uri) {
        // Blocks the calling thread while the file is read; status and error callbacks come from
        // that work and are posted to the UI thread, and the success callback is not needed
        // because saving happens later from the dialog.
        final LocalBookImporter.Preview preview = LocalBookImporter.prepareImport(
                getApplicationContext(), uri, new LocalBookImporter.Callback() {
                    @Override
                    public void onStatus(final String status) {
                        runIfAlive(new Runnable() {
                            @Override
                            public void run() {
                                if (progress != null && progress.isShowing()) {
                                    progress.setMessage(status);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final String message) {
                        runIfAlive(new Runnable() {
                            @Override
                            public void run() {
                                if (progress != null) progress.dismiss();
                                showAlert("导入失败", message);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(LocalBookDb.Book book) {
                    }
                });
        // A null preview ends here without touching the dialog; dismissing progress and telling
        // the user is left to onError.
        if (preview == null) return;
        // 提取预览文本——失败也不阻塞弹窗
        final String previewText = extractPreviewText(preview);
        runIfAlive(new Runnable() {
            @Override
            public void run() {
                if (progress != null) progress.dismiss();
                // runIfAlive checked this before posting; checking again covers the activity
                // finishing while the runnable waited in the queue.
                if (isFinishing()) return;
                showImportPreview(preview, previewText);
            }
        });
    }

    /**
     * Builds a throwaway Book holding only path, format and charset, which is what
     * readReflowedChapter is given to read the first chapter. No chapters, or any throwable, gives
     * an empty string, which the dialog shows as a placeholder.
     */
    public static String extractPreviewText(LocalBookImporter.Preview preview) {
        try {
            if (preview.chapters.isEmpty()) return "";
            LocalBookDb.Book book = new LocalBookDb.Book();
            book.path = preview.path;
            book.format = preview.format;
            book.charset = preview.charset;
            String content = LocalBookImporter.readReflowedChapter(book, preview.chapters.get(0));
            // 取前面一点：合并空白，限制长度
            String oneLine = content.replaceAll("\\s+", " ").trim();
            // Example: 200 characters of text after whitespace runs are collapsed to single spaces
            // become the first 120 characters plus "…"; 120 or fewer are kept whole.
            if (oneLine.length() > 120) oneLine = oneLine.substring(0, 120) + "…";
            return oneLine;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 预览弹窗：可改书名，看文件信息和正文开头；确认才入库，取消则清理预览。
     */
    public final void showImportPreview(final LocalBookImporter.Preview preview, String previewText) {
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_local_import, null);
        final EditText nameInput = root.findViewById(R.id.li_name);
        TextView infoView = root.findViewById(R.id.li_info);
        TextView warnView = root.findViewById(R.id.li_warn);
        TextView previewView = root.findViewById(R.id.li_preview);

        nameInput.setText(preview.title);
        // Puts the cursor after the suggested title so typing appends to it.
        nameInput.setSelection(preview.title.length());

        StringBuilder info = new StringBuilder();
        info.append("格式  ").append(preview.extension.toUpperCase());
        // extension is what the file was and format is what gets stored. A difference means the
        // content was converted.
        if (!preview.extension.equals(preview.format)) {
            // 原格式和存储格式不同，说明已经转换过
            info.append("（已转为文本）");
        }
        info.append("\n编码  ").append(preview.charset);
        info.append("\n大小  ").append(LocalFileScanner.formatSize(preview.size));
        info.append("\n章节  ").append(preview.chapters.size()).append(" 章");
        infoView.setText(info.toString());

        if (preview.hasNumberedChapters()) {
            warnView.setVisibility(View.VISIBLE);
            warnView.setText("没找到章节标记，已按长度自动分节");
        }

        // An empty preview string is shown as "（没读到正文）" so the section is never blank.
        previewView.setText(TextUtils.isEmpty(previewText) ? "（没读到正文）" : previewText);

        // Each way out of this dialog ends the activity: cancel and dismissal delete the prepared
        // preview file, while confirming stores the book under the edited title and opens the
        // reader.
        AppDialog.create(this).setTitle("导入这本书").setContentView(root)
                .setNegativeButton("取消", new AppDialog.OnClick() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        LocalBookImporter.deletePreviewFile(preview);
                        finish();
                    }
                })
                .setOnCancelListener(new AppDialog.OnClick() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        // 弹窗被取消也按取消处理
                        LocalBookImporter.deletePreviewFile(preview);
                        finish();
                    }
                })
                .setPositiveButton("导入", new AppDialog.OnClick() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        LocalBookDb.Book book = LocalBookImporter.saveFromPreview(
                                getApplicationContext(), preview, nameInput.getText().toString());
                        if (book == null) {
                            showToast("导入失败");
                            finish();
                            return;
                        }
                        LocalBookReaderActivity.launch(LocalImportActivity.this, book.id);
                        finish();
                    }
                }).show();
    }

    public final void showAlert(String title, String message) {
        // Skipped once the activity is going away, since showing a dialog then can fail; any other
        // failure to show it is logged instead of crashing.
        if (isFinishing() || isDestroyed()) return;
        try {
            AppDialog.create(this).setTitle(title).setMessage(message).hideNegativeButton()
                    .setPositiveButton("知道了", new AppDialog.OnClick() {
                        @Override
                        public void onClick(AppDialog dialog) {
                            // Every alert ends the activity when acknowledged, so all read or
                            // import errors from the external-file path leave the screen.
                            finish();
                        }
                    }).show();
        } catch (Throwable e) {
            Log.w(LOG_TAG, "alert failed: " + e.getMessage());
        }
    }

    /**
     * The finishing check happens on the calling thread at post time; runnables that may run later
     * still guard against dismissed dialogs and finishing state on their own.
     */
    public final void runIfAlive(Runnable runnable) {
        if (isFinishing()) return;
        runOnUiThread(runnable);
    }

    public final void onModeClick() {
        AppDialog.createListDialog(this, "切换", Arrays.asList("智能导入", "手机目录"),
                mode, new AppDialog.OnItem() {
                    @Override
                    public void onItemClick(int position, String item) {
                        if (position == MODE_SMART) {
                            startSmartScan();
                        } else {
                            browseDirectory(Environment.getExternalStorageDirectory());
                        }
                    }
                }).show();
    }

    public final void onSortClick() {
        // Labels for sort indexes 0, 1 and 2, in that order, so the clicked position can be stored
        // as sortOrder directly.
        List<String> names = Arrays.asList(LocalFileScanner.getSortLabel(0),
                LocalFileScanner.getSortLabel(1),
                LocalFileScanner.getSortLabel(2));
        AppDialog.createListDialog(this, "排序方式", names, sortOrder, new AppDialog.OnItem() {
            @Override
            public void onItemClick(int position, String item) {
                sortOrder = position;
                // Sorts the visible list in place in either mode; in smart mode showScannedItems
                // applies the same order again on the next showing.
                LocalFileScanner.sortItems(items, sortOrder);
                adapter.notifyDataSetChanged();
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // 目录模式下，返回键是往上翻一层，到根目录才真返回
        if (mode == MODE_BROWSE && currentDir != null) {
            File root = Environment.getExternalStorageDirectory();
            // Uses an exact path match, so any folder other than the root moves up, and goUp's own
            // prefix test decides whether that move is allowed.
            if (root != null && !currentDir.getAbsolutePath().equals(root.getAbsolutePath())) {
                goUp();
                return;
            }
        }
        super.onBackPressed();
    }

    // ================= util =================

    private void updateSelectedCount() {
        // Counts with getSelectedItems, so imported files and folders are never included in the
        // number.
        countText.setText("已选 " + getSelectedItems().size() + " 项");
    }

    public final List<LocalFileScanner.Item> getSelectedItems() {
        // Builds a new list on every call; folders and already imported files are skipped even if
        // their selected flag is set.
        List<LocalFileScanner.Item> res = new ArrayList<>();
        for (LocalFileScanner.Item item : items) {
            if (item.isDirectory) continue;
            if (item.selected && !item.imported) res.add(item);
        }
        return res;
    }

    /** 太长的路径只保留结尾部分 */
    public static String truncatePathTail(String path) {
        if (path == null) return "";
        // Example: a 50 character path becomes "…" followed by its last 42 characters, 43
        // characters in total; shorter paths are returned as they are.
        if (path.length() > 42) return "…" + path.substring(path.length() - 42);
        return path;
    }

    public final void showEmptyView(String message, @Nullable String buttonText, @Nullable View.OnClickListener listener) {
        emptyView.setVisibility(View.VISIBLE);
        emptyText.setText(message == null ? "" : message);
        // With a null or empty label the button is hidden and its previous listener stays attached
        // but unreachable; otherwise the listener is replaced each call.
        if (TextUtils.isEmpty(buttonText)) {
            emptyButton.setVisibility(View.GONE);
        } else {
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setText(buttonText);
            emptyButton.setOnClickListener(listener);
        }
    }

    public final void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    private void showToast(String message) {
        // Empty or null messages are skipped rather than shown as a blank toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_import);
        StatusBarHelper.applyStatusBarColor(this, 0xFFFFFFFF);

        modeText = findViewById(R.id.li_mode_text);
        sortText = findViewById(R.id.li_sort);
        pathText = findViewById(R.id.li_path);
        countText = findViewById(R.id.li_count);
        emptyText = findViewById(R.id.li_empty_text);
        emptyButton = findViewById(R.id.li_empty_btn);
        pathBar = findViewById(R.id.li_pathbar);
        emptyView = findViewById(R.id.li_empty);
        // All view fields are set before any mode method runs, since those methods use them
        // without null checks.
        list = findViewById(R.id.li_list);

        adapter = new FileAdapter();
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        findViewById(R.id.li_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.li_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onModeClick();
            }
        });
        sortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortClick();
            }
        });
        findViewById(R.id.li_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goUp();
            }
        });
        findViewById(R.id.li_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectAllClick();
            }
        });
        findViewById(R.id.li_import).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImportClick();
            }
        });

        // 从外部应用打开文件（VIEW/SEND）走预览导入
        Uri external = getIntentUri(getIntent());
        // A file opened from another app takes over this screen, so the permission check and scan
        // are skipped entirely.
        if (external != null) {
            openExternalBook(external);
            return;
        }
        // 默认走智能导入
        checkStoragePermission();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest file handed to this
        // activity.
        setIntent(intent);
        Uri external = getIntentUri(intent);
        if (external != null) openExternalBook(external);
    }

    @Override
    public void onDestroy() {
        // Cancels a running scan and dismisses whichever progress dialog the field still points to
        // before the window goes away.
        if (scanner != null) scanner.cancel();
        if (progress != null) progress.dismiss();
        super.onDestroy();
    }

    /** 列表项——文件夹和文件共用一种样式，文件多一个勾选框 */
    public class FileAdapter extends RecyclerView.Adapter<FileAdapter.VH> {
        @Override
        @NonNull
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        public VH createItemHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_local_file, parent, false));
        }

        public void bindItem(@NonNull final VH holder, int position) {
            // Rows are built from the shared items list at bind time, so any change to an Item's
            // flags shows after the matching notify call.
            final LocalFileScanner.Item item = items.get(position);
            holder.nameView.setText(item.name);
            if (item.isDirectory) {
                holder.iconView.setText("夹");
                holder.iconView.setBackgroundResource(R.drawable.bg_local_file_icon);
                // Folder rows set the icon background level to 0; file rows only set the resource.
                holder.iconView.getBackground().setLevel(0);
                holder.metaView.setText(item.childCount + " 项");
                holder.checkView.setVisibility(View.GONE);
            } else {
                // The extension is shown without dots and in capitals, for example ".epub" becomes
                // "EPUB".
                holder.iconView.setText(item.getExtension().replace(".", "").toUpperCase());
                holder.iconView.setBackgroundResource(R.drawable.bg_local_file_icon);
                holder.metaView.setText(LocalFileScanner.formatSize(item.size) + "　·　"
                        + LocalFileScanner.formatDate(item.lastModified)
                        + (item.imported ? "　·　已在书架" : ""));
                holder.checkView.setVisibility(View.VISIBLE);
                holder.checkView.setText(item.selected ? "✓" : "");
                holder.checkView.setBackgroundResource(item.selected
                        ? R.drawable.bg_local_check_on : R.drawable.bg_local_check);
                // Imported files are faded twice: the check box to 0.3 and the whole row to 0.45.
                holder.checkView.setAlpha(item.imported ? 0.3f : 1f);
            }
            holder.itemView.setAlpha(item.imported ? 0.45f : 1f);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Folder rows navigate instead of toggling; imported files only show a toast
                    // and can never be selected from here.
                    if (item.isDirectory) {
                        browseDirectory(item.file);
                        return;
                    }
                    if (item.imported) {
                        showToast("《" + item.name + "》已经在书架里了");
                        return;
                    }
                    item.selected = !item.selected;
                    // Uses the holder's current adapter position instead of the bound position,
                    // which may be out of date by the time of the click.
                    notifyItemChanged(holder.getAdapterPosition());
                    updateSelectedCount();
                }
            });
        }

        public class VH extends RecyclerView.ViewHolder {
            /**
             * Looked up once per inflated row and reused each time the holder is bound to another
             * item.
             */
            public TextView iconView;
            public TextView nameView;
            public TextView metaView;
            public TextView checkView;

            public VH(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.lf_icon);
                nameView = itemView.findViewById(R.id.lf_name);
                metaView = itemView.findViewById(R.id.lf_meta);
                checkView = itemView.findViewById(R.id.lf_check);
            }
        }
    }
}
