/*
 * Keeps a reading history in the history_tata_acticle table of the helper database, each row
 * holding an "id#type" key, the save time in milliseconds and the record as JSON. The save methods
 * map books, radios and other items into a TataActicle and pass it to saveArticle, which writes on
 * a background thread through saveHistory. Reads return newest-first pages rebuilt by parseRow.
 * Each operation locks on the instance and opens a new context, because the helpers close the
 * database after one call.
 */
package com.tormevex.ebase.history;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.Book;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.Radio;
import com.tormevex.ebase.data.ReadArticle;
import com.tormevex.ebase.data.TataActicle;

import java.util.ArrayList;
import java.util.List;

public class TTSQLDataMan  extends DbSupport{

    public static TTSQLDataMan instance;

    /**
     * The first call also makes sure the table exists.
     */
    public static TTSQLDataMan getInstance() {
        if (instance == null) {
            instance = new TTSQLDataMan();
            instance.ensureTable();
        }
        return instance;
    }

    public void ensureTable() {
        try {
            // Querying a missing table throws, and the catch then creates it; execute leaves the
            // database open.
            openWritableContext().queryRows("select id from history_tata_acticle limit 1", new String[]{});
        } catch (Exception e) {
            openWritableContext().execute("create table history_tata_acticle(" +
                    "id integer primary key autoincrement,uuId varchar(50)," +
                    "time bigint(20),content text);");
        }
    }

    public void clearAll() {
        synchronized (this) {
            openWritableContext().executeAndClose("delete from history_tata_acticle", new String[]{
            });
        }
    }

    public void deleteByTime(String time) {
        synchronized (this) {
            openWritableContext().executeAndClose("delete from history_tata_acticle where time = ?", new String[]{
                    time
            });
        }
    }

    public TataActicle getLatest() {
        synchronized (this) {
            // queryRange(0, 1) yields the row with the highest id, or an empty list when the table
            // is empty.
            List<TataActicle> list = queryRange(0, 1);

            if (list.size() <= 0) return null;

            return list.get(0);

        }
    }

    public TataActicle parseRow(String[] row) {
        synchronized (this) {
            // Columns arrive in the order id, time, uuId, content, so index 3 is the JSON and
            // index 1 the save time.
            String json = row[3];
            TataActicle acticle = ETMan.getInstance().getGson().fromJson(json, TataActicle.class);
            try {
                // An unparsable time leaves whatever createTime the JSON carried.
                acticle.setCreateTime(Long.parseLong(row[1]));
            } catch (NumberFormatException e) {

            }
            return acticle;
        }
    }

    public List<TataActicle> queryRange(int from, int count) {
        synchronized (this) {
            // From and count become the LIMIT offset and size, so (20, 10) returns the 21st to
            // 30th most recent rows.
            List<String[]> list = openWritableContext().queryRows(
                    "select id,time,uuId,content  from history_tata_acticle order by id desc limit " + from + "," + count, new String[]{
                    });

            List<TataActicle> result = new ArrayList<TataActicle>();
            for (String[] row : list) {
                // A row that fails to parse is skipped, so the result can be shorter than count.
                try {
                    result.add(parseRow(row));
                } catch (Exception e) {

                }
            }
            return result;
        }
    }

    public List<TataActicle> queryRangeWithHeaders(int from, int count) {
        synchronized (this) {
            List<String[]> list = openWritableContext().queryRows(
                    "select id,time,uuId,content  from history_tata_acticle order by id desc limit " + from + "," + count, new String[]{
                    });

            List<TataActicle> result = new ArrayList<TataActicle>();
            // A header is added whenever a row's formatted date differs from the previous one, so
            // rows from two days give header, first-day rows, header, second-day rows.
            String lastDate = "";
            for (String[] row : list) {
                try {
                    TataActicle act = parseRow(row);
                    String def = TimeUtil.formatDate(act.getCreateTime());
                    if (!lastDate.equalsIgnoreCase(def)) {
                        // Headers carry the date as title and id -2 and hold no stored content.
                        TataActicle header = new TataActicle();
                        header.setTitle(def);
                        header.setId(-2l);
                        result.add(header);
                        lastDate = def;
                    }
                    result.add(act);
                } catch (Exception e) {

                }
            }

            return result;
        }
    }

