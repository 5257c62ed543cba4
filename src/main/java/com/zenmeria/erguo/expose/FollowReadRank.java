/*
 * Read-only record for one ranking entry. Its private fields have getters but no setters or
 * constructor, so they are filled only by reflection-based parsing. isMe marks the caller's own
 * row.
 */
package com.zenmeria.erguo.expose;

/**
 * 跟读 PK 榜的一条记录（FollowReadRankHandler 的 datas 项与 me）。
 */
public class FollowReadRank {
    private int rank;
    private String nickname;
    private String avatarUrl;
    private int score;
    private String audioUrl;
    private int beatPercent;
    private boolean isMe;

    public int getRank() { return rank; }
    public String getNickname() { return nickname; }
    public String getAvatarUrl() { return avatarUrl; }
    public int getScore() { return score; }
    public String getAudioUrl() { return audioUrl; }
    public int getBeatPercent() { return beatPercent; }
    public boolean isMe() { return isMe; }
}
