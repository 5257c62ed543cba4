/*
 * Holds the logged-in user's id, nickname and avatar URL. The fields are public, so callers can
 * reach the same values either directly or through the getters and setters.
 */
package com.tormevex.base;

public class LoginUser {
	public String userId;
	public String nickname;
	public String avatarUrl;

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