    public List<TataActicle> getArticlesByIds(List<String> ids) {
        synchronized (this) {
            // An empty id list returns an empty result without querying.
            if (ids.size() < 1) return new ArrayList<TataActicle>();
            // one placeholder per id, values bound as query arguments
            StringBuilder sb = new StringBuilder();
            // Three ids give ?,?,? with each id bound in order.
            sb.append("?");
            for (int i = 1; i < ids.size(); i++) {
                sb.append(",?");
            }
            // Matches the stored uuId keys, which saveHistory writes as "id#type".
            List<String[]> list = openWritableContext().queryRows(
                    "select id,time,uuId,content  from history_tata_acticle " +
                            "where  uuId in (" + sb + ")", ids.toArray(new String[0]));

            List<TataActicle> result = new ArrayList<TataActicle>();
            for (String[] row : list) {
                try {
                    result.add(parseRow(row));
                } catch (Exception e) {

                }
            }
            return result;
        }
    }

    public void saveHistory(TataActicle acticle) {
        synchronized (this) {
            // A save is skipped only when the newest row has the same id and type, compared
            // case-insensitively: book 42 opened twice in a row stores "42#book" once, while book
            // 42, radio 7, book 42 stores three rows.
            TataActicle latest = getLatest();
            if (latest == null ||
                    !(latest.getId() + "#" + latest.getType())
                            .equalsIgnoreCase(acticle.getId() + "#" + acticle.getType())) {
                String json = ETMan.getInstance().getGson().toJson(acticle);
                // The time is stored as a decimal string, the form parseRow reads back with
                // Long.parseLong.
                openWritableContext().executeAndClose("insert into history_tata_acticle(uuId,time ,content) values(?,?,?)",
                        new String[]{acticle.getId() + "#" + acticle.getType(), System.currentTimeMillis() + "", json});
            }
        }
    }

    public void saveBaike(final BaikeActicle article) {
        TataActicle tataActicle = new TataActicle();
        tataActicle.setTitle(article.getTitle());
        tataActicle.setId(article.getId());
        tataActicle.setImgUrl(article.getImgUrl());
        tataActicle.setTarget(article);
        tataActicle.setSubtitle("百科");
        // The type becomes the second half of the history key, so the same id under different
        // types counts as separate entries.
        tataActicle.setType("baike");
        saveArticle(tataActicle);
    }

    public void saveBook(final Book book) {
        TataActicle tataActicle = new TataActicle();
        tataActicle.setTitle(book.getTitle());
        tataActicle.setId(book.getId());
        tataActicle.setImgUrl(book.getMainImage());
        tataActicle.setTarget(book);
        tataActicle.setSubtitle(book.getSubtitle());
        tataActicle.setTypeName(book.getCategory());
        tataActicle.setType("book");
        saveArticle(tataActicle);
    }

    public void saveListen(final ListenActicle listen) {
        // ListenActicle builds its own wrapper.
        saveArticle(listen.toTataActicle());
    }

    public void saveRadio(final Radio article) {
        TataActicle tataActicle = new TataActicle();
        tataActicle.setTitle(article.getName());
        tataActicle.setId(article.getId());
        tataActicle.setImgUrl(article.getImgUrl());
        tataActicle.setTarget(article);
        tataActicle.setSubtitle(article.getRemark());
        tataActicle.setType("radio");
        saveArticle(tataActicle);
    }

    public void saveReadArticle(final ReadArticle article) {
        TataActicle tataActicle = new TataActicle();
        tataActicle.setTitle(article.getTitle());
        tataActicle.setId(article.getId());
        tataActicle.setImgUrl(article.getImgUrl());
        tataActicle.setTarget(article);
        tataActicle.setType("read");
        // Read articles also carry the audio URL and the featured fields.
        tataActicle.setMp3Url(article.getMp3Url());
        tataActicle.setFeaturedStatus(article.isFeaturedStatus());
        tataActicle.setFeaturedData(article.getFeaturedData());
        saveArticle(tataActicle);
    }

    public void saveArticle(final TataActicle acticle) {
        // The call returns before the row is stored; the lock in saveHistory keeps concurrent
        // saves from interleaving.
        ThreadHelper.runInBackground(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                saveHistory(acticle);
            }
        });
    }


}
