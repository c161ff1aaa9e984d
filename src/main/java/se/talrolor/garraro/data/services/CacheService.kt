package se.talrolor.garraro.data.services

/** The image-cache signature kept per storage path; a new value makes image loads fetch again. */
object CacheService {
    val imageRefSignatures = HashMap<String, Long>()
}
