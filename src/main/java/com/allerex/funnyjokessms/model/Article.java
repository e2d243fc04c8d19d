package com.allerex.funnyjokessms.model;

import io.realm.h;
import io.realm.internal.m;
import io.realm.u;

import java.io.Serializable;

/**
 * Unlike Msg and Category, no field here has an annotation tag, and there are no public getters or
 * setters.
 */
public class Article extends u implements h, Serializable {
  String title;
  String url;
  String key;
  String thumbnail;
  String summary;
  boolean read;

  public Article() {
    if (this instanceof m) {
      ((m) this).p_();
    }
  }

  /**
   * key is read through n_() and written through c(String). The letter names of a field's getter
   * and setter do not always match.
   */
  @Override
  public String n_() {
    return key;
  }

  @Override
  public String a() {
    return title;
  }

  @Override
  public void a(String title) {
    this.title = title;
  }

  @Override
  public String b() {
    return url;
  }

  @Override
  public void b(String url) {
    this.url = url;
  }

  @Override
  public void c(String key) {
    this.key = key;
  }

  @Override
  public String d() {
    return thumbnail;
  }

  @Override
  public void d(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  @Override
  public String e() {
    return summary;
  }

  @Override
  public void e(String summary) {
    this.summary = summary;
  }

  @Override
  public boolean f() {
    return read;
  }

  @Override
  public void a(boolean read) {
    this.read = read;
  }
}
