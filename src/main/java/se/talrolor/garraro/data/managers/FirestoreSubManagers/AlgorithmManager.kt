package se.talrolor.garraro.data.managers.FirestoreSubManagers

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.firebase.firestore.FirebaseFirestore
import se.talrolor.garraro.data.model.AlgorithmConstants

/** The crash detection's thresholds, as set in the backend. */
object AlgorithmManager {
    /** Posts the stored constants to [constants]; fields not stored keep their defaults. */
    fun getAlgorithmConstants(constants: MutableLiveData<AlgorithmConstants>) {
        FirebaseFirestore.getInstance().collection("config").document("crashDetectionAlgorithm").get().addOnSuccessListener { snapshot ->
            snapshot.data?.let { constants.postValue(Gson().run { fromJson(toJsonTree(it), AlgorithmConstants::class.java) }) }
        }
    }
}
