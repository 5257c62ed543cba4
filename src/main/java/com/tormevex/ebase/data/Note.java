/*
 * Serializable holder for a note's text plus a uuid and the title, type and id of the item it
 * refers to, all kept as strings. No field carries @Expose, so Gson set to require that annotation
 * writes none of them.
 */
package com.tormevex.ebase.data;

import java.io.Serializable;

public class Note implements Serializable{

	private String uuid;
	private String targetTitle;
	private String content;
	private String targetType;
	private String targetId;

	public String getContent() {
		return (content);
	}

	public String getTargetId() {
		return (targetId);
	}

	public String getTargetTitle() {
		return (targetTitle);
	}

	public String getTargetType() {
		return (targetType);
	}

	public String getUuid() {
		return (uuid);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setTargetTitle(String targetTitle) {
		this.targetTitle = targetTitle;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
