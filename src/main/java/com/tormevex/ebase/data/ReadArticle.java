/*
 * Holds one reading article as Gson fills it from the server's JSON; with only getters, its fields
 * are set by reflection and are read-only to the rest of the code.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An article of the reading section (landpage "read"), as the server sends it.
 */
public class ReadArticle implements Serializable {
	@Expose
	private long id;
	@Expose
	private String title;
	@Expose
	private String imgUrl;
	@Expose
	private String mp3Url;
	@Expose
	private boolean featuredStatus;
	@Expose
	private String featuredData;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getMp3Url() {
		return mp3Url;
	}

	public boolean isFeaturedStatus() {
		return featuredStatus;
	}

	public String getFeaturedData() {
		return featuredData;
	}
}
