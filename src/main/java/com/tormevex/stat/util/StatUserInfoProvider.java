/*
 * Supplies the user id, open id and login type that StatUserProvider copies.
 */
package com.tormevex.stat.util;

public interface StatUserInfoProvider {
    String getUserId();
    String getOpenId();
    String getLoginType();
}
