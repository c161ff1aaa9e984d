// Stand-in for the Mapbox style extension's Expression: an operator with its arguments, built through
// ExpressionBuilder and written out as style-spec JSON. Expressions are kept, not evaluated.
package com.mapbox.maps.extension.style.expressions.generated

import com.google.gson.Gson

class Expression(val operator: String, val arguments: List<Any> = emptyList()) {
    fun toJson(): String = Gson().toJson(toList())

    private fun toList(): List<Any> = listOf(operator) + arguments.map { if (it is Expression) it.toList() else it }

    class ExpressionBuilder(private val operator: String) {
        private val arguments = mutableListOf<Any>()
        fun literal(value: Double) = add(value)
        fun literal(value: Long) = add(value)
        fun literal(value: String) = add(value)
        fun literal(value: Boolean) = add(value)
        fun zoom() = add(Expression("zoom"))
        fun linear() = add(Expression("linear"))
        fun geometryType() = add(Expression("geometry-type"))
        fun get(key: String) = add(Expression("get", listOf(key)))
        fun boolean(block: ExpressionBuilder.() -> Unit) = add(build("boolean", block))
        /** A stop's input and output go inline into the enclosing expression. */
        fun stop(block: ExpressionBuilder.() -> Unit) {
            arguments.addAll(ExpressionBuilder("").apply(block).arguments)
        }

        private fun add(argument: Any) {
            arguments += argument
        }

        internal fun build() = Expression(operator, arguments.toList())
    }

    companion object {
        internal fun build(operator: String, block: ExpressionBuilder.() -> Unit) = ExpressionBuilder(operator).apply(block).build()

        fun interpolate(block: ExpressionBuilder.() -> Unit) = build("interpolate", block)
    }
}
