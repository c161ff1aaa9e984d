/*
 * Supplies the operands of the boolean check inside IconOpacityExpression.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.extension.style.expressions.generated.Expression

import se.talrolor.garraro.data.local.WaypointPropertyName

object IconOpacityNotLoadingCondition : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        // This yields the feature's LOADING flag, with false as the fallback when it is absent.
        builder.get(WaypointPropertyName.LOADING.property)
        builder.literal(false)
    }
}
