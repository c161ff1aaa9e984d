/*
 * Builds the app's text styles as Compose TextStyles, one function per size step from 28 sp
 * headings down to 11 sp captions. Each reads its colour from a resource id, so it must be called
 * during composition with a valid colour resource. Each also turns a WeightStyle's number into a
 * FontWeight, which accepts only 1 to 1000.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun heading02TextStyle(fontWeightStyle: WeightStyle, colorId: Int) = TextStyle(
    color = colorResource(id = colorId),
    fontSize = 28.sp,
    lineHeight = 34.sp,
    fontWeight = FontWeight(fontWeightStyle.fontWeight),
    letterSpacing = 0.38.sp
)

@Composable
fun heading03TextStyle(fontWeightStyle: WeightStyle, colorId: Int) = TextStyle(
    color = colorResource(id = colorId),
    fontSize = 22.sp,
    lineHeight = 28.sp,
    fontWeight = FontWeight(fontWeightStyle.fontWeight),
    letterSpacing = 0.38.sp
)

@Composable
fun heading04TextStyle(fontWeightStyle: WeightStyle, colorId: Int) = TextStyle(
    color = colorResource(id = colorId),
    fontSize = 20.sp,
    lineHeight = 25.sp,
    fontWeight = FontWeight(fontWeightStyle.fontWeight),
    letterSpacing = 0.4.sp
)

@Composable
fun bodyTextStyle(fontWeightStyle: WeightStyle, colorId: Int) =
    TextStyle(
        color = colorResource(id = colorId),
        fontSize = 17.sp,
        lineHeight = 22.sp,
        fontWeight = FontWeight(fontWeightStyle.fontWeight),
        letterSpacing = 0.38.sp
    )

/**
 * Sub-heading, footnote and caption set no letter spacing, so it stays unspecified and comes from
 * merged or default styles.
 */
@Composable
fun subHeadingTextStyle(fontWeightStyle: WeightStyle, colorId: Int) =
    TextStyle(
        color = colorResource(id = colorId),
        fontSize = 15.sp,
        lineHeight = 20.sp,
        fontWeight = FontWeight(fontWeightStyle.fontWeight)
    )

/**
 * Weight defaults to REGULAR, so callers may pass only the colour by name.
 */
@Composable
fun footnoteTextStyle(
    style: WeightStyle = WeightStyle.REGULAR,
    colorId: Int
) = TextStyle(
    color = colorResource(id = colorId),
    fontSize = 13.sp,
    lineHeight = 18.sp,
    fontWeight = FontWeight(style.fontWeight)
)

/**
 * Weight is fixed at 400 with no WeightStyle parameter, so captions cannot be made bolder through
 * this function.
 */
@Composable
fun captionTextStyle(colorId: Int) = TextStyle(
    color = colorResource(id = colorId),
    fontSize = 11.sp,
    lineHeight = 13.sp,
    fontWeight = FontWeight(400)
)
