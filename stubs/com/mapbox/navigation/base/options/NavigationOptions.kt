// Stand-in for the Navigation SDK v3 navigation options.
package com.mapbox.navigation.base.options

import android.content.Context
import com.mapbox.navigation.base.formatter.DistanceFormatterOptions

class NavigationOptions private constructor(val applicationContext: Context, val distanceFormatterOptions: DistanceFormatterOptions) {
    class Builder(private val context: Context) {
        private var distanceFormatterOptions = DistanceFormatterOptions.Builder(context).build()
        fun distanceFormatterOptions(options: DistanceFormatterOptions) = apply { distanceFormatterOptions = options }
        fun build() = NavigationOptions(context.applicationContext, distanceFormatterOptions)
    }
}
