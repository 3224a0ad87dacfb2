// Stands in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore): a small
// stand-in keeping documents as local JSON files, <dir>/<collection>/<document>.json, where dir is
// the system property "ledger.firestore.dir" (default
// /data/data/meen.apps.ledgermanager.android/firestore).
package com.google.firebase.firestore;

import java.io.File;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** A slash-separated path such as "users/&lt;uid&gt;". */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    File documentFile(String documentPath) {
        String dir = System.getProperty("ledger.firestore.dir", "/data/data/meen.apps.ledgermanager.android/firestore");
        return new File(dir, documentPath + ".json");
    }
}
