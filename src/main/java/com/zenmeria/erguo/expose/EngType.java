/*
 * Serializable bean for one named group, holding an id, name, subtitle, code and type string
 * together with a list of EngTypeItem entries; the @Expose marks select the fields Gson maps when
 * it is built to require the annotation.
 */
package com.zenmeria.erguo.expose;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EngType implements Serializable {

  /**
   * Starts as an empty list, so getDatas returns a list even when the JSON has no datas, unless
   * setDatas is given null; the getter hands back the live list.
   */
  @Expose private List<EngTypeItem> datas = new ArrayList<>();

  @Expose private int id;
  @Expose private String name;

  // 第二标题
  @Expose private String subtitle;
  @Expose private String code;
  @Expose private String type;

  public String getCode() {
    return code;
  }

  public List<EngTypeItem> getDatas() {
    return datas;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getType() {
    return type;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setDatas(List<EngTypeItem> datas) {
    this.datas = datas;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public void setType(String type) {
    this.type = type;
  }
}
