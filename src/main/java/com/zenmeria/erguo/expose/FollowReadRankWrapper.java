/*
 * Read-only reply holder with a status code, the ranking list and the caller's own entry, exposed
 * through getters only.
 */
package com.zenmeria.erguo.expose;

import java.util.List;

/**
 * 跟读 PK 榜响应包装：排行列表 datas，以及当前用户自己的一条 me（未提交时为空）。
 */
public class FollowReadRankWrapper {
    private int code;
    private List<FollowReadRank> datas;
    private FollowReadRank me;

    public int getCode() { return code; }
    public List<FollowReadRank> getDatas() { return datas; }
    public FollowReadRank getMe() { return me; }
}
