/* Stand-in for a Firebase data snapshot (see f): c() children, b() key, a(Class) value. */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 {
    private final String key;
    private final JsonElement value;

    a_2(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public Iterable<a_2> c() {
        List<a_2> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : value.getAsJsonObject().entrySet()) {
                children.add(new a_2(child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    public String b() {
        return key;
    }

    public <T> T a(Class<T> type) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (type == String.class && value.isJsonPrimitive()) {
            return type.cast(value.getAsString());
        }
        return new Gson().fromJson(value, type);
    }
}
