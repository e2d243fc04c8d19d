/* Stand-in for a Firebase data snapshot (see FirebaseDatabase). */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        // A JSON array yields no children here, while Firebase lists array items as children keyed
        // by index.
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    public String getKey() {
        return key;
    }

    public <T> T getValue(Class<T> type) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (type == String.class && value.isJsonPrimitive()) {
            return type.cast(value.getAsString());
        }
        return new Gson().fromJson(value, type);
    }
}
