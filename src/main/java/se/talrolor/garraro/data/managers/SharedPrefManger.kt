/*
 * Extension operators that give SharedPreferences index syntax: prefs[key] = value and prefs[key,
 * default]. The typed putter is chosen from the value's runtime type, and the typed getter from
 * the reified type argument.
 */
package se.talrolor.garraro.data.managers

import android.content.SharedPreferences

/**
 * A null value matches the String? branch and is stored with putString. A Set is cast unchecked to
 * Set<String>, and any other type throws.
 */
internal operator fun SharedPreferences.set (key: String, value: Any?) {
    when (value) {
        is String? -> edit { it.putString(key, value) }
        is Int -> edit { it.putInt(key, value) }
        is Boolean -> edit { it.putBoolean(key, value) }
        is Float -> edit { it.putFloat(key, value) }
        is Long -> edit { it.putLong(key, value) }
        is Set<*> -> edit { it.putStringSet(key, value as Set<String>) }
        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}

/**
 * A missing key returns the given default. When none is given, or it has the wrong type, it
 * returns -1, false, -1f, or a set holding one empty string.
 */
internal inline operator fun <reified T : Any> SharedPreferences.get (key: String, defaultValue: T? = null): T? {
    return when (T::class) {
        String::class -> getString(key, defaultValue as? String) as T?
        Int::class -> getInt(key, defaultValue as? Int ?: -1) as T?
        Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false) as T?
        Float::class -> getFloat(key, defaultValue as? Float ?: -1f) as T?
        Long::class -> getLong(key, defaultValue as? Long ?: -1) as T?
        Set::class -> getStringSet(key, defaultValue as? Set<String> ?: setOf("")) as T?
        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}

/**
 * Each set call opens its own editor and applies it asynchronously.
 */
private fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
    val editor = edit()
    operation(editor)
    editor.apply()
}
