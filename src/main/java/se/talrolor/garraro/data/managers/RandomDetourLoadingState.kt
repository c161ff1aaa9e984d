package se.talrolor.garraro.data.managers

/**
 * The load state of a detour: idle, loading, or failed with a RandomDetourError.
 */
sealed interface RandomDetourLoadingState {
    data object Idle : RandomDetourLoadingState
    data object Loading : RandomDetourLoadingState
    data class Error(val error: RandomDetourError) : RandomDetourLoadingState
}
