/*
 * Splits n units into consecutive half-open page ranges by accumulated size, and maps a unit index
 * back to its page. paginate fills each page greedily with sizes from the Measurer plus gapWidth
 * between neighbours, shrinking the first page's capacity by firstPageLimit; findPageIndex
 * searches the resulting list linearly.
 */
package com.zenmeria.erguo;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读页分页计算器。
 *
 * 分页遵循两条规则：
 * <ul>
 *   <li>一页的容量是有限的，不得越界；</li>
 *   <li>一个单元不得被切到页与页之间。</li>
 * </ul>
 */
public class ReaderPaginator {

    /**
     * 单个页的范围，以单元索引为单位。
     */
    public static class Page {
        public int start;     // 含
        public int end;       // 不含
        public boolean oversized; // 该页是否被强制装入（超出容量或容量未知）
        public int getLength() { return end - start; }

        @Override
        public String toString() {
            return "[" + start + "," + end + ")" + (oversized ? "!" : "");
        }
    }

    /**
     * paginate clamps negative sizes returned here to 0.
     */
    public interface Measurer {
        /** 返回第 i 个单元的尺寸。 */
        int measure(int i);
    }

    /**
     * 按容量把 [0, n) 切成若干页。
     *
     * @param n            总单元数
     * @param pageLimit    一页的容量
     * @param gapWidth     同一页中相邻单元的间距
     * @param firstPageLimit 首页额外预留的量，从 pageLimit 中扣除；扣除后不大于 0 时不扣除。
     * @param measurer     给定下标返回尺寸的回调
     * @return 页列表。空输入返回空列表。
     */
    public static List<Page> paginate(int n, int pageLimit, int gapWidth, int firstPageLimit, Measurer measurer) {
        List<Page> pages = new ArrayList<>();
        if (n <= 0) {
            return pages;
        }
        if (pageLimit <= 0 || measurer == null) {
            // 容量未知时退化为单页。
            pages.add(createPage(0, n, true));
            return pages;
        }

        int i = 0;
        boolean firstPage = true;
        while (i < n) {
            // The first page's reserve is subtracted only once, e.g. pageLimit 100 with
            // firstPageLimit 30 gives 70, while firstPageLimit 120 would give -20 and so falls
            // back to 100.
            int limit = pageLimit - (firstPage ? firstPageLimit : 0);
            if (limit <= 0) {
                limit = pageLimit;
            }
            int start = i;
            int used = 0;
            boolean oversized = false;
            while (i < n) {
                int w = Math.max(0, measurer.measure(i));
                // The gap is added only between units, e.g. used 40, gap 5, width 30 gives need
                // 75, which fits only when limit is at least 75.
                int need = used == 0 ? w : used + gapWidth + w;
                // Breaking before i++ leaves unit i unconsumed, so it opens the next page.
                if (used > 0 && need > limit) {
                    // 规则 1：满页不越界，当前单元留到下页。
                    break;
                }
                if (used == 0 && w > limit) {
                    // 规则 2：单个单元超出容量时独占一页，不再切分。
                    pages.add(createPage(start, i + 1, true));
                    i++;
                    oversized = true;
                    break;
                }
                used = need;
                i++;
            }
            // The oversized page was already added inside the loop, so the normal add is skipped.
            if (oversized) {
                firstPage = false;
                continue;
            }
            if (i == start) {
                // 每页至少前进一个单元，避免死循环。
                pages.add(createPage(start, i + 1, false));
                i++;
            } else {
                pages.add(createPage(start, i, false));
            }
            firstPage = false;
        }
        return pages;
    }

    public static Page createPage(int start, int end, boolean oversized) {
        Page page = new Page();
        page.start = start;
        page.end = end;
        page.oversized = oversized;
        return page;
    }

    /**
     * Returns the index of the page whose range holds itemIndex, e.g. pages [0,3),[3,5) map 4 to
     * 1. A null or empty list gives 0; an index before the first page gives 0 and any other
     * unmatched index gives the last page, e.g. 7 gives 1.
     */
    public static int findPageIndex(List<Page> pages, int itemIndex) {
        if (pages == null || pages.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < pages.size(); i++) {
            Page page = pages.get(i);
            if (itemIndex >= page.start && itemIndex < page.end) {
                return i;
            }
        }
        return itemIndex < pages.get(0).start ? 0 : pages.size() - 1;
    }
}
