/*
 * Stand-in for a Firebase database reference (see FirebaseDatabase). A value listener gets the
 * snapshot of the path at once, as a local cache would; a data file that cannot be read reaches
 * its cancelled call.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        JsonElement node;
        try (Reader reader = Files.newBufferedReader(Paths.get(FirebaseDatabase.DATA_FILE))) {
            node = JsonParser.parseReader(reader);
        } catch (IOException | JsonParseException e) {
            listener.onCancelled(new DatabaseError("Cannot read " + FirebaseDatabase.DATA_FILE + ": " + e.getMessage()));
            return listener;
        }
        String key = null;
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(part) : null;
                key = part;
            }
        }
        // Called once, inside this call, so later file edits never reach the listener, whereas
        // Firebase calls it again on every change.
        listener.onDataChange(new DataSnapshot(key, node));
        return listener;
    }
}
