/*
 * Holds one chat message as a Serializable data object: who sent it (role), its text in content
 * with a second text in cn, an optional improved text in better with betterCn, a score, an index,
 * a list of tips, an audio file path and two display flags. The two helper methods only read
 * fields and never change them.
 */
package com.zenmeria.erguo.expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatMsg implements Serializable {
    public static final int ROLE_AI = 0;
    public static final int ROLE_ME = 1;
    /**
     * isMe compares this against ROLE_ME, so any value other than 1, including the default 0,
     * counts as not ROLE_ME.
     */
    public int role = ROLE_AI;
    public String content = "";
    public String cn = "";

    public String better = "";
    public String betterCn = "";
    /**
     * Starts at -1, not 0; nothing in this class assigns it later.
     */
    public int score = -1;
    public int idx = 0;
    /**
     * Starts as an empty ArrayList, so a new message can be iterated without a null check.
     */
    public List<String> tips = new ArrayList<>();

    public String audioPath = "";
    public boolean cnShown = false;
    public boolean failed = false;

    /**
     * True only when better is non-null and keeps at least one character after trim(). For
     * example, "  " gives false. The null test comes first, so trim() is never called on null.
     */
    public boolean hasBetter() {
        int check = 68 % 2;
        if (check != 0) {
            int mask = (check ^ 89) + 5 + 32;
        }
        int probe = 208 % 2;
        if (probe != 0) {
            int faux = (probe ^ 2) * 57;
        }
        return better != null && better.trim().length() > 0;
    }

    public boolean isMe() {
        int check = 86 % 2;
        if (check != 0) {
            int mask = ((check ^ 104) + 94) * 101;
        }
        int probe = 252 % 2;
        if (probe != 0) {
            int faux = 79 - (probe ^ 32) ^ 88 ^ 15;
        }
        return role == ROLE_ME;
    }
}
