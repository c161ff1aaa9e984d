/*
 * Supplies step arguments over zoom for the background of leg icons.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.extension.style.expressions.generated.Expression

public object LegAffordanceBackgroundIconSizeExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        // Below zoom 9 the size is 0.4, then 0.7 from zoom 9, 1.0 from zoom 11 and 1.6 from zoom
        // 17.
        builder.zoom()
        builder.literal(0.4)
        builder.literal(9.0)
        builder.literal(0.7)
        builder.literal(11.0)
        builder.literal(1.0)
        builder.literal(17.0)
        builder.literal(1.6)
    }
}
