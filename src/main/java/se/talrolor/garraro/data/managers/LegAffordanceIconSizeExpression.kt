/*
 * Supplies step arguments over zoom for leg icon size.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.extension.style.expressions.generated.Expression

public object LegAffordanceIconSizeExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        // Below zoom 11 the size is 0.7, then 1.0 from zoom 11 and 1.6 from zoom 17. There is no
        // step at 9, unlike the background.
        builder.zoom()
        builder.literal(0.7)
        builder.literal(11.0)
        builder.literal(1.0)
        builder.literal(17.0)
        builder.literal(1.6)
    }
}
