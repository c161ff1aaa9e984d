package se.talrolor.garraro.ui.routes

import dagger.hilt.android.AndroidEntryPoint

/** The routes tab root as an injected entry point. */
@AndroidEntryPoint
class TrackedAndPlannedRoutesRootFragment : Hilt_TrackedAndPlannedRoutesRootFragment()
