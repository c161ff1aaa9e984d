/*
 * Shows the current speed and, optionally, a speed limit sign in one of two sign styles, fading
 * the whole block in and out with the given transitions. SpeedDisplay derives a comparison limit
 * and a comparison speed from its inputs. Three coroutine effects then turn that comparison into
 * timed state: a warning flag that needs a few seconds of excess speed, a pulsing scale on the
 * sign while the warning is fresh, and a countdown that hides a limit whose number is unknown. The
 * drawn style lives in remembered state, so the countdown can override the caller's type until the
 * limit or type changes. SpeedLimitSign draws the sign from the style, limit and warning flag, and
 * two previews drive SpeedDisplay with clickable inputs.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.dropShadow
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.utils.convertKPHSpeedUnit
import se.talrolor.garraro.data.utils.convertSpeedUnit
import se.talrolor.garraro.data.utils.toDecimals

/**
 * Milliseconds the speed must stay above the threshold before the warning flag is set.
 */
private const val SHOW_SPEEDING_DELAY = 3000L
/**
 * Milliseconds from the start of the warning during which the sign keeps pulsing; one pulse takes
 * 1000 ms, so the loop runs about five times.
 */
private const val SHOW_SPEEDING_DURATION = 5000L
/**
 * Factor over the limit that counts as speeding. A limit of 100 gives a threshold of 105.0, so a
 * speed of exactly 105 is not speeding.
 */
private const val SPEEDING_OFFSET_PERCENTAGE = 1.05

/**
 * Milliseconds a sign with an unknown number stays on screen before the drawn style is switched to
 * NONE.
 */
private const val UNKNOWN_SPEED_LIMIT_DISPLAY_DURATION: Long = 60000L

/**
 * Renders the speed block and the sign, and keeps the timed behaviour in remembered state so it
 * survives recomposition. The effects are declared outside AnimatedVisibility, so their timers
 * keep running while the block is hidden.
 */
