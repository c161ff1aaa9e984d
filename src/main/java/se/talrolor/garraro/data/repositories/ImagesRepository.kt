package se.talrolor.garraro.data.repositories

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Loads drawable resources by id through the application context, so callers need no Context of
 * their own.
 */
@Singleton
class ImagesRepository @Inject constructor(@ApplicationContext private val context: Context) {
    fun getDrawable(@DrawableRes resourceId: Int): Drawable? = ContextCompat.getDrawable(context, resourceId)
}
