/*
 * Holds a saved article's title, URL, key, thumbnail, summary and read flag as a Realm object that
 * is also Serializable. Each realmGet$/realmSet$ method reads or writes the plain field, and
 * Realm's proxy subclass overrides them to use the database, so callers should go through these
 * methods rather than the fields.
 */
package com.allerex.funnyjokessms.model;

import io.realm.RealmObject;
import io.realm.com_allerex_funnyjokessms_model_ArticleRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class Article extends RealmObject implements com_allerex_funnyjokessms_model_ArticleRealmProxyInterface, Serializable {
  String title;
  String url;
  String key;
  String thumbnail;
  String summary;
  boolean read;

  /**
   * The instanceof check is true only for Realm's proxy subclass, which attaches its object
   * context here; a plain new Article() skips it.
   */
  public Article() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  @Override
  public String realmGet$key() {
    return key;
  }

  @Override
  public String realmGet$title() {
    return title;
  }

  @Override
  public void realmSet$title(String title) {
    this.title = title;
  }

  @Override
  public String realmGet$url() {
    return url;
  }

  @Override
  public void realmSet$url(String url) {
    this.url = url;
  }

  @Override
  public void realmSet$key(String key) {
    this.key = key;
  }

  @Override
  public String realmGet$thumbnail() {
    return thumbnail;
  }

  @Override
  public void realmSet$thumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  @Override
  public String realmGet$summary() {
    return summary;
  }

  @Override
  public void realmSet$summary(String summary) {
    this.summary = summary;
  }

  @Override
  public boolean realmGet$read() {
    return read;
  }

  @Override
  public void realmSet$read(boolean read) {
    this.read = read;
  }
}