@Composable
fun SpeedDisplay(
    visible: Boolean,
    speedInMps: Float?,
    speedLimit: SpeedLimit,
    speedUnit: DistanceUnit,
    type: SpeedLimitDisplayType,
    showSpeed: Boolean = true,
    isInactive: Boolean = false,
    onSizeChanged: (() -> Unit)? = null,
    enterTransition: EnterTransition = fadeIn(tween(delayMillis = 250)),
    exitTransition: ExitTransition = fadeOut()
) {
    // Time an unknown limit was first shown, or null when no countdown is running; lets a
    // restarted countdown resume instead of starting over.
    val unknownSpeedLimitShowTimestamp = remember { mutableStateOf<Long?>(null) }
    // Set when pulsing begins and read by the pulse loop to stop after SHOW_SPEEDING_DURATION.
    val speedingStartTimestamp = remember { mutableStateOf<Long?>(null) }
    // Becomes true only after the threshold has been exceeded continuously for
    // SHOW_SPEEDING_DELAY; drives the pulse and the warning colours in SpeedLimitSign.
    val isSpeeding = remember { mutableStateOf(false) }
    // Style actually drawn; starts as type and follows it, except that the unknown-limit countdown
    // can set it to NONE.
    val displayType = remember { mutableStateOf(type) }
    // Scale of the sign, animated by the pulse loop and returned to 1 when the warning ends.
    val scale = remember { Animatable(1f) }

    // Whole-number kph limit used only for the speeding test, where Int.MAX_VALUE makes the test
    // fail. It checks the caller's type, not displayType, so a sign hidden by the countdown still
    // feeds the test. A limit of 105.4 rounds to 105.
    val speedLimitValue =
        if (type == SpeedLimitDisplayType.NONE) {
            Int.MAX_VALUE
        } else {
            when (speedLimit) {
                is SpeedLimit.Number -> speedLimit.speedLimitInKph?.roundToInt() ?: Int.MAX_VALUE
                SpeedLimit.Unlimited -> Int.MAX_VALUE
                // Walking is compared against a fixed value of 7.
                SpeedLimit.Walking -> 7
            }
        }

    // Speed used for the speeding test. The m/s value is truncated to a whole number before
    // conversion, so 13.9 is passed as 13.0, and a null speed is passed as 0.0.
    val speedInKph =
        convertSpeedUnit(
            DistanceUnit.KILOMETER,
            speedInMps?.toInt()?.toDouble() ?: 0.0,
        )

    // Int times Double is computed as a Double, so Int.MAX_VALUE * 1.05 does not wrap to a
    // negative threshold. With a limit of 120 the threshold is 126.0.
    val shouldShowSpeedingWarning =
        speedInKph > speedLimitValue * SPEEDING_OFFSET_PERCENTAGE
    // Animated corner radius of the outer column. The 112 dp VIENNA radius is larger than the 56
    // dp width; the shape scales it down, so the block gets fully rounded ends. The other styles
    // use 12 dp.
    val outerCornerRadius =
        animateDpAsState(
            targetValue =
                when (displayType.value) {
                    SpeedLimitDisplayType.VIENNA -> 112.dp
                    SpeedLimitDisplayType.MUTCD, SpeedLimitDisplayType.NONE -> 12.dp
                },
            label = "cornerRadiusAnimation"
        )
    // The speeding warning only appears after the speed limit has been exceeded for a while
    LaunchedEffect(shouldShowSpeedingWarning) {
        // A drop below the threshold clears the flag at once. The key change also cancels any
        // pending delay, so spikes shorter than SHOW_SPEEDING_DELAY do not set the flag.
        if (!shouldShowSpeedingWarning) {
            isSpeeding.value = false
        } else {
            // Only a threshold held for the full delay reaches the next line, because falling back
            // below it restarts this effect and cancels the wait.
            delay(SHOW_SPEEDING_DELAY)
            if (this.isActive) {
                isSpeeding.value = true
            }
        }
    }
    // Pulses the speed limit sign for a limited time once speeding is shown
    LaunchedEffect(isSpeeding.value) {
        // Ending the warning clears the start time and returns the sign to normal size. The key
        // change has already cancelled any unfinished pulse loop.
        if (!isSpeeding.value) {
            speedingStartTimestamp.value = null
            scale.animateTo(1f)
        } else {
            // The loop checks the elapsed time only between pulses. The last pulse therefore runs
            // to completion, and the pulsing can end slightly after SHOW_SPEEDING_DURATION.
            speedingStartTimestamp.value = System.currentTimeMillis()
            while (System.currentTimeMillis() - (speedingStartTimestamp.value ?: 0L) <
                SHOW_SPEEDING_DURATION
            ) {
                // Each pass grows the sign to 110 percent and back, 500 ms each way.
                scale.animateTo(
                    targetValue = 1.1f,
                    animationSpec =
                        tween(
                            durationMillis = 500,
                            easing = FastOutSlowInEasing
                        )
                )
                scale.animateTo(
                    targetValue = 1.0f,
                    animationSpec =
                        tween(
                            durationMillis = 500,
                            easing = FastOutSlowInEasing
                        )
                )
            }
        }
    }
    // An unknown speed limit is hidden after it has been displayed for a while
    LaunchedEffect(speedLimit, type) {
        // With no sign requested there is nothing to count down, so the stored time is cleared.
        if (type == SpeedLimitDisplayType.NONE) {
            unknownSpeedLimitShowTimestamp.value = null
        } else if (speedLimit is SpeedLimit.Number && speedLimit.speedLimitInKph == null) {
            // A set timestamp means a countdown for an unknown limit is already running, so the 60
            // seconds are not restarted. The wait continues from the stored time.
            val shownAt = unknownSpeedLimitShowTimestamp.value ?: System.currentTimeMillis()
            // Storing the time before waiting lets a restart, caused for example by a type change,
            // resume the same countdown.
            unknownSpeedLimitShowTimestamp.value = shownAt
            // Waits for the rest of the 60 seconds: a sign shown 45000 ms ago leaves 15000 ms. If
            // the time has already run out, the argument is zero or negative and delay returns at
            // once.
            delay(UNKNOWN_SPEED_LIMIT_DISPLAY_DURATION - (System.currentTimeMillis() - shownAt))
            if (!this.isActive) return@LaunchedEffect
            // Hides the sign by changing only displayType. The caller's type is untouched, and
            // speedLimitValue still uses it.
            displayType.value = SpeedLimitDisplayType.NONE
            unknownSpeedLimitShowTimestamp.value = null
        } else {
            // A known, unlimited or walking limit restores the caller's style and ends any
            // countdown.
            displayType.value = type
            unknownSpeedLimitShowTimestamp.value = null
        }
    }
    // Keeps displayType in step with type, which also undoes an earlier NONE override whenever the
    // caller changes type. The countdown effect, keyed on type too, then decides again.
    LaunchedEffect(type) {
        displayType.value = type
    }
    // Notifies the caller 100 ms after each change of the drawn style. It also fires once after
    // the first composition, because the effect runs on entry.
    LaunchedEffect(displayType.value) {
        delay(100)
        onSizeChanged?.invoke()
    }

    // Shared by both sign placements: the pulse scale, a shadow matching the sign's shape, and
    // half opacity when inactive.
    val scaleCompose = Modifier.scale(scale.value)
    val dropShadowCompose =
        if (isInactive) {
            Modifier
        } else {
            // The shadow shape follows displayType, so it matches the circle or rounded square
            // drawn by SpeedLimitSign. The NONE case is there because the when expression must
            // cover every value.
            Modifier.dropShadow(
                shape =
                    when (displayType.value) {
                        SpeedLimitDisplayType.VIENNA -> CircleShape
                        SpeedLimitDisplayType.MUTCD -> RoundedCornerShape(4.dp)
                        SpeedLimitDisplayType.NONE -> RoundedCornerShape(4.dp)
                    },
                color = colorResource(R.color.colorDark).copy(alpha = 0.5f),
                blur = 2.dp,
                offsetX = 0.dp,
                offsetY = 0.dp,
                spread = 0.dp,
            )
        }

    val speedCompose =
        scaleCompose
            .then(dropShadowCompose)
            .alpha(if (isInactive) 0.5f else 1f)

    // Cross-fades the sign when speedLimit changes. Each AnimatedContent passes its target value
    // into SpeedLimitSign, so the outgoing sign keeps the old limit while it fades.
    val speedLimitTransitionSpec: AnimatedContentTransitionScope<SpeedLimit>.() -> ContentTransform = {
        fadeIn() togetherWith fadeOut()
    }

    AnimatedVisibility(
        visible = visible,
        enter = enterTransition,
        exit = exitTransition
    ) {
        // With showSpeed, the sign sits above the speed in a 56 dp wide column. Otherwise only the
        // sign is drawn, and nothing at all when the drawn style is NONE.
        if (showSpeed) {
            Column(
                modifier =
                    Modifier
                        .width(56.dp)
                        .then(
                            if (displayType.value ==
                                SpeedLimitDisplayType.NONE
                            ) {
                                // Without a sign, the column is fixed at 56 dp tall so the speed
                                // alone sits in a square.
                                Modifier.height(56.dp)
                            } else {
                                Modifier
                            }
                        ).clip(RoundedCornerShape(outerCornerRadius.value))
                        .background(colorResource(R.color.colorBackgroundDark))
                        .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (displayType.value != SpeedLimitDisplayType.NONE) {
                    AnimatedContent(
                        targetState = speedLimit,
                        transitionSpec = speedLimitTransitionSpec,
                        label = "SpeedLimitTransition"
                    ) { targetSpeedLimit ->
                        SpeedLimitSign(
                            modifier = speedCompose,
                            speedLimit = targetSpeedLimit,
                            type = displayType.value,
                            distanceUnit = speedUnit,
                            showSpeedingWarning = isSpeeding.value
                        )
                    }
                }
                // Speed text and unit label, dimmed like the sign when inactive.
                Column(
                    modifier =
                        Modifier
                            .alpha(if (isInactive) 0.5f else 1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text =
                            if (!isInactive && speedInMps != null) {
                                // Unlike the comparison speed, the shown value is converted from
                                // the untruncated float and formatted with toDecimals(0). It shows
                                // "--" when inactive or when no speed is given.
                                convertSpeedUnit(speedUnit, speedInMps.toDouble()).toDecimals(0)
                            } else {
                                "--"
                            },
                        modifier = Modifier.height(24.dp).wrapContentWidth(unbounded = true),
                        style =
                            TextStyle(
                                color = colorResource(R.color.textColor),
                                fontSize = 24.sp,
                                fontWeight = FontWeight(600),
                                letterSpacing = 0.38.sp,
                            ),
                        overflow = TextOverflow.Visible,
                        maxLines = 1,
                    )
                    Text(
                        text =
                            when (speedUnit) {
                                DistanceUnit.KILOMETER -> "km/h"
                                DistanceUnit.MILES -> "mph"
                            },
                        style =
                            TextStyle(
                                color = colorResource(R.color.textSubtitleColor),
                                fontSize = 8.sp,
                                fontWeight = FontWeight(400),
                                letterSpacing = 0.07.sp,
                            ),
                        overflow = TextOverflow.Visible,
                        maxLines = 1,
                    )
                }
            }
        } else {
            // Same sign as above with a different transition label, drawn without the speed column
            // or its background.
            if (displayType.value != SpeedLimitDisplayType.NONE) {
                AnimatedContent(
                    targetState = speedLimit,
                    transitionSpec = speedLimitTransitionSpec,
                    label = "SpeedLimitSoloTransition"
                ) { targetSpeedLimit ->
                    SpeedLimitSign(
                        modifier = speedCompose,
                        speedLimit = targetSpeedLimit,
                        type = displayType.value,
                        distanceUnit = speedUnit,
                        showSpeedingWarning = isSpeeding.value
                    )
                }
            }
        }
    }
}

