// Stand-in for the Navigation SDK v3 turn icon maneuver view, used in layouts: an empty view.
package com.mapbox.navigation.ui.components.maneuver.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class MapboxTurnIconManeuver @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
