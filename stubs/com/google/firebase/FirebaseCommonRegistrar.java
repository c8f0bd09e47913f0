// Stand-in for Firebase's FirebaseCommonRegistrar: its installer name cleaner.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    public static String a(String name) {
        return name.replace(' ', '_').replace('/', '_');
    }
}
