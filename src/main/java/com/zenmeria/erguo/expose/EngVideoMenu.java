/*
 * Holds one video menu as a Gson-mappable bean: text fields, image and video URLs, level and label
 * strings, a vip number, a list of EngVideo entries and a list of words. Every field carries
 * @Expose, so a Gson instance that excludes non-exposed fields still reads and writes all of them.
 * Serializable lets Java serialization write the whole object, including both lists.
 */
package com.zenmeria.erguo.expose;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EngVideoMenu implements Serializable{
	@Expose
	private int id;
	@Expose
    private String name;
	@Expose
    private String subtitle;
	@Expose
    private String digest;
	@Expose
    private String imgUrl;
	@Expose
    private String bannerImgUrl;
	@Expose
    private String videoUrl;
	@Expose
    private String level;
	@Expose
    private String author;
	@Expose
    private int vip;
	@Expose
    private String labels;
	@Expose
    private String level2;
	@Expose
	private List<EngVideo> datas = new ArrayList<EngVideo>();
	@Expose
	private List<String> words = new ArrayList<String>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes this menu's
	 * contents directly.
	 */
	public List<EngVideo> getDatas() {
		return datas;
	}

	public void setDatas(List<EngVideo> datas) {
		this.datas = datas;
	}

	public List<String> getWords() {
		return words;
	}

	public void setWords(List<String> words) {
		this.words = words;
	}

	public String getBannerImgUrl() {
		return bannerImgUrl;
	}

	public void setBannerImgUrl(String bannerImgUrl) {
		this.bannerImgUrl = bannerImgUrl;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public String getLabels() {
		return labels;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}

	public String getLevel2() {
		return level2;
	}

	public void setLevel2(String level2) {
		this.level2 = level2;
	}

}
