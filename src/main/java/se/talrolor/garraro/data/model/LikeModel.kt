package se.talrolor.garraro.data.model

/** A like of a feed post; id is the liking user's like document. */
data class LikeModel(var id: String, val userId: String, val userName: String) {
    companion object {
        fun parseFromFirebase(data: Map<String, Any?>?): LikeModel? {
            val userId = data?.get("userId") as? String ?: return null
            return LikeModel(data["id"] as? String ?: userId, userId, data["userName"] as? String ?: "")
        }
    }
}
