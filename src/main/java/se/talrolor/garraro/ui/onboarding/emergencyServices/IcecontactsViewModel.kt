package se.talrolor.garraro.ui.onboarding.emergencyServices

import androidx.lifecycle.ViewModel

/** The emergency-contacts screen's own model; the contacts themselves are in the activity's SharedContactsViewModel. */
class IcecontactsViewModel : ViewModel()
