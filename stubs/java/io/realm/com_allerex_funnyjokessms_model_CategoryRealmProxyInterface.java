/* Stand-in for Realm's accessor interface of Category (see Realm), named as Realm generates it. */
package io.realm;

public interface com_allerex_funnyjokessms_model_CategoryRealmProxyInterface {
    void realmSet$categoryId(String categoryId);

    void realmSet$position(int position);

    void realmSet$name(String name);

    void realmSet$msgs(String msgs);

    void realmSet$image(String image);

    String realmGet$categoryId();

    String realmGet$id();

    String realmGet$name();

    String realmGet$msgs();

    String realmGet$image();

    int realmGet$position();
}
