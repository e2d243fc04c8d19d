package com.allerex.funnyjokessms.model;

import com.google.gson.annotations.SerializedName;

import io.realm.ae;
import io.realm.internal.m;
import io.realm.u;

import java.io.Serializable;

/**
 * Public getters delegate to the letter-named accessors, for example getName() to h() and
 * getImage() to j(). categoryId has no public getter and is read only through f().
 */
public class Category extends u implements ae, Serializable {

  @SerializedName("id")
  private String id;

  @SerializedName("name")
  private String name;

  @SerializedName("msgs")
  private String msgs;

  @SerializedName("cat_img")
  private String image;

  @SerializedName("category_id")
  private String categoryId;
  /**
   * position has no annotation tag, unlike the other fields.
   */
  private int position;

  private int color;

  public Category() {
    if (this instanceof m) {
      ((m) this).p_();
    }
  }

  public String getId() {
    return g();
  }

  public void setPosition(int position) {
    b(position);
  }

  @Override
  public void a(String categoryId) {
    this.categoryId = categoryId;
  }

  public String getName() {
    return h();
  }

  /**
   * b is overloaded: b(int) sets position and b(String) sets name, so the argument type decides
   * which field changes.
   */
  @Override
  public void b(int position) {
    this.position = position;
  }

  @Override
  public void b(String name) {
    this.name = name;
  }

  public String getMsgs() {
    return i();
  }

  @Override
  public void c(String msgs) {
    this.msgs = msgs;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public int getColor() {
    return color;
  }

  public int getPosition() {
    return k();
  }

  @Override
  public void d(String image) {
    this.image = image;
  }

  public String getImage() {
    return j();
  }

  @Override
  public String f() {
    return categoryId;
  }

  @Override
  public String g() {
    return id;
  }

  @Override
  public String h() {
    return name;
  }

  @Override
  public String i() {
    return msgs;
  }

  @Override
  public String j() {
    return image;
  }

  @Override
  public int k() {
    return position;
  }
}
