package se.talrolor.garraro.data.utils

import java.util.regex.Pattern

fun getCurrentBuildTrack() : BuildTrack {
    // The track is the sixth digit of an eight-digit VERSION_CODE, so 12345299 gives DOG. Any
    // other shape gives DEBUG.
    return if(Pattern.compile("^\\d{5}1\\d{2}$").matcher(se.talrolor.garraro.BuildConfig.VERSION_CODE.toString()).find()){
        BuildTrack.FISH
    }
    else if(Pattern.compile("^\\d{5}2\\d{2}$").matcher(se.talrolor.garraro.BuildConfig.VERSION_CODE.toString()).find()){
        BuildTrack.DOG
    }
    else if(Pattern.compile("^\\d{5}3\\d{2}$").matcher(se.talrolor.garraro.BuildConfig.VERSION_CODE.toString()).find()){
        BuildTrack.PRODUCTION
    } else {
        BuildTrack.DEBUG
    }
}
