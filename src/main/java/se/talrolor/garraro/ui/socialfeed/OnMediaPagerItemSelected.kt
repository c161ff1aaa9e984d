/*
 * Callback taking the gallery's media references and the page to open first.
 */
package se.talrolor.garraro.ui.socialfeed

interface OnMediaPagerItemSelected {
    fun onSelected(mediaRefs: List<Any?>, startingIndex: Int)
}