/**
 * Draws one 40 dp sign from the style, limit and warning flag. The caller's modifier comes first,
 * so its scale, shadow and alpha wrap the whole sign. Number limits show convertKPHSpeedUnit of
 * the kph value, or "--" when it is null. While speeding, the number, the walking icon and the
 * MUTCD border take the error colour. NONE draws nothing.
 */
@Composable
fun SpeedLimitSign(
    modifier: Modifier,
    speedLimit: SpeedLimit,
    type: SpeedLimitDisplayType,
    distanceUnit: DistanceUnit,
    showSpeedingWarning: Boolean
) {
    when (type) {
        SpeedLimitDisplayType.VIENNA -> {
            val backgroundModifier =
                modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(colorResource(R.color.surface_white))
            // Every VIENNA limit except Unlimited gets a 4 dp error-colour ring over the white
            // circle; the Unlimited image fills the 40 dp on its own.
            val borderModifier =
                if (speedLimit != SpeedLimit.Unlimited) {
                    Modifier.border(
                        4.dp,
                        colorResource(R.color.error_border),
                        shape = CircleShape
                    )
                } else {
                    Modifier
                }
            val finalModifier = backgroundModifier.then(borderModifier)
            Box(modifier = finalModifier) {
                when (speedLimit) {
                    is SpeedLimit.Number -> {
                        Text(
                            text =
                                speedLimit.speedLimitInKph
                                    ?.let { convertKPHSpeedUnit(distanceUnit, it) }
                                    ?.toString() ?: "--",
                            modifier = Modifier.align(Alignment.Center),
                            style =
                                TextStyle(
                                    color =
                                        colorResource(
                                            if (showSpeedingWarning) {
                                                R.color.error_border
                                            } else {
                                                R.color.colorBlack
                                            }
                                        ),
                                    fontSize = 17.sp,
                                    fontWeight = FontWeight(700),
                                    letterSpacing = (-0.2).sp,
                                )
                        )
                    }
                    SpeedLimit.Unlimited -> {
                        // The image is not tinted. For Unlimited the comparison limit is
                        // Int.MAX_VALUE, so the speeding test does not pass.
                        val noLimitEuSignRes = R.drawable.no_limit_eu_sign
                        Image(
                            painter = painterResource(noLimitEuSignRes),
                            contentDescription = null,
                            modifier =
                                Modifier
                                    .size(40.dp),
                        )
                    }
                    SpeedLimit.Walking -> {
                        val walkRes: Int = R.drawable.walk_icon
                        Image(
                            painter = painterResource(walkRes),
                            contentDescription = null,
                            modifier =
                                Modifier
                                    .size(24.dp)
                                    .align(Alignment.Center),
                            colorFilter =
                                ColorFilter.tint(
                                    colorResource(
                                        if (showSpeedingWarning) {
                                            R.color.error_border
                                        } else {
                                            R.color.colorBlack
                                        }
                                    )
                                )
                        )
                    }
                }
            }
        }
        // Rounded square with a 1 dp white margin inside the clip. Within it, a 2 dp border with a
        // 3 dp radius sits just inside the 4 dp outer corner and switches to the error colour
        // while speeding.
        SpeedLimitDisplayType.MUTCD -> {
            Box(
                modifier =
                    modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(colorResource(R.color.surface_white))
                        .padding(1.dp)
                        .border(
                            2.dp,
                            colorResource(
                                if (showSpeedingWarning) {
                                    R.color.error_border
                                } else {
                                    R.color.colorBlack
                                }
                            ),
                            shape = RoundedCornerShape(3.dp)
                        )
            ) {
                when (speedLimit) {
                    is SpeedLimit.Number -> {
                        val number =
                            speedLimit.speedLimitInKph
                                ?.let { convertKPHSpeedUnit(distanceUnit, it) }
                                ?.toString() ?: "--"
                        // Three-character numbers use a smaller font to fit the 40 dp box: "120"
                        // gets 18 sp, while "65" and the two-character "--" get 20 sp.
                        val speedLimitTextSize = if (number.length > 2) 18.sp else 20.sp
                        Text(
                            text =
                                number,
                            modifier = Modifier.align(Alignment.Center),
                            style =
                                TextStyle(
                                    color =
                                        colorResource(
                                            if (showSpeedingWarning) {
                                                R.color.error_border
                                            } else {
                                                R.color.colorBlack
                                            }
                                        ),
                                    fontSize = speedLimitTextSize,
                                    fontWeight = FontWeight(700),
                                    letterSpacing = (-0.2).sp,
                                )
                        )
                    }
                    SpeedLimit.Unlimited -> {
                        // Centred text with no warning colour, for the same reason as the untinted
                        // Unlimited image in the VIENNA branch.
                        Text(
                            text = "NO LIMIT",
                            modifier = Modifier.align(Alignment.Center),
                            style =
                                TextStyle(
                                    color = colorResource(R.color.colorBlack),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight(700),
                                    letterSpacing = (-0.1).sp
                                ),
                            textAlign = TextAlign.Center
                        )
                    }
                    SpeedLimit.Walking -> {
                        val walkRes: Int = R.drawable.walk_icon
                        Image(
                            painter = painterResource(walkRes),
                            contentDescription = null,
                            modifier =
                                Modifier
                                    .size(24.dp)
                                    .align(Alignment.Center),
                            colorFilter =
                                ColorFilter.tint(
                                    colorResource(
                                        if (showSpeedingWarning) {
                                            R.color.error_border
                                        } else {
                                            R.color.colorBlack
                                        }
                                    )
                                )
                        )
                    }
                }
            }
        }
        // Nothing is drawn for NONE; SpeedDisplay only calls this function when the drawn style is
        // not NONE.
        SpeedLimitDisplayType.NONE -> {
        }
    }
}

