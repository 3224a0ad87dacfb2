// Stands in for the Cloud Firestore Kotlin extension (firebase-firestore-ktx): Firebase.firestore
// gives the local-JSON FirebaseFirestore stand-in.
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
