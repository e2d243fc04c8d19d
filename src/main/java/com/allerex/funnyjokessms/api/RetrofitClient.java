package com.allerex.funnyjokessms.api;

import a.x;

import c.m;

import com.allerex.funnyjokessms.util.Prefs;
import com.google.a.f;
import com.google.a.g;

import java.util.concurrent.TimeUnit;

public class RetrofitClient {
  private static m client = null;

  /**
   * Built once on first call. The base URL is read from Prefs only at that point, so a later
   * change to it does not reach the cached client.
   */
  public static m getClient() {
    if (client == null) {
      f gson = new g()
            .a()
            .b();
      x okHttpClient = new x.a_2()
            .a(10L, TimeUnit.SECONDS)
            .b(30L, TimeUnit.SECONDS)
            .a();
      client = new m.a_2().a(Prefs.getInstance().getBaseUrl())
            .a(c.a.a.a_2.a())
            .a(okHttpClient)
            .a(c.a.a.a_2.a(gson))
            .a();
    }
    return client;
  }
}
