/*
 * Describes a book with its metadata, counters and chapter list, and turns raw fields into display
 * text. getWordRatios parses the wordRatio JSON, labels each level through getLevelLabel and the
 * LEVELS table, ranks the results and adds a trailing remainder entry. getWordNumText shortens
 * large word counts to units of ten thousand.
 */
package com.zenmeria.erguo.expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookDetail implements Serializable {

    private static final String[][] LEVELS = {
            {"primary", "小学"},
            {"junior", "初中"},
            {"senior", "高中"},
            {"cet4", "四级"},
            {"cet6", "六级"},
            {"university", "大学"},
            {"major4", "专四"},
            {"major8", "专八"},
            {"ielts", "雅思"},
            {"toefl", "托福"},
            {"postgraduate", "考研"},
            {"profession", "专业"},
            {"other", "其它"}
    };

    public String id = "";
    public String title = "";
    public String enTitle = "";
    public String author = "";
    public String enAuthor = "";
    public String imgUrl = "";
    public String bigImgUrl = "";
    public String subtitle = "";
    public String level = "";
    public String difficulty = "";
    public String category = "";
    public String typeLabel = "";
    public String themeLabel = "";
    public String editorRec = "";
    public int chapterNum = 0;
    public int wordNum = 0;
    public int collectNum = 0;
    public String arPoint = "";
    public int biContent = 0;
    public int soundBook = 0;
    public int vipBook = 0;
    public boolean vipBookKnown = false;
    public String wordRatio = "";
    public boolean faved = false;
    public List<BookChapter> chapters = new ArrayList<>();

    /**
     * Linear search in table order; unknown codes, null included, come back unchanged.
     */
    public static String getLevelLabel(String level) {
        for (String[] item : LEVELS) {
            if (item[0].equals(level)) {
                return item[1];
            }
        }
        return level;
    }

    /**
     * Expects a positive total and a detail array of level/number items, and each percent divides
     * by total, not by the kept sum. With limit 2, total 100 and cet4 50, cet6 30, junior 15,
     * other 5: sorting gives cet4, cet6, junior, so junior's 15 joins other's 5, giving cet4 50%,
     * cet6 30%, other 20%. A limit of zero or less folds everything into other.
     */
    public List<Ratio> getWordRatios(int limit) {
        List<Ratio> ratios = new ArrayList<>();
        if (wordRatio == null || wordRatio.trim().length() == 0) {
            return ratios;
        }
        try {
            // A string that fails to parse throws here, before anything is added, so the result is
            // empty.
            JSONObject root = new JSONObject(wordRatio);
            int total = root.optInt("total", 0);
            JSONArray detail = root.optJSONArray("detail");
            if (detail == null || total <= 0) {
                return ratios;
            }
            List<Ratio> all = new ArrayList<>();
            int otherNumber = 0;
            for (int i = 0; i < detail.length(); i++) {
                JSONObject item = detail.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String itemLevel = item.optString("level", "");
                int number = item.optInt("number", 0);
                // Items with zero or negative counts are dropped entirely, even from the other
                // total.
                if (number <= 0) {
                    continue;
                }
                if ("other".equals(itemLevel)) {
                    otherNumber += number;
                    continue;
                }
                Ratio ratio = new Ratio();
                ratio.level = itemLevel;
                ratio.number = number;
                ratio.label = getLevelLabel(itemLevel);
                ratio.percent = ratio.number * 100F / total;
                all.add(ratio);
            }
            // Descending by count; the sort is stable, so equal counts keep their input order.
            Collections.sort(all, new Comparator<Ratio>() {
                @Override
                public int compare(Ratio left, Ratio right) {
                    return right.number - left.number;
                }
            });
            for (int i = 0; i < all.size(); i++) {
                if (i < limit) {
                    ratios.add(all.get(i));
                } else {
                    otherNumber += all.get(i).number;
                }
            }
            if (otherNumber > 0) {
                Ratio ratio = new Ratio();
                ratio.level = "other";
                ratio.label = "其它";
                ratio.number = otherNumber;
                ratio.percent = otherNumber * 100F / total;
                ratios.add(ratio);
            }
        } catch (Exception ignored) {
        }
        return ratios;
    }

    /**
     * 12345 becomes 1.2345 and prints as 1.2万, while 9999 prints as 9999; Locale.CHINA fixes '.'
     * as the decimal mark.
     */
    public String getWordNumText() {
        if (wordNum >= 10000) {
            return String.format(Locale.CHINA, "%.1f万", wordNum / 10000F);
        }
        return String.valueOf(wordNum);
    }

    /**
     * One level's share: raw count, display label and percentage of the JSON total.
     */
    public static class Ratio {
        public String level = "";
        public String label = "";
        public int number = 0;
        public float percent = 0;
    }
}
