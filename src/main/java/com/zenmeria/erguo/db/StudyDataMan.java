/*
 * Stores per-video study records in the SQLite table study_items through a process-wide singleton
 * built on StudyDbHelper. Most reads and writes keyed on video_id also filter on user_id when
 * getCurrentUserId returns a positive id, and match on video_id alone otherwise. Progress is
 * written through saveWatchProgress or the update methods, and insertFromMenu creates a row from
 * an EngVideoMenu when none exists. Completed quiz episodes are kept as a JSON array string in
 * quiz_done_episodes. replaceAll swaps the table contents for server rows in one transaction while
 * keeping nonzero local scores and quiz lists; readItem and toValues convert between rows and
 * StudyItem.
 */
package com.zenmeria.erguo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenmeria.erguo.StudyDramaSync;
import com.zenmeria.erguo.expose.EngVideoMenu;
import com.zenmeria.erguo.expose.StudyDramaWrapper;

import java.util.UUID;

public class StudyDataMan {
  /**
   * Declared volatile so the double-checked locking in getInstance never hands out a reference to
   * a partly built instance.
   */
  private static volatile StudyDataMan sInstance;
  private final StudyDbHelper dbHelper;
  private final Context appContext;
  /**
   * Shared projection for every lookup that builds a StudyItem. It leaves out extras,
   * quiz_done_episodes, sync_status and client_uuid. readItem calls getColumnIndexOrThrow on each
   * of these names, so removing one here makes readItem throw.
   */
  private static final String[] LIGHT_COLS = new String[]{
      "_id",
      "video_id",
      "title",
      "cover_url",
      "level",
      "total_episodes",
      "watched_episode",
      "progress_percent",
      "word_score",
      "read_score",
      "quiz_score",
      "create_time",
      "update_time",
      "user_id"
  };

  /**
   * The outer null check skips the lock after the first call, and the inner check stops two
   * threads that both saw null from building two instances. The context passed on later calls is
   * ignored.
   */
  public static StudyDataMan getInstance(Context context) {
    if (sInstance == null) {
      synchronized (StudyDataMan.class) {
        if (sInstance == null) {
          sInstance = new StudyDataMan(context);
        }
      }
    }
    return sInstance;
  }

  public StudyDataMan(Context context) {
    // Holding the application context rather than the caller's context keeps a long-lived instance
    // from retaining an Activity.
    appContext = context.getApplicationContext();
    dbHelper = new StudyDbHelper(appContext);
  }

  /** 获取可写数据库连接。 */
  public SQLiteDatabase getDatabase() {
    return dbHelper.getWritableDatabase();
  }

  public long addMenu(EngVideoMenu menu)// 新增
  {
    // Progress 1 means one episode watched, so a menu with 20 episodes starts at 5 percent. Like
    // insertFromMenu, this returns -1 and writes nothing when no user is logged in.
    return insertFromMenu(menu, 1);
  }

