/*
 * Holds one category parsed from the server's JSON through the @SerializedName keys and stored
 * with Realm; getCategories in ApiService returns lists of it. position and color have no JSON key
 * and are filled in locally.
 */
package com.allerex.funnyjokessms.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_allerex_funnyjokessms_model_CategoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Public getters delegate to the realmGet$ accessors, for example getName() to realmGet$name().
 * categoryId has no public getter and is read only through realmGet$categoryId().
 */
public class Category extends RealmObject implements com_allerex_funnyjokessms_model_CategoryRealmProxyInterface, Serializable {

  @SerializedName("id")
  private String id;

  @SerializedName("name")
  private String name;

  /**
   * msgs stays the String the server sends, and getMsgs returns it unparsed.
   */
  @SerializedName("msgs")
  private String msgs;

  @SerializedName("cat_img")
  private String image;

  @SerializedName("category_id")
  private String categoryId;
  /**
   * position has no JSON key, so after parsing it is 0 until setPosition is called; it goes
   * through realmSet$position like the other values.
   */
  private int position;

  /**
   * color has no realmGet$/realmSet$ pair: setColor and getColor read and write this field
   * directly, so on a Realm proxy they bypass the overridden accessors.
   */
  private int color;

  /**
   * Only Realm's proxy subclass passes the instanceof check and attaches its object context; plain
   * instances, such as ones Gson builds, skip it.
   */
  public Category() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  public String getId() {
    return realmGet$id();
  }

  public void setPosition(int position) {
    realmSet$position(position);
  }

  @Override
  public void realmSet$categoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public String getName() {
    return realmGet$name();
  }

  @Override
  public void realmSet$position(int position) {
    this.position = position;
  }

  @Override
  public void realmSet$name(String name) {
    this.name = name;
  }

  public String getMsgs() {
    return realmGet$msgs();
  }

  @Override
  public void realmSet$msgs(String msgs) {
    this.msgs = msgs;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public int getColor() {
    return color;
  }

  public int getPosition() {
    return realmGet$position();
  }

  @Override
  public void realmSet$image(String image) {
    this.image = image;
  }

  public String getImage() {
    return realmGet$image();
  }

  @Override
  public String realmGet$categoryId() {
    return categoryId;
  }

  @Override
  public String realmGet$id() {
    return id;
  }

  @Override
  public String realmGet$name() {
    return name;
  }

  @Override
  public String realmGet$msgs() {
    return msgs;
  }

  @Override
  public String realmGet$image() {
    return image;
  }

  @Override
  public int realmGet$position() {
    return position;
  }
}
