// Stand-in for Mapbox common's bindgen Expected and Value: a result that holds a value or an error,
// and a wrapped value (a boolean, a map of values, ...).
package com.mapbox.bindgen

class Expected<E, V>(val error: E? = null, val value: V? = null)

class Value(val contents: Any?)
