// Stand-in for Firebase Realtime Database (not served here): the tree is the JSON file that the
// system property "firebase.database.file" names on this machine.
package com.google.firebase.database;

public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        // A new object each call, while Firebase returns one shared instance.
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(System.getProperty("firebase.database.file"), path);
    }
}
