package se.talrolor.garraro.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A part of a user's gear. */
@Parcelize
data class PartModel(var partId: String? = null, var name: String = "") : Parcelable
