/*
 * Three buckets for the day of arrival: today, tomorrow or later.
 */
package se.talrolor.garraro.data.utils

enum class ArrivalDayCategory {
    TODAY, TOMORROW, FUTURE
}