  /** 保存/更新视频学习进度（watchedSeconds: 已看集数）。若不存在则插入。 */
  public int saveWatchProgress(EngVideoMenu menu, int watchedSeconds) {
    final String digest = menu.getDigest();
    final int totalSeconds = menu.getDatas() != null ? menu.getDatas().size() : 0;
    // Float division avoids integer truncation to 0. For example, 3 of 8 episodes gives 37.5,
    // which is cut to 37. Counts above the total are capped at 100, and a menu with no episodes
    // gives 0.
    int percent = totalSeconds > 0 ? Math.min(100, (int) ((float) watchedSeconds / totalSeconds * 100)) : 0;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // The lookup uses the same user filter as the update below, so taking the maximum with the
    // stored values keeps progress from moving backwards on the row that will actually be written.
    StudyItem existing = findByVideoId(digest);
    if (existing != null) {
      // 进度只增不减：取最大值
      watchedSeconds = Math.max(watchedSeconds, existing.watchedEpisode);
      percent = Math.max(percent, existing.progressPercent);
    }
    ContentValues values = new ContentValues();
    values.put("watched_episode", watchedSeconds);
    values.put("progress_percent", percent);
    values.put("update_time", System.currentTimeMillis());
    long uid = getCurrentUserId();
    // With a logged-in user, only that user's row is updated. Otherwise getCurrentUserId is read
    // again, and if it is still not positive, every row with this video_id is updated.
    int updated = uid > 0
        ? db.update("study_items", values, "video_id=? and user_id=?", new String[]{digest, String.valueOf(uid)})
        : db.update("study_items", values, getCurrentUserId() > 0 ? "video_id=? and user_id=?" : "video_id=?", getCurrentUserId() > 0 ? new String[]{digest, String.valueOf(getCurrentUserId())} : new String[]{digest});
    // Zero matched rows triggers an insert. Callers get -2 whatever insertFromMenu returns, and it
    // returns -1 when no user is logged in.
    if (updated == 0) {
      // 不存在则插入一条最小记录
      insertFromMenu(menu, watchedSeconds);
      return -2; // 表示新插入
    }
    return updated;
  }

  public final long getCurrentUserId() {
    // A null user and any exception from UserDataMan both map to 0. Every method here treats a
    // non-positive id as logged out and drops the user_id filter.
    try {
      com.zenmeria.erguo.user.User user = com.zenmeria.erguo.user.UserDataMan.getUserDataMan().getUser();
      return user != null ? user.getUserId() : 0;
    } catch (Exception e) {
      return 0;
    }
  }

  /** 清空所有学习数据（慎用）。返回删除行数。 */
  public int deleteAll() {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // No where clause, so rows for every user_id are removed.
    return db.delete("study_items", null, null);
  }

