/* Stand-in for Realm's accessor interface of Article (see Realm), under the name the model uses. */
package io.realm;

public interface h {
    String n_();

    String a();

    void a(String title);

    String b();

    void b(String url);

    void c(String key);

    String d();

    void d(String thumbnail);

    String e();

    void e(String summary);

    boolean f();

    void a(boolean read);
}
