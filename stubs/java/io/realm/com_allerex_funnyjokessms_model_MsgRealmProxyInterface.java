/* Stand-in for Realm's accessor interface of Msg (see Realm), named as Realm generates it. */
package io.realm;

public interface com_allerex_funnyjokessms_model_MsgRealmProxyInterface {
    String realmGet$id();

    String realmGet$catId();

    String realmGet$subCatId();

    String realmGet$content();

    String realmGet$author();

    String realmGet$date();

    String realmGet$language();

    String realmGet$likeCount();

    String realmGet$likeDate();

    String realmGet$unlikeCount();

    String realmGet$unlikeDate();

    String realmGet$favoriteCount();

    String realmGet$favoriteDate();

    String realmGet$size();

    String realmGet$catName();

    boolean realmGet$isLike();

    boolean realmGet$isUnlike();

    boolean realmGet$isFavorite();

    boolean realmGet$isPosted();

    int realmGet$color();

    void realmSet$catId(String catId);

    void realmSet$subCatId(String subCatId);

    void realmSet$content(String content);

    void realmSet$author(String author);

    void realmSet$date(String date);

    void realmSet$language(String language);

    void realmSet$likeCount(String likeCount);

    void realmSet$likeDate(String likeDate);

    void realmSet$unlikeCount(String unlikeCount);

    void realmSet$unlikeDate(String unlikeDate);

    void realmSet$favoriteCount(String favoriteCount);

    void realmSet$favoriteDate(String favoriteDate);

    void realmSet$size(String size);

    void realmSet$catName(String catName);

    void realmSet$isLike(boolean isLike);

    void realmSet$isUnlike(boolean isUnlike);

    void realmSet$isFavorite(boolean isFavorite);

    void realmSet$isPosted(boolean isPosted);

    void realmSet$color(int color);
}
