/*
 * Holds one message parsed from the server's JSON via the @SerializedName keys, persisted with
 * Realm and passed between Android components through Msg$$Parcelable. Counts and dates from the
 * server are kept as strings. The isLike, isUnlike, isFavorite, isPosted and color fields have no
 * JSON key and hold local state. Public getters and setters delegate to realmGet$/realmSet$, so on
 * a Realm-managed instance reads and writes go through Realm's proxy rather than the plain fields.
 */
package com.allerex.funnyjokessms.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_allerex_funnyjokessms_model_MsgRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class Msg extends RealmObject implements com_allerex_funnyjokessms_model_MsgRealmProxyInterface, Serializable {
  @SerializedName("id")
  private String id;
  @SerializedName("cat_id")
  private String catId;
  @SerializedName("sub_cat_id")
  private String subCatId;
  @SerializedName("content")
  private String content;
  @SerializedName("author")
  private String author;
  @SerializedName("date")
  private String date;
  @SerializedName("language")
  private String language;
  /**
   * Counts and their dates are kept as the strings the server sends, with no parsing; callers that
   * need numbers must convert them and allow for null.
   */
  @SerializedName("c_like")
  private String likeCount;
  @SerializedName("c_like_date")
  private String likeDate;
  @SerializedName("c_unlike")
  private String unlikeCount;
  @SerializedName("c_unlike_date")
  private String unlikeDate;
  @SerializedName("c_favorite")
  private String favoriteCount;
  @SerializedName("c_favorite_date")
  private String favoriteDate;
  @SerializedName("size")
  private String size;
  /**
   * The JSON key name fills catName; there is no field called name.
   */
  @SerializedName("name")
  private String catName;

  @Expose
  private boolean isLike;
  @Expose
  private boolean isUnlike;
  @Expose
  private boolean isFavorite;
  @Expose
  private boolean isPosted;
  /**
   * color has no JSON key and is set locally through setColor.
   */
  @Expose
  private int color;

  /**
   * No-argument constructor used when Gson or Msg$$Parcelable.read creates a Msg; read then
   * overwrites every field by reflection, including the flags reset here.
   */
  public Msg() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    // Resets like, unlike and favorite to false through the setters; isPosted and color are left
    // at false and 0.
    setFavorite(false);
    setLike(false);
    setUnlike(false);
  }

  /**
   * Arguments come in the same order as the fields are declared; after the same flag reset as the
   * no-argument constructor, each value is stored through its realmSet$ method.
   */
  public Msg(String id, String catId, String subCatId, String content, String author, String date, String language,
        String likeCount, String likeDate, String unlikeCount, String unlikeDate, String favoriteCount,
        String favoriteDate, String size, String catName) {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    setFavorite(false);
    setLike(false);
    setUnlike(false);
    realmSet$id(id);
    realmSet$catId(catId);
    realmSet$subCatId(subCatId);
    realmSet$content(content);
    realmSet$author(author);
    realmSet$date(date);
    realmSet$language(language);
    realmSet$likeCount(likeCount);
    realmSet$likeDate(likeDate);
    realmSet$unlikeCount(unlikeCount);
    realmSet$unlikeDate(unlikeDate);
    realmSet$favoriteCount(favoriteCount);
    realmSet$favoriteDate(favoriteDate);
    realmSet$size(size);
    realmSet$catName(catName);
  }

  /**
   * Every public getter and setter below wraps the matching realmGet$ or realmSet$ call instead of
   * the field, so it behaves the same on plain and Realm-managed instances.
   */
  public String getId() {
    return realmGet$id();
  }

  public void setId(String id) {
    realmSet$id(id);
  }

  public String getCatId() {
    return realmGet$catId();
  }

  public void setCatId(String catId) {
    realmSet$catId(catId);
  }

  public String getSubCatId() {
    return realmGet$subCatId();
  }

  public void setSubCatId(String subCatId) {
    realmSet$subCatId(subCatId);
  }

  public String getContent() {
    return realmGet$content();
  }

  public void setContent(String content) {
    realmSet$content(content);
  }

  public String getAuthor() {
    return realmGet$author();
  }

  public void setAuthor(String author) {
    realmSet$author(author);
  }

  public String getDate() {
    return realmGet$date();
  }

  public void setDate(String date) {
    realmSet$date(date);
  }

  public String getLanguage() {
    return realmGet$language();
  }

  public void setLanguage(String language) {
    realmSet$language(language);
  }

  public String getLikeCount() {
    return realmGet$likeCount();
  }

  public void setLikeCount(String likeCount) {
    realmSet$likeCount(likeCount);
  }

  public String getLikeDate() {
    return realmGet$likeDate();
  }

  public void setLikeDate(String likeDate) {
    realmSet$likeDate(likeDate);
  }

  public String getUnlikeCount() {
    return realmGet$unlikeCount();
  }

  public void setUnlikeCount(String unlikeCount) {
    realmSet$unlikeCount(unlikeCount);
  }

  public String getUnlikeDate() {
    return realmGet$unlikeDate();
  }

  public void setUnlikeDate(String unlikeDate) {
    realmSet$unlikeDate(unlikeDate);
  }

  public String getFavoriteCount() {
    return realmGet$favoriteCount();
  }

  public void setFavoriteCount(String favoriteCount) {
    realmSet$favoriteCount(favoriteCount);
  }

  public String getFavoriteDate() {
    return realmGet$favoriteDate();
  }

  public void setFavoriteDate(String favoriteDate) {
    realmSet$favoriteDate(favoriteDate);
  }

  public String getSize() {
    return realmGet$size();
  }

  public void setSize(String size) {
    realmSet$size(size);
  }

  public String getCatName() {
    return realmGet$catName();
  }

  public void setCatName(String catName) {
    realmSet$catName(catName);
  }

  /**
   * isLike and isUnlike are separate flags; nothing in this class clears one when the other is
   * set, so both can be true.
   */
  public boolean isLike() {
    return realmGet$isLike();
  }

  public void setLike(boolean like) {
    realmSet$isLike(like);
  }

  public boolean isUnlike() {
    return realmGet$isUnlike();
  }

  public void setUnlike(boolean unlike) {
    realmSet$isUnlike(unlike);
  }

  public boolean isFavorite() {
    return realmGet$isFavorite();
  }

  /**
   * setFavorite only flips the local flag; favoriteCount and favoriteDate are not touched.
   */
  public void setFavorite(boolean favorite) {
    realmSet$isFavorite(favorite);
  }

  public boolean isPosted() {
    return realmGet$isPosted();
  }

  /**
   * isPosted starts false in both constructors and changes only through setPosted or a parcel
   * read.
   */
  public void setPosted(boolean posted) {
    realmSet$isPosted(posted);
  }

  public int getColor() {
    return realmGet$color();
  }

  public void setColor(int color) {
    realmSet$color(color);
  }

  /**
   * The realmGet$ methods return the plain fields; Realm's proxy subclass overrides them to read
   * from the database instead.
   */
  @Override
  public String realmGet$id() {
    return id;
  }

  @Override
  public String realmGet$catId() {
    return catId;
  }

  @Override
  public String realmGet$subCatId() {
    return subCatId;
  }

  @Override
  public String realmGet$content() {
    return content;
  }

  @Override
  public String realmGet$author() {
    return author;
  }

  @Override
  public String realmGet$date() {
    return date;
  }

  @Override
  public String realmGet$language() {
    return language;
  }

  @Override
  public String realmGet$likeCount() {
    return likeCount;
  }

  @Override
  public String realmGet$likeDate() {
    return likeDate;
  }

  @Override
  public String realmGet$unlikeCount() {
    return unlikeCount;
  }

  @Override
  public String realmGet$unlikeDate() {
    return unlikeDate;
  }

  @Override
  public String realmGet$favoriteCount() {
    return favoriteCount;
  }

  @Override
  public String realmGet$favoriteDate() {
    return favoriteDate;
  }

  @Override
  public String realmGet$size() {
    return size;
  }

  @Override
  public String realmGet$catName() {
    return catName;
  }

  @Override
  public boolean realmGet$isLike() {
    return isLike;
  }

  @Override
  public boolean realmGet$isUnlike() {
    return isUnlike;
  }

  @Override
  public boolean realmGet$isFavorite() {
    return isFavorite;
  }

  @Override
  public boolean realmGet$isPosted() {
    return isPosted;
  }

  @Override
  public int realmGet$color() {
    return color;
  }

  /**
   * The realmSet$ methods write only the plain field here; on a managed object Realm's overrides
   * write to the database, which needs an open write transaction.
   */
  public void realmSet$id(String id) {
    this.id = id;
  }

  @Override
  public void realmSet$catId(String catId) {
    this.catId = catId;
  }

  @Override
  public void realmSet$subCatId(String subCatId) {
    this.subCatId = subCatId;
  }

  @Override
  public void realmSet$content(String content) {
    this.content = content;
  }

  @Override
  public void realmSet$author(String author) {
    this.author = author;
  }

  @Override
  public void realmSet$date(String date) {
    this.date = date;
  }

  @Override
  public void realmSet$language(String language) {
    this.language = language;
  }

  @Override
  public void realmSet$likeCount(String likeCount) {
    this.likeCount = likeCount;
  }

  @Override
  public void realmSet$likeDate(String likeDate) {
    this.likeDate = likeDate;
  }

  @Override
  public void realmSet$unlikeCount(String unlikeCount) {
    this.unlikeCount = unlikeCount;
  }

  @Override
  public void realmSet$unlikeDate(String unlikeDate) {
    this.unlikeDate = unlikeDate;
  }

  @Override
  public void realmSet$favoriteCount(String favoriteCount) {
    this.favoriteCount = favoriteCount;
  }

  @Override
  public void realmSet$favoriteDate(String favoriteDate) {
    this.favoriteDate = favoriteDate;
  }

  @Override
  public void realmSet$size(String size) {
    this.size = size;
  }

  @Override
  public void realmSet$catName(String catName) {
    this.catName = catName;
  }

  /**
   * The four boolean flags are stored like the string fields, so their local state is persisted
   * with the rest of the message.
   */
  @Override
  public void realmSet$isLike(boolean isLike) {
    this.isLike = isLike;
  }

  @Override
  public void realmSet$isUnlike(boolean isUnlike) {
    this.isUnlike = isUnlike;
  }

  @Override
  public void realmSet$isFavorite(boolean isFavorite) {
    this.isFavorite = isFavorite;
  }

  @Override
  public void realmSet$isPosted(boolean isPosted) {
    this.isPosted = isPosted;
  }

  /**
   * Unlike Category's color, this one has a realmSet$ method, so Realm stores it with the message.
   */
  @Override
  public void realmSet$color(int color) {
    this.color = color;
  }
}