  /** 按主键删除单条学习数据。 */
  public int deleteById(long id) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // Matches the primary key only, with no user filter.
    return db.delete("study_items", "_id=?", new String[]{String.valueOf(id)});
  }

  /** 批量按主键删除学习数据。返回受影响行数。 */
  public int deleteByIds(java.util.List<Long> ids) {
    // Returning early on a null or empty list avoids opening the database and avoids building the
    // invalid clause "_id IN ()".
    if (ids == null || ids.isEmpty()) return 0;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    StringBuilder placeholders = new StringBuilder();
    String[] args = new String[ids.size()];
    // For example, ids [4, 9, 12] give "?,?,?" and args {"4","9","12"}. There is one placeholder
    // per id, so the values are bound rather than written into the SQL.
    for (int i = 0; i < ids.size(); i++) {
      placeholders.append(i == 0 ? "?" : ",?");
      args[i] = String.valueOf(ids.get(i));
    }
    int affected = 0;
    db.beginTransaction();
    try {
      affected = db.delete("study_items", "_id IN (" + placeholders + ")", args);
      db.setTransactionSuccessful();
    } finally {
      // If delete throws, endTransaction runs without setTransactionSuccessful having been called,
      // and the transaction rolls back.
      db.endTransaction();
    }
    return affected;
  }

  /** 按用户查询学习记录（轻量列，不含 extras）。 */
  public java.util.List<StudyItem> listByUser(long userId) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    java.util.List<StudyItem> items = new java.util.ArrayList<>();
    // Filters on the userId argument, not on the current user, and returns the most recently
    // updated rows first.
    Cursor c = db.query("study_items",
        LIGHT_COLS,
        "user_id = ?", new String[]{String.valueOf(userId)}, null, null, "update_time DESC");
    try {
      while (c.moveToNext()) items.add(readItem(c));
    } finally { c.close(); }
    return items;
  }

  public java.util.List<StudyItem> listByLevel(String level)// 按级别列出学习记录
  {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    java.util.List<StudyItem> items = new java.util.ArrayList<>();
    // Filters on level for all users.
    Cursor c = db.query("study_items",
        LIGHT_COLS,
        "level=?"
        , new String[]{level}
        , null, null, "update_time DESC");
    try
    {
      while (c.moveToNext()) items.add(readItem(c));
    }
    finally { c.close(); }
    return items;
  }

  public java.util.List<StudyItem> searchByTitle(String keyword)
  {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    java.util.List<StudyItem> items = new java.util.ArrayList<>();
    // Wrapping the keyword in % gives a substring match, and % or _ inside the keyword also act as
    // wildcards. SQLite LIKE ignores ASCII case by default. A null keyword becomes the text
    // "%null%".
    Cursor c = db.query("study_items",
        LIGHT_COLS,
        "title LIKE ?"
        , new String[]{"%"+keyword+"%"}
        , null, null, "update_time DESC");
    try 
    {
      while (c.moveToNext()) items.add(readItem(c));
    }
    finally 
    { c.close(); }
    return items;
  }

  /** 查询题目已完成集数（JSON 数组字符串，无记录时返回空字符串）。 */
  public String getQuizDoneEpisodes(String videoId) {
    // Returns the stored text unparsed, unlike loadQuizDoneArray, and reads only the first
    // matching row.
    if (videoId == null) return "";
    Cursor c = null;
    try {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      // 查询失败时返回空字符串
      // 已登录时按 user_id 过滤
      c = db.rawQuery("SELECT quiz_done_episodes FROM study_items WHERE video_id=?" + (getCurrentUserId() > 0 ? " AND user_id=?" : ""), getCurrentUserId() > 0 ? new String[]{videoId, String.valueOf(getCurrentUserId())} : new String[]{videoId});
      if (c.moveToFirst()) {
        String json = c.getString(0);
        return json != null ? json : "";
      }
      return "";
    } catch (Exception e) {
      return "";
    } finally {
      if (c != null) c.close();
    }
  }

  /** 判断某集题目是否已完成（在已完成集数数组中精确匹配）。 */
  public boolean isQuizDone(String videoId, String episodeNo) {
    if (videoId == null || episodeNo == null) return false;
    // Entries are compared as strings through optString, so a stored number 2 and a stored "2"
    // both match episode " 2 " after it is trimmed.
    org.json.JSONArray arr = loadQuizDoneArray(dbHelper.getReadableDatabase(), videoId);
    String ep = episodeNo.trim();
    for (int i = 0; i < arr.length(); i++) {
      String item = arr.optString(i);
      if (ep.equals(item)) return true;
    }
    return false;
  }

  public void addQuizDone(EngVideoMenu menu, String episode) // 追加完成集数
  {
    // The method reads the array, changes it and writes it back. Locking the instance keeps two
    // concurrent calls from each reading the old array and one overwriting the other's added
    // episode.
    synchronized (this)
    {
      if (menu == null || menu.getDigest() == null || episode == null || episode.trim().isEmpty()) return;
      String videoId = menu.getDigest();
      // A row is created first so that the update below has a row to hit. Exceptions from addMenu
      // are swallowed, and with no user it inserts nothing, in which case the update can match no
      // row.
      if (!exists(videoId))
      {
        try 
        { addMenu(menu); }
        catch (Exception e) 
        {  }
      }
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      // 读取现有
      org.json.JSONArray arr = loadQuizDoneArray(db, videoId);
      String ep = episode.trim();
      // 去重
      boolean exists = false;
      // For example, stored ["1","3"] with episode "3" stays unchanged, while episode "5" gives
      // ["1","3","5"].
      for (int i = 0; i < arr.length(); i++) 
      { if (ep.equals(arr.optString(i))) { exists = true; break; } }
      if (!exists) arr.put(ep);
      ContentValues values = new ContentValues();
      values.put("quiz_done_episodes", arr.toString());
      values.put("update_time", System.currentTimeMillis());
      // 已登录时按 user_id 约束更新
      if (getCurrentUserId() > 0)
        db.update("study_items", values, "video_id=? and user_id=?", new String[]{videoId, String.valueOf(getCurrentUserId())});
      else
        db.update("study_items", values, "video_id=?", new String[]{videoId});
    // 同步一次学习进度
    try 
      {
        // After the save, progress is synced once through StudyDramaSync using the stored
        // watchedEpisode, or 1 when there is no row or the stored value is 0. Failures are
        // ignored, and the quiz update already written stays in place.
        if (menu.getDigest() != null)
        {
          // 用当前已知学习进度进行一次补充同步
          StudyItem item = findByVideoId(menu.getDigest());
          int wp = item != null && item.watchedEpisode > 0 ? item.watchedEpisode : 1;
          StudyDramaSync.syncProgress(appContext, menu, wp, null);
        }
      }
      catch (Exception ignored) {}
    }
  }

  /**
   * Returns a new empty array when there is no row, the text is null or blank, the JSON does not
   * parse, or the query fails, so callers can iterate without null checks. Taking db lets
   * addQuizDone read on the same writable connection it then updates.
   */
  public final org.json.JSONArray loadQuizDoneArray(SQLiteDatabase db, String videoId) {
    Cursor c = null;
    try {
      long uid = getCurrentUserId();
      c = db.rawQuery("SELECT quiz_done_episodes FROM study_items WHERE video_id=?" + (uid > 0 ? " AND user_id=?" : ""), uid > 0 ? new String[]{videoId, String.valueOf(uid)} : new String[]{videoId});
      if (c.moveToFirst()) {
        String json = c.getString(0);
        if (json != null && !json.trim().isEmpty()) {
          return new org.json.JSONArray(json);
        }
      }
      return new org.json.JSONArray();
    } catch (Exception e) {
      return new org.json.JSONArray();
    } finally {
      if (c != null) c.close();
    }
  }

  public int updateProgress(String videoId, int watchedEpisode, int percent)// 更新观看进度
  {
    // The values are written as given, with no maximum against stored progress and no clamping,
    // unlike saveWatchProgress. When no row matches, this returns 0 and inserts nothing.
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("watched_episode", watchedEpisode);
    values.put("progress_percent", percent);
    values.put("update_time", System.currentTimeMillis());
    return db.update("study_items", values, getCurrentUserId()>0 ? "video_id=? and user_id=?"  : "video_id=?", getCurrentUserId()>0 ? new String[]{videoId,String.valueOf(getCurrentUserId())} : new String[]{videoId});
  }

  public int updateProgressAndScores(String videoId, int watchedEpisode, int percent, int wordScore, int readScore, int quizScore)// 更新观看进度与分数
  {
    // Same matching rules as updateProgress. The three scores are replaced outright rather than
    // merged.
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("watched_episode", watchedEpisode);
    values.put("progress_percent", percent);
    values.put("word_score", wordScore);
    values.put("read_score", readScore);
    values.put("quiz_score", quizScore);
    values.put("update_time", System.currentTimeMillis());
    return db.update("study_items", values, getCurrentUserId() > 0 ? "video_id=? and user_id=?" : "video_id=?", getCurrentUserId() > 0 ? new String[]{videoId , String.valueOf(getCurrentUserId())} : new String[]{videoId});
  }

  public int updateScores(String videoId, int wordScore, int readScore, int quizScore)// 更新分数
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("word_score", wordScore);
    values.put("read_score", readScore);
    values.put("quiz_score", quizScore);
    values.put("update_time", System.currentTimeMillis());
    // Same user fallback as saveWatchProgress: with no positive id, every row with this video_id
    // gets the new scores.
    long uid = getCurrentUserId();
    return uid > 0 ? db.update("study_items", values, "video_id=? and user_id=?", new String[]{videoId, String.valueOf(uid)}) : db.update("study_items", values, getCurrentUserId() > 0 ? "video_id=? and user_id=?" : "video_id=?", getCurrentUserId() > 0 ? new String[]{videoId, String.valueOf(getCurrentUserId())} : new String[]{videoId});
  }

  public int updateItem(StudyItem item) // 按 videoId 更新
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // The passed item's updateTime is changed as a side effect. The row is matched by video_id
    // alone, so every user's row for that video takes all of toValues' columns, including user_id
    // and a new client_uuid.
    item.updateTime = System.currentTimeMillis();
    return db.update("study_items", toValues(item), "video_id=?", new String[]{item.videoId});
  }

  public StudyItem getById(long id) //按主键获取条目
  {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    // Returns null when no row has this id. There is no user filter.
    Cursor c = db.query("study_items", LIGHT_COLS, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
    try {
      if (c.moveToFirst()) return readItem(c);
    } finally { c.close(); }
    return null;
  }

  public StudyItem findByVideoId(String videoId)//按 videoId 查询学习记录
  {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    long uid= getCurrentUserId();
    // Without an order clause, the first matching row is returned when several match.
    Cursor c = db.query("study_items",
        LIGHT_COLS,
        uid>0 ? "video_id=? and user_id=?" : "video_id=?"
        , uid>0 ? new String[]{videoId,String.valueOf(uid)} : new String[]{videoId}
        , null, null, null);
    try {
      if (c.moveToFirst())
        return readItem(c);
    } finally {
      c.close();
    }
    return null;
  }

  public boolean exists(String videoId)//检查学习记录是否存在
  {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    long uid=getCurrentUserId();
    // Only _id is fetched, because the answer comes from the row count and no data is needed.
    Cursor c = db.query(
        "study_items",
        new String[]{
            "_id"
        }
        ,uid>0 ? "video_id=? and user_id=?" : "video_id=?"
        , uid>0 ? new String[]{videoId,String.valueOf(uid)}:new String[]{videoId}
        , null, null, null);
    try {
      if (c.getCount()> 0)
        return true;
      return false;
    } finally {
      c.close();
    }
  }

  public int count()// 获取表中学习记录的总数
  {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    // Counts rows of all users.
    Cursor c = db.rawQuery("SELECT COUNT(*) FROM study_items", null);
    try {
      if (c.moveToFirst()) 
      {
        return c.getInt(0);
      }
    } 
    finally 
    { c.close(); }
    return 0;
  }

  public java.util.List<StudyItem> listPage(int pageIndex, int pageSize)// 分页查询
  {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    java.util.List<StudyItem> items = new java.util.ArrayList<>();
    Cursor c = db.query("study_items",
        LIGHT_COLS,
        null, null, null, null, "update_time DESC", (pageIndex * pageSize) + "," + pageSize);
    try {
      while (c.moveToNext()) items.add(readItem(c));
    } finally { c.close(); }
    return items;
  }

  public long insert(StudyItem item)// 插入
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = toValues(item);
    // With CONFLICT_REPLACE, a row that breaks a unique or primary key constraint is deleted and
    // replaced instead of the insert failing. The result is the new row id, or -1 on error.
    return db.insertWithOnConflict("study_items", null, values, SQLiteDatabase.CONFLICT_REPLACE);
  }

  /**
   * Returns -1 without writing when no user is logged in. progressPercent is progress as a percent
   * of totalEpisodes, capped at 100, and 0 when there are no episodes.
   */
  public long insertFromMenu(EngVideoMenu menu, int progress)// 从 VideoMenu 快速构造并插入学习记录
  {
    StudyItem item = new StudyItem();
    item.videoId = menu.getDigest();
    item.title = menu.getName();
    item.coverUrl = menu.getImgUrl();
    item.level = menu.getLevel();
    item.totalEpisodes = menu.getDatas() != null ? menu.getDatas().size() : 0;
    item.watchedEpisode = progress;
    // For example, progress 3 with 8 episodes gives 37.
    item.progressPercent = item.totalEpisodes != 0 ? Math.min(100, (int) ((float) progress / item.totalEpisodes * 100)) : 0 ;
    item.wordScore = 0;
    item.readScore = 0;
    item.quizScore = 0;
    item.createTime = System.currentTimeMillis();
    item.updateTime = System.currentTimeMillis();
    // The user is read directly rather than through getCurrentUserId, so an exception from
    // UserDataMan propagates to the caller here.
    item.user=com.zenmeria.erguo.user.UserDataMan.getUserDataMan().getUser();
    if(item.user==null)
      return -1;
    item.userId=item.user.getUserId();
    return insert(item);
  }

  public int insertAll(java.util.List<StudyItem> items)// 批量插入
  {
    int affected = 0;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // Runs as one transaction, so if any insert throws, none of the rows are kept. affected counts
    // only inserts that did not return -1.
    db.beginTransaction();
    try 
    {
      for (StudyItem it : items) 
      {
        long id = db.insertWithOnConflict("study_items", null, toValues(it), SQLiteDatabase.CONFLICT_REPLACE);
        if (id != -1) affected++;
      }
      db.setTransactionSuccessful();
    } 
    finally 
    { db.endTransaction(); }
    return affected;
  }

  public int deleteByVideoId(String videoId)// 按 videoId 删除
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    long uid=getCurrentUserId();
    // With no positive user id, rows with this video_id are deleted for every user.
    if(uid>0)
      return db.delete("study_items", "video_id=? and user_id=?", new String[]{videoId,String.valueOf(uid)});

    return db.delete("study_items", "video_id=?", new String[]{videoId});
  }

  public void replaceAll(String userId, java.util.List<StudyDramaWrapper.StudyDramaRow> rows)// 全量替换学习数据
  {
    // A userId that does not parse leaves uid at 0, so local rows are read for user_id 0 and the
    // new rows are written with user_id 0.
    if (userId == null) return;
    long uid = 0;
    try { uid = Long.parseLong(userId); } catch (Exception ignored) {}
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.beginTransaction();
    try 
    {
      // 以 video_id 为维度，读取本地已有分数与已完成集数，供写入时回退使用
      java.util.Map<String, int[]> localScoreMap = new java.util.HashMap<>();
      java.util.Map<String, String> localQuizDoneMap = new java.util.HashMap<>();
      // Local scores and quiz lists are captured before the delete, because afterwards they are
      // gone.
      Cursor c = db.query("study_items",
          new String[]{"video_id", "word_score", "read_score", "quiz_score", "quiz_done_episodes"},
          "user_id=?", new String[]{String.valueOf(uid)}, null, null, null);
      try 
      {
        while (c.moveToNext()) 
        {
          String vid = c.getString(0);
          int w = c.getInt(1);
          int r = c.getInt(2);
          int q = c.getInt(3);
          localScoreMap.put(vid, new int[]{w, r, q});
          String quizDoneJson = c.getString(4);
          if (quizDoneJson != null && quizDoneJson.trim().length() > 0)
          {
            localQuizDoneMap.put(vid, quizDoneJson);
          }
        }
      } 
      finally 
      { c.close(); }
      // 清空表中旧数据
      db.delete("study_items", null, null);
      // The table is now empty for all users, since the delete above has no where clause. Only
      // rows from the server list come back.
      if (rows != null) 
      {
        for (StudyDramaWrapper.StudyDramaRow r : rows)
        {
          if (r == null) continue;
          String vid = r.videoId;
          if (vid == null) continue;
          // 传入分数为 0 时，沿用本地大于 0 的分数
          int ws = r.wordScore;
          int rs = r.readScore;
          int qs = r.quizScore;
          // For example, server word score 0 with local 80 keeps 80, server 0 with local 0 stays
          // 0, and server 60 wins over any local value.
          int[] local = localScoreMap.get(vid);
          if (local != null)
          {
            if (ws == 0 && local[0] > 0) ws = local[0];
            if (rs == 0 && local[1] > 0) rs = local[1];
            if (qs == 0 && local[2] > 0) qs = local[2];
          }
          ContentValues cv = new ContentValues();
          cv.put("user_id", uid);
          cv.put("video_id", r.videoId);
          cv.put("title", r.title);
          cv.put("cover_url", r.coverUrl);
          cv.put("level", r.level);
          cv.put("total_episodes", r.totalEpisodes);
          cv.put("watched_episode", r.watchedEpisode);
          cv.put("progress_percent", r.progressPercent);
          cv.put("word_score", ws);
          cv.put("read_score", rs);
          cv.put("quiz_score", qs);
          cv.put("extras", r.extras);
          cv.put("create_time", r.createTime);
          cv.put("update_time", r.updateTime);
          cv.put("sync_status", 1);
          String incomingQuiz = r.quizDoneEpisodes;
          // A blank server list falls back to the local one. It stays null when neither list
          // exists.
          if (incomingQuiz == null || incomingQuiz.trim().isEmpty()) {
            incomingQuiz = localQuizDoneMap.get(r.videoId);
          }
          cv.put("quiz_done_episodes", incomingQuiz);
          db.insertWithOnConflict("study_items", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
      }
      // Any exception before this point rolls back the whole transaction, including the delete, so
      // the old rows survive.
      db.setTransactionSuccessful();
    } 
    finally 
    { db.endTransaction(); }
  }

  public final ContentValues toValues(StudyItem item)// 转换为 ContentValues
  {
    // _id is left out, so inserts get a new row id. quiz_done_episodes, extras and sync_status are
    // not written either.
    ContentValues values = new ContentValues();
    values.put("video_id", item.videoId);
    values.put("title", item.title);
    values.put("cover_url", item.coverUrl);
    values.put("level", item.level);
    values.put("total_episodes", item.totalEpisodes);
    values.put("watched_episode", item.watchedEpisode);
    values.put("progress_percent", item.progressPercent);
    values.put("word_score", item.wordScore);
    values.put("read_score", item.readScore);
    values.put("quiz_score", item.quizScore);
    values.put("create_time", item.createTime);
    values.put("user_id", item.userId);
    values.put("update_time", item.updateTime > 0 ? item.updateTime : System.currentTimeMillis());
    // A new random 32-character hex id is produced on every call, so both insert and updateItem
    // give the row a new client_uuid.
    values.put("client_uuid", UUID.randomUUID().toString().replace("-", ""));
    return values;
  }

  public final StudyItem readItem(Cursor c)// 从游标读取实体
  {
    // The cursor must be positioned on a row and must include every column in LIGHT_COLS. The user
    // field of StudyItem is left unset.
    StudyItem item = new StudyItem();
    item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
    item.videoId = c.getString(c.getColumnIndexOrThrow("video_id"));
    item.title = c.getString(c.getColumnIndexOrThrow("title"));
    item.coverUrl = c.getString(c.getColumnIndexOrThrow("cover_url"));
    item.level = c.getString(c.getColumnIndexOrThrow("level"));
    item.totalEpisodes = c.getInt(c.getColumnIndexOrThrow("total_episodes"));
    item.watchedEpisode = c.getInt(c.getColumnIndexOrThrow("watched_episode"));
    item.progressPercent = c.getInt(c.getColumnIndexOrThrow("progress_percent"));
    item.wordScore = c.getInt(c.getColumnIndexOrThrow("word_score"));
    item.readScore = c.getInt(c.getColumnIndexOrThrow("read_score"));
    item.quizScore = c.getInt(c.getColumnIndexOrThrow("quiz_score"));
    item.createTime = c.getLong(c.getColumnIndexOrThrow("create_time"));
    item.updateTime = c.getLong(c.getColumnIndexOrThrow("update_time"));
    item.userId = c.getLong(c.getColumnIndexOrThrow("user_id"));
    return item;
  }
}
