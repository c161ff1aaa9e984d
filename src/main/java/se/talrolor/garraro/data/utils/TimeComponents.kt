/*
 * Holds a duration split into optional days and hours, and required minutes.
 */
package se.talrolor.garraro.data.utils

data class TimeComponents(val days: Int?, val hours: Int?, val minutes: Int)
