package se.talrolor.garraro.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

/**
 * Draws settings, compass and camera buttons as one stacked 48dp-wide control on a shared rounded
 * background. touchablePadding widens each button's touch area without moving the buttons.
 */
@Composable
fun MapControls(
    onClickSettings:() -> Unit,
    onClickCompass:() -> Unit,
    onClickCamera:() -> Unit,
    modifier: Modifier = Modifier,
    compassRotation: Float = 0f,
    cameraIconResourceId:Int = R.drawable.camera_follow_icon,
    touchablePadding: PaddingValues = PaddingValues(0.dp)
){
    // Disabled colours match the enabled ones, so a disabled button looks the same.
    val colorForButton00 = ButtonDefaults.buttonColors(
        containerColor = colorResource(id = R.color.colorBackgroundDark),
        contentColor = colorResource(id = R.color.textColor),
        disabledContainerColor = colorResource(id = R.color.colorBackgroundDark),
        disabledContentColor = colorResource(id = R.color.textColor)
    )
    // Only the top corners are rounded and the camera shape rounds only the bottom ones. With the
    // square middle button, the stack's outline matches the 12dp-rounded background.
    val settingsButtonShape = RoundedCornerShape(
        topStart = 12.dp,
        topEnd = 12.dp,
        bottomEnd = 0.dp,
        bottomStart = 0.dp
    )
    val cameraButtonShape = RoundedCornerShape(
        topStart = 0.dp,
        topEnd = 0.dp,
        bottomEnd = 12.dp,
        bottomStart = 12.dp
    )

    // Each source is passed to both an ExtendedTouchBox and the Button inside it, so the two share
    // one interaction state. Reusing one source across buttons would mix their press states.
    val settingsInteractionSource = remember { MutableInteractionSource() }
    val compassInteractionSource = remember { MutableInteractionSource() }
    val cameraInteractionSource = remember { MutableInteractionSource() }

    // The outer padding splits by position. Start and end go on every button, top only on settings
    // and bottom only on camera. This enlarges the touch area around the whole stack, never
    // between buttons.
    Box(
        modifier = modifier
    ){
        // Shared rounded background behind the three stacked buttons
        Box(
            modifier = Modifier
                .padding(touchablePadding)
                .size(
                    width = 48.dp,
                    height = 144.dp
                )
                .align(Alignment.Center)
                .background(
                    color = colorResource(id = R.color.colorBackgroundDark),
                    shape = RoundedCornerShape(12.dp)
                )
        )
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // Start and end are resolved with the current layout direction, so they swap sides in
            // right-to-left layouts.
            ExtendedTouchBox(
                onClick = onClickSettings,
                contentPadding = PaddingValues(
                    start = touchablePadding.calculateStartPadding(LocalLayoutDirection.current),
                    top = touchablePadding.calculateTopPadding(),
                    end = touchablePadding.calculateEndPadding(LocalLayoutDirection.current),
                    bottom = 0.dp
                ),
                interactionSource = settingsInteractionSource
            ) {
                // A null elevation removes the shadow, so the button sits flat on the shared
                // background.
                Button(
                    onClick = onClickSettings,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(48.dp),
                    shape = settingsButtonShape,
                    colors = colorForButton00,
                    elevation = null,
                    contentPadding = PaddingValues(8.dp),
                    interactionSource = settingsInteractionSource
                ) {
                    settingsLabel()
                }
            }
            ExtendedTouchBox(
                onClick = onClickCompass,
                contentPadding = PaddingValues(
                    start = touchablePadding.calculateStartPadding(LocalLayoutDirection.current),
                    top = 0.dp,
                    end = touchablePadding.calculateEndPadding(LocalLayoutDirection.current),
                    bottom = 0.dp
                ),
                interactionSource = compassInteractionSource
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // These 32dp dividers are narrower than the 48dp buttons, so the separators
                    // stop short of the edges.
                    Divider(
                        modifier = Modifier.width(32.dp),
                        thickness = 1.dp,
                        color = colorResource(id = R.color.map_controls_divider)
                    )
                    Button(
                        onClick = onClickCompass,
                        modifier = Modifier
                            .size(48.dp),
                        shape = RectangleShape,
                        colors = colorForButton00,
                        elevation = null,
                        contentPadding = PaddingValues(8.dp),
                        interactionSource = compassInteractionSource
                    ) {
                        compassIcon(compassRotation)
                    }
                    Divider(
                        modifier = Modifier.width(32.dp),
                        thickness = 1.dp,
                        color = colorResource(id = R.color.map_controls_divider)
                    )
                }
            }
            ExtendedTouchBox(
                onClick = onClickCamera,
                contentPadding = PaddingValues(
                    start = touchablePadding.calculateStartPadding(
                        LocalLayoutDirection.current
                    ),
                    top = 0.dp,
                    end = touchablePadding.calculateEndPadding(LocalLayoutDirection.current),
                    bottom = touchablePadding.calculateBottomPadding()
                ),
                interactionSource = cameraInteractionSource
            ) {
                Button(
                    onClick = onClickCamera,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(48.dp),
                    shape = cameraButtonShape,
                    colors = colorForButton00,
                    elevation = null,
                    contentPadding = PaddingValues(8.dp),
                    interactionSource = cameraInteractionSource
                ) {
                    cameraIcon(cameraIconResourceId)
                }
            }
        }
    }
}
