// Stands in for com.google.firebase.ktx.Firebase (firebase-common-ktx): the receiver object that
// the Firebase Kotlin extensions (Firebase.firestore, Firebase.auth, Firebase.analytics) hang on.
package com.google.firebase.ktx

object Firebase
