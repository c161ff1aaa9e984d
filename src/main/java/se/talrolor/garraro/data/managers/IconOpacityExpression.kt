/*
 * Supplies case-style arguments for waypoint icon opacity. Read in order, these give 0.5 when
 * NOT_VIA is true, 0.5 when LOADING is true, and 1.0 otherwise.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.extension.style.expressions.generated.Expression

import se.talrolor.garraro.data.local.WaypointPropertyName

object IconOpacityExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        // When NOT_VIA is missing or not boolean, this falls back to false.
        builder.boolean {
            get(WaypointPropertyName.NOT_VIA.property)
            literal(false)
        }
        builder.literal(0.5)
        builder.boolean(IconOpacityNotLoadingCondition)
        builder.literal(0.5)
        builder.literal(1.0)
    }
}
