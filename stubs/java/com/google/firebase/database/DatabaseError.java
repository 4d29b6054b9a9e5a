// Stand-in for Firebase Realtime Database (not served here): a local file gives no errors.
package com.google.firebase.database;

/**
 * Empty here, while Firebase's DatabaseError carries a code and a message.
 */
public class DatabaseError {
}
