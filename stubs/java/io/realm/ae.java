/* Stand-in for Realm's accessor interface of Category (see Realm), under the name the model uses. */
package io.realm;

public interface ae {
    void a(String categoryId);

    void b(int position);

    void b(String name);

    void c(String msgs);

    void d(String image);

    String f();

    String g();

    String h();

    String i();

    String j();

    int k();
}
