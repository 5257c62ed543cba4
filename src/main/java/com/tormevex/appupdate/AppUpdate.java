/*
 * Serializable holder for one app update record: id, version name and code, download URL, title,
 * remark and update type. The @Expose annotations mark each field for Gson when Gson is set to
 * include only exposed fields. The class only stores values and does not check them.
 */
package com.tormevex.appupdate;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AppUpdate implements Serializable {

	@Expose
	private Integer id;
	@Expose
	private String ver;
	@Expose
	private Integer verCode;
	@Expose
	private String url;
	@Expose
	private String title;
	@Expose
	private String remark;
	/**
	 * Being a primitive, updateType reads as 0 when it was never set, while the Integer fields
	 * stay null.
	 */
	@Expose
	private int updateType;

	public AppUpdate() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public Integer getVerCode() {
		return verCode;
	}

	public void setVerCode(Integer verCode) {
		this.verCode = verCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}
}
