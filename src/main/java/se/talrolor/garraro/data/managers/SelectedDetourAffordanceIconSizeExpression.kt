/*
 * Supplies step arguments over zoom for a selected detour icon.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.extension.style.expressions.generated.Expression

object SelectedDetourAffordanceIconSizeExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        // The size is 1.0 below zoom 17 and 1.6 from zoom 17.
        builder.zoom()
        builder.literal(1.0)
        builder.literal(17.0)
        builder.literal(1.6)
    }
}
