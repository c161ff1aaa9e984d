/*
 * Supplies step arguments over zoom for a selected detour icon's background.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.extension.style.expressions.generated.Expression

object SelectedDetourBackgroundIconSizeExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        // The size is 1.3 below zoom 17 and 2.0 from zoom 17, which is larger than the icon at
        // both levels.
        builder.zoom()
        builder.literal(1.3)
        builder.literal(17.0)
        builder.literal(2.0)
    }
}
