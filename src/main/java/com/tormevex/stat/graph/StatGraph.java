/*
 * Static entry point that maps Android Context calls onto one shared Session, using the context's
 * class name as the page name. Each class is therefore one page, and two live instances of the
 * same class share a single Page and its duration. resetSession swaps in a new Session, discarding
 * its pages, step count, current page and user fields.
 */
package com.tormevex.stat.graph;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class StatGraph {
    public static Session session = new Session();
    /**
     * Does nothing; the session already exists from the static initializer.
     */
    public static void init(Context context){
    }

    public static void startPage(Context context){
        startPageWithValues(context, "", "");
    }

    public static void startPageWithValues(Context context, String xtype, String value){
        // The fully qualified class name, such as com.example.MainActivity, is the page key.
        String pageName = context.getClass().getName();
        session.startPage(pageName, xtype, value, new HashMap<String, Object>());
    }

    public static void startPageWith(Context context, String xtype, String value, Map<String, Object> extras){
        String pageName = context.getClass().getName();
        session.startPage(pageName, xtype, value, extras);
    }

    public static void recordAction(Context context, String xtype, String value, Map<String, Object> extras){
        String pageName = context.getClass().getName();
        session.recordAction(pageName, xtype, value, extras);
    }

    public static void finishPage(Context context){
        finishPageWith(context, "", "", new HashMap<String, Object>());
    }

    public static void finishPageWith(Context context, String xtype, String value, Map<String, Object> extras){
        String pageName = context.getClass().getName();
        session.finishPage(pageName, xtype, value, extras);
    }

    public static void pausePage(Context context){
        String pageName = context.getClass().getName();
        session.pausePage(pageName);
    }

    public static void resumePage(String name, Context context){
        String pageName = context.getClass().getName();
        session.resumePage(pageName);
    }

    public static void switchToPage(Context context){
        String pageName = context.getClass().getName();
        session.switchToPage(pageName);
    }

    /**
     * The new session gets a fresh id, and its step count starts again from 1.
     */
    public static void resetSession(){
        session = new Session();
    }

    /**
     * Only non-empty values are stored, so an empty or null argument keeps the earlier value and
     * nothing here can clear a field.
     */
    public static void setUserInfo(String openId, String loginType, String nickName){
        if(!TextUtils.isEmpty(openId)){
            session.setOpenId(openId);
        }
        if (!TextUtils.isEmpty(loginType)){
            session.setLoginType(loginType);
        }
        if (!TextUtils.isEmpty(nickName)){
            session.setNickName(nickName);
        }
    }
}
