// Stand-in for Firebase Realtime Database (not served here): one node of the JSON tree.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                children.add(new DataSnapshot(array.opt(i)));
            }
        } else if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(object.opt(keys.next())));
            }
        }
        return children;
    }

    /**
     * Fills a new T through its String setters, one for each key of this node: "word" goes to
     * setWord.
     */
    public <T> T getValue(Class<T> type) {
        // A node that is not a JSON object gives null here, unlike Firebase, which also returns
        // strings, numbers and lists.
        if (!(node instanceof JSONObject)) {
            return null;
        }
        JSONObject object = (JSONObject) node;
        try {
            T value = type.getConstructor().newInstance();
            for (Method method : type.getMethods()) {
                String name = method.getName();
                // Only setters taking one String are used; Firebase also fills public fields and
                // converts other types.
                if (name.startsWith("set") && name.length() > 3 && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0] == String.class) {
                    String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                    if (object.has(key)) {
                        method.invoke(value, object.optString(key));
                    }
                }
            }
            return value;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
