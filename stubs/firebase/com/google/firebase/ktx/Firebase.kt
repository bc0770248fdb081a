// Stand-in for the Firebase SDK entry point (not served by Maven Central); only what the app calls.
package com.google.firebase.ktx

object Firebase
