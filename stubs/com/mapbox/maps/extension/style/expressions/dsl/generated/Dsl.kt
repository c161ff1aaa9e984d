// Stand-in for the Mapbox style extension's expression DSL functions the app uses.
package com.mapbox.maps.extension.style.expressions.dsl.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

fun interpolate(block: ExpressionBuilder.() -> Unit) = Expression.interpolate(block)

fun step(block: ExpressionBuilder.() -> Unit) = Expression.build("step", block)

fun switchCase(block: ExpressionBuilder.() -> Unit) = Expression.build("case", block)

fun match(block: ExpressionBuilder.() -> Unit) = Expression.build("match", block)

fun eq(block: ExpressionBuilder.() -> Unit) = Expression.build("==", block)

fun get(key: String) = Expression("get", listOf(key))

fun rgb(red: Double, green: Double, blue: Double) = Expression("rgb", listOf(red, green, blue))
