/*
 * Serializable bean for one video lesson: title, id, video and image URLs, description, a list of
 * EngVideoItem segments, an EngExam, highlight words and a vip flag.
 */
package com.zenmeria.erguo.expose;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EngVideo implements Serializable {

  // 视频标题
  @Expose private String name;
  // 视频id
  @Expose private int id;
  // 视频地址
  @Expose private String videoUrl;
  // 视频首页图
  @Expose private String imgUrl;
  // 视频描述
  @Expose private String digest;
  /**
   * items and highLightWords start as empty lists, so their getters return a list even when the
   * JSON omits them, because the implicit no-arg constructor runs before the fields are filled;
   * the getters return the live lists.
   */
  @Expose private List<EngVideoItem> items = new ArrayList<>();
  /**
   * Stays null when the JSON has no exam, so callers need a null check before using getExam.
   */
  @Expose private EngExam exam;
  // 精读单词
  @Expose private List<String> highLightWords = new ArrayList<>();
  // 是否会员课
  @Expose private int vip = 1;

  public String getDigest() {
    return digest;
  }

  public EngExam getExam() {
    return exam;
  }

  public List<String> getHighLightWords() {
    return highLightWords;
  }

  public int getId() {
    return id;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  public List<EngVideoItem> getItems() {
    return items;
  }

  public String getName() {
    return name;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public void setDigest(String digest) {
    this.digest = digest;
  }

  public void setExam(EngExam exam) {
    this.exam = exam;
  }

  public void setHighLightWords(List<String> highLightWords) {
    this.highLightWords = highLightWords;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public void setItems(List<EngVideoItem> items) {
    this.items = items;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  /**
   * vip defaults to 1 when the JSON leaves it out; this class has no boolean helper, so callers
   * compare the raw int themselves.
   */
  public int getVip() {
    return this.vip;
  }

  public void setVip(int vip) {
    this.vip = vip;
  }
}
