package com.allerex.funnyjokessms.api;

import c.b.f;
import c.b.o;
import c.b.s;
import c.b.t;
import c.b.x;

import com.allerex.funnyjokessms.model.Category;
import com.allerex.funnyjokessms.model.LinkItem;
import com.allerex.funnyjokessms.model.Msg;

import java.util.List;

public interface ApiService {
    /**
     * The endpoint path is supplied by each caller rather than fixed here, so one method can reach
     * any path that returns a category list.
     */
    @f(a = "{path}")
    c.b_2<List<Category>> getCategories(@s(a = "path") String path, @t(a = "id") String id);

    @f(a = "{path}")
    c.b_2<List<Msg>> getMessagesByFilter(@s(a = "path") String path, @t(a = "cat_id") String id, @t(a = "filter") String filter);

    /**
     * catId2 goes out under the name "sub_cat_id", not "cat_id".
     */
    @f(a = "{path}")
    c.b_2<String> submitMessage(@s(a = "path") String path, @t(a = "cat_id") String catId,
                               @t(a = "sub_cat_id") String catId2,
                               @t(a = "author")
                                       String author, @t(a = "content") String content, @t(a = "language") String language);

    @f(a = "{path}")
    c.b_2<String> reactToMessage(@s(a = "path") String path, @t(a = "type") String type,
                                @t(a = "msg_id") String msgId);
    @f(a = "{path}")
    c.b_2<List<Msg>> searchMessages(@s(a = "path") String path, @t(a = "id") String id, @t(a = "q") String term);

    /**
     * Unlike the calls above, this one takes its path without a "{path}" template, and its
     * parameter names "Limit" and "Package" start with capitals.
     */
    @o
    c.b_2<List<LinkItem>> postPackageLimit(@x String path, @t(a = "Limit") int limit, @t(a = "Package") String packageName);
}
