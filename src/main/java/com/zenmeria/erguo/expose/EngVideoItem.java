/*
 * Serializable bean for one segment of a video, holding English text and its translation, video
 * and audio URLs, start, end and duration times, an image, a description, an id and a sort index,
 * all exposed to Gson.
 */
package com.zenmeria.erguo.expose;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Primitive fields missing from the JSON stay 0, so a startTime or idx of 0 cannot be told apart
 * from an absent value.
 */
public class EngVideoItem implements Serializable {

  // 文本
  @Expose private String enText;
  // 翻译
  @Expose private String cnText;
  // 视频地址
  @Expose private String videoUrl;
  // 视频开始时间
  @Expose private int startTime;
  // 视频结束时间
  @Expose private int endTime;
  // 视频时长
  @Expose private int duraTime;
  // 首页图
  @Expose private String imgUrl;
  // 描述
  @Expose private String digest;
  // id
  @Expose private int id;
  // 语音地址
  @Expose private String audioUrl;
  // 排序
  @Expose private int idx;

  public String getAudioUrl() {
    return audioUrl;
  }

  public String getCnText() {
    return cnText;
  }

  public String getDigest() {
    return digest;
  }

  /**
   * duraTime is stored as given and is never computed from endTime minus startTime, so the three
   * values can disagree if the source data does.
   */
  public int getDuraTime() {
    return duraTime;
  }

  public String getEnText() {
    return enText;
  }

  public int getEndTime() {
    return endTime;
  }

  public int getId() {
    return id;
  }

  /**
   * idx is only a stored sort key; nothing here sorts by it, so callers must order segments
   * themselves.
   */
  public int getIdx() {
    return idx;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  public int getStartTime() {
    return startTime;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public void setAudioUrl(String audioUrl) {
    this.audioUrl = audioUrl;
  }

  public void setCnText(String cnText) {
    this.cnText = cnText;
  }

  public void setDigest(String digest) {
    this.digest = digest;
  }

  public void setDuraTime(int duraTime) {
    this.duraTime = duraTime;
  }

  public void setEnText(String enText) {
    this.enText = enText;
  }

  public void setEndTime(int endTime) {
    this.endTime = endTime;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setIdx(int idx) {
    this.idx = idx;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public void setStartTime(int startTime) {
    this.startTime = startTime;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }
}
