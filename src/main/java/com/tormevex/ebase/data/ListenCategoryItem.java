/*
 * Serializable item carrying an id, image URL, title, code and category for Gson. It also has two
 * unannotated public fields, right and datas, that let one item point to another item or hold a
 * list of items.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ListenCategoryItem implements Serializable{

	@Expose
	private Long id;
	@Expose
	public String imgUrl;
	@Expose
	private String title;
	@Expose
	private String code;
	@Expose
	private String category;

	public ListenCategoryItem right;
	public List<ListenCategoryItem> datas;

	public String getCategory() {
		return category;
	}

	public String getCode() {
		return code;
	}

	public Long getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
