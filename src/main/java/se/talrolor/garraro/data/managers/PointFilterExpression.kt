/*
 * Supplies the geometry type and "Point" as the operands of a comparison that filters features by
 * geometry.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.extension.style.expressions.generated.Expression

object PointFilterExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.geometryType()
        builder.literal("Point")
    }
}
