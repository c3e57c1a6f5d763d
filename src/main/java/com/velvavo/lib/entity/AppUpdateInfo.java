/*
 * Plain bean with a private field, getter and setter for each value. Every value is a String
 * except province, a boolean that defaults to false. Unset Strings read as null.
 */
package com.velvavo.lib.entity;

/**
 * 版本检测接口返回的更新信息
 */
public class AppUpdateInfo {
  private String msg;
  private String status;
  private String title;
  private String url;
  private boolean province;
  private String curVersion;
  /**
   * percent and size are kept as text, so callers must parse them before any arithmetic.
   */
  private String percent;
  private String size;

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public boolean isProvince() {
    return province;
  }

  public void setProvince(boolean province) {
    this.province = province;
  }

  public String getCurVersion() {
    return curVersion;
  }

  public void setCurVersion(String curVersion) {
    this.curVersion = curVersion;
  }

  public String getPercent() {
    return percent;
  }

  public void setPercent(String percent) {
    this.percent = percent;
  }

  public String getSize() {
    return size;
  }

  public void setSize(String size) {
    this.size = size;
  }
}
