// Stand-in for a realtime database error (the in-memory tree reports none).
package com.google.firebase.database;

public class DatabaseError {
}
