/*
 * Serializable data holder for a listening item whose fields are all marked @Expose for Gson.
 * Beyond plain getters and setters it has two behaviours: getId turns a null id into 0, and
 * toTataActicle copies some fields into a TataActicle tagged "listen" that keeps a reference back
 * to this object.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;
import com.tormevex.base.util.TimeUtil;

import java.io.Serializable;

public class ListenActicle implements Serializable{

	@Expose
	private Long id;//基础
	@Expose
	private String title;//基础
	@Expose
	private Long menuId; //所属分类
	@Expose
	private String imgUrl;
	@Expose
	private String content;
	@Expose
	private Long createTime;
	@Expose
	private Integer downloadCount;//基础
	@Expose
	private String mp3path;
	@Expose
	private Integer mp3TimeComsume;
	@Expose
	private String menuName;
	@Expose
	private String typeName;
	/**
	 * Kept as an int rather than a boolean; isFollowread treats any nonzero value as true, so 0 is
	 * the only false value.
	 */
	@Expose
	private int followread;
	/**
	 * Starts at 0 when no value is set; its accessors are getWordNum and setWordNum, not named
	 * after the field.
	 */
	@Expose
	private int wordNumber=0;


	public boolean isFollowread() {
		return this.followread !=0;
	}

	/**
	 * Title and image URL are copied straight across, but the type name comes from menuName rather
	 * than typeName, and the subtitle is mp3TimeComsume formatted by
	 * TimeUtil.formatChineseSeconds. setTarget(this) passes this same instance, so later changes
	 * to it are seen through the result.
	 */
	public TataActicle toTataActicle(){
		TataActicle tataActicle=new TataActicle();
		tataActicle.setTitle(this.getTitle());
		// Goes through getId, so a null id arrives as 0 and also sets this object's own id to 0.
		tataActicle.setId(this.getId());
		tataActicle.setImgUrl(this.getImgUrl());
		tataActicle.setTarget(this);
		tataActicle.setSubtitle(TimeUtil.formatChineseSeconds(this.getMp3TimeComsume()));
		tataActicle.setTypeName(this.getMenuName());
		tataActicle.setType("listen");
		return tataActicle;
	}

	public String getContent() {
		return content;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public Integer getDownloadCount() {
		return downloadCount;
	}

	public int getFollowread() {
		return followread;
	}

	/**
	 * Writes 0L into the field on the first read of a null id, so from then on toString and Gson
	 * serialization show 0 instead of null.
	 */
	public Long getId() {
		if (id == null)
			id = 0L;
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public Long getMenuId() {
		return menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public Integer getMp3TimeComsume() {
		return mp3TimeComsume;
	}

	public String getMp3path() {
		return mp3path;
	}

	public String getTitle() {
		return title;
	}

	public String getTypeName() {
		return typeName;
	}

	public int getWordNum() {
		return wordNumber;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setDownloadCount(Integer downloadCount) {
		this.downloadCount = downloadCount;
	}

	public void setFollowread(int followread) {
		this.followread = followread;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public void setMp3TimeComsume(Integer mp3TimeComsume) {
		this.mp3TimeComsume = mp3TimeComsume;
	}

	public void setMp3path(String mp3path) {
		this.mp3path = mp3path;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setWordNum(int wordNumber) {
		this.wordNumber = wordNumber;
	}

	/**
	 * Reads the raw fields, so id prints as null until getId has been called; wordNumber is not
	 * included.
	 */
	@Override
	public String toString() {
		return "ListenActicle{" +
				"id=" + id +
				", title='" + title + '\'' +
				", menuId=" + menuId +
				", imgUrl='" + imgUrl + '\'' +
				", content='" + content + '\'' +
				", createTime=" + createTime +
				", downloadCount=" + downloadCount +
				", mp3path='" + mp3path + '\'' +
				", mp3TimeComsume=" + mp3TimeComsume +
				", menuName='" + menuName + '\'' +
				", typeName='" + typeName + '\'' +
				", followread=" + followread +
				'}';
	}
}
