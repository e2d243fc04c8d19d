/* Stand-in for Realm's accessor interface of Article (see Realm), named as Realm generates it. */
package io.realm;

public interface com_allerex_funnyjokessms_model_ArticleRealmProxyInterface {
    String realmGet$key();

    String realmGet$title();

    void realmSet$title(String title);

    String realmGet$url();

    void realmSet$url(String url);

    void realmSet$key(String key);

    String realmGet$thumbnail();

    void realmSet$thumbnail(String thumbnail);

    String realmGet$summary();

    void realmSet$summary(String summary);

    boolean realmGet$read();

    void realmSet$read(boolean read);
}
