package se.talrolor.garraro.data.utils

import se.talrolor.garraro.data.local.PlacesSearchResult

interface OnGetSearchResult {
    fun onSuccess(results: ArrayList<PlacesSearchResult>)

    fun onFailure(error: Throwable)
}
