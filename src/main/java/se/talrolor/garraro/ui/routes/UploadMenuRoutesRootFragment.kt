package se.talrolor.garraro.ui.routes

import dagger.hilt.android.AndroidEntryPoint

/** The routes root opened from the upload menu, as an injected entry point. */
@AndroidEntryPoint
class UploadMenuRoutesRootFragment : Hilt_UploadMenuRoutesRootFragment()
