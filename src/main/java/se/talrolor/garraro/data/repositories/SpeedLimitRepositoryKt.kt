/*
 * Tuning constants for speed limit fetching: the empty-result threshold, interval bounds in
 * seconds, and curve base.
 */
@file:JvmName("SpeedLimitRepositoryKt")

package se.talrolor.garraro.data.repositories

internal const val MINIMUM_INVALID_FETCH_AMOUNT = 3
internal const val DYNAMIC_MAX_INTERVAL = 10.0
internal const val DYNAMIC_MIN_INTERVAL = 2.0
internal const val ACCELERATION_CURVE_BASE = 2.0