/**
 * Preview of the MILES unit and MUTCD style with SpeedLimit.Number(105.0).
 */
@Preview
@Composable
private fun SpeedDisplayUsPreview() {
    val speedInMps = remember { mutableIntStateOf(20) }
    Box(
        modifier =
            Modifier.clickable {
                // Each click raises the speed by 10 m/s, stepping through speeds to exercise the
                // delayed warning and the pulse.
                speedInMps.intValue += 10
            }
    ) {
        SpeedDisplay(
            visible = true,
            speedInMps = speedInMps.intValue.toFloat(),
            speedLimit = SpeedLimit.Number(105.0),
            speedUnit = DistanceUnit.MILES,
            type = SpeedLimitDisplayType.MUTCD,
            showSpeed = true,
            isInactive = false,
        )
    }
}

/**
 * Preview of the VIENNA style with SpeedLimit.Number(120.0) at a fixed 15 m/s.
 */
@Preview
@Composable
private fun SpeedDisplayEuPreview() {
    val displayLimit = remember { mutableStateOf(true) }
    Box(
        modifier =
            Modifier.clickable {
                // Each click toggles type between VIENNA and NONE, exercising the style change and
                // the corner animation; onSizeChanged is left null here.
                displayLimit.value = !displayLimit.value
            }
    ) {
        SpeedDisplay(
            visible = true,
            speedInMps = 15f,
            speedLimit = SpeedLimit.Number(120.0),
            speedUnit = DistanceUnit.KILOMETER,
            type = if (displayLimit.value) SpeedLimitDisplayType.VIENNA else SpeedLimitDisplayType.NONE,
            showSpeed = true,
            isInactive = false,
        )
    }
}
