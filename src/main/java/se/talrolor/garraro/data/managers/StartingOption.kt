/*
 * Picks between the via-start and jump-in entries of StartingOptions.
 */
package se.talrolor.garraro.data.managers

enum class StartingOption { VIA_START, JUMP_IN }
