/*
 * Lists three route styles whose JSON names and string values match their constant names, with
 * helpers converting to and from loosely typed values.
 */
package app.garraro.routeengine.models

import com.google.gson.annotations.SerializedName

enum class RoutingType(val value: String) {
    @SerializedName("Fast")
    Fast("Fast"),

    @SerializedName("AvoidHighway")
    AvoidHighway("AvoidHighway"),

    @SerializedName("Curvy")
    Curvy("Curvy");

    override fun toString(): String = value

    companion object {
        /**
         * Returns null for anything that is not a RoutingType, even the string "Fast".
         */
        fun encode(data: Any?): String? {
            if (data !is RoutingType) return null
            return data.toString()
        }

        // Matches either the constant itself or its value, ignoring case
        fun decode(data: Any?): RoutingType? {
            if (data == null) return null
            for (type in values()) {
                if (data == type) return type
                // So "curvy" or "CURVY" both yield Curvy.
                if (data.toString().lowercase() == type.toString().lowercase()) return type
            }
            return null
        }
    }
}
