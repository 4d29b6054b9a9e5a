// Stand-in for Firebase Realtime Database (not served here): reads the node at its path from the
// JSON file and hands it to the listener on the main thread; without a file or node it delivers
// nothing.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DatabaseReference {
    private final String file;
    private final String path;

    DatabaseReference(String file, String path) {
        this.file = file;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        // Reads once on a new thread; unlike Firebase, later changes and onCancelled never reach
        // the listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object node = read();
                // Firebase would still deliver a snapshot with a null value here.
                if (node != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(new DataSnapshot(node));
                        }
                    });
                }
            }
        }).start();
        return listener;
    }

    private Object read() {
        if (file == null || !new File(file).isFile()) {
            return null;
        }
        try {
            Object node = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                if (!key.isEmpty()) {
                    node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                }
            }
            return node;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
