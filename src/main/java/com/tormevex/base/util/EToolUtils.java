/*
 * Maps internal tool keys to Chinese display labels, matching case-insensitively.
 */
package com.tormevex.base.util;

public class EToolUtils {
    public static String toDisplayName(String toolName) {
        // Calling equalsIgnoreCase on the literal keeps a null toolName from throwing; null falls
        // through every branch.
        if("listen".equalsIgnoreCase(toolName)){
            return "音频";
        }else if("audio".equalsIgnoreCase(toolName)){
            return "音频";
        }else if("read".equalsIgnoreCase(toolName)){
            return "阅读";
        }else if("radio".equalsIgnoreCase(toolName)){
            return "电台";
        }else if("book".equalsIgnoreCase(toolName)){
            return "图书";
        }else if("baike".equalsIgnoreCase(toolName)){
            return "百科";
        }else if("followread".equalsIgnoreCase(toolName)){
            return "跟读";
        }else if("person".equalsIgnoreCase(toolName)){
            return "留言板";
        }else if("friend".equalsIgnoreCase(toolName)){
            return "朋友";
        }
        // Unknown names and null come back unchanged, so callers always get the input when no
        // label exists.
        return toolName;
    }
}
