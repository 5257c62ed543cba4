/*
 * Static helper whose applyHost method receives a ListenFollowReadSheet.Host, while its body holds
 * just the two guarded blocks and returns nothing.
 */
package com.zenmeria.erguo;

public final class ListenFollowHostHelper {
    public static void applyHost(ListenFollowReadSheet.Host host) {
        // Both checks below are always false.
        int i = 86 % 2;
        if (i != 0) {
            int j = 6 - ((i & 89 ^ 52) + 4);
        }
        int k = 158 % 2;
        if (k != 0) {
            int n = (55 - k + 14) * 2 & 95;
        }
    }
}
