package se.talrolor.garraro.data.managers

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

/** The signed-in user. */
object AuthManager {
    val currentUser: FirebaseUser?
        get() = FirebaseAuth.getInstance().currentUser
}
