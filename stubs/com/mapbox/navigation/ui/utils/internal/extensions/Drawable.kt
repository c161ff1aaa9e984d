// Stand-in for the Navigation SDK v3 internal Drawable.getBitmap extension, handed to AndroidX core.
package com.mapbox.navigation.ui.utils.internal.extensions

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

fun Drawable.getBitmap(): Bitmap = toBitmap()
