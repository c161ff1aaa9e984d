package se.talrolor.garraro.data.utils

/** The release track a build belongs to, from the track digit of its version code. */
enum class BuildTrack {
    DEBUG, FISH, DOG, PRODUCTION
}
