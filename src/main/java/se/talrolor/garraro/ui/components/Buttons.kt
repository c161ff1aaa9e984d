/*
 * Defines the app's Compose buttons. PrimaryButton, SecondaryButton and CheckmarkButton all pass
 * through the private BaseButton, which sets the minimum size, padding, corner radius, shadow and
 * alpha from a ButtonSize and a button state, and uses the same colours whether enabled or
 * disabled. The map buttons (RideSessionButton, MapButton and the three buttons of MapControls)
 * put a fixed 48dp Material Button inside ExtendedTouchBox. That box widens the tappable area by a
 * padding and reports its taps as press interactions on a MutableInteractionSource it shares with
 * the inner Button, so the Button shows press feedback for them too. MapPillButton is a standalone
 * rounded Button that crossfades between a default and a loading title.
 * calculateColumnTouchPadding splits outer padding and item spacing into per-item touch padding
 * for stacked touch boxes.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.ShadowSize
import se.talrolor.garraro.data.extensions.dropShadow
import se.talrolor.garraro.data.managers.RideSessionState

/**
 * Builds a button filled with the primary colour, with white content and no border, on top of
 * BaseButton. Whether the button counts as having an icon and a label comes from buttonType.
 * XLARGE stacks the icon slot, title and custom label in a Column; every other size lays them out
 * in a row inside the Button. forceEnabled is passed through unchanged, so a non-null value
 * overrides the enabled flag of buttonState.
 */
@Composable
fun PrimaryButton(
    onClick: () -> Unit,
    buttonType: ButtonType,
    modifier: Modifier = Modifier,
    buttonSize: ButtonSize = ButtonSize.LARGE,
    centeredContent: Boolean = true,
    forceEnabled: Boolean? = null,
    buttonState: PrimaryButtonState = PrimaryButtonState.DEFAULT,
    iconColorFilter: ColorFilter? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // The caller's interactionSource is handed on so that BaseButton's pressed state, which hides
    // the shadow, follows the same source the caller may be watching.
    BaseButton(
        onClick = onClick,
        buttonSize = buttonSize,
        buttonState = buttonState,
        modifier = modifier,
        hasIcon = buttonType.hasIcon,
        hasLabel = buttonType.hasLabel,
        backgroundColor = colorResource(R.color.colorPrimary),
        contentColor = colorResource(R.color.colorWhite),
        border = null,
        forceEnabled = forceEnabled,
        interactionSource = interactionSource,
        content = {
            if (buttonSize == ButtonSize.XLARGE) {
                // The Column aligns to Start, but each child aligns itself CenterHorizontally, so
                // every item sits centred in the width of the column.
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // While loading, a spinner takes the icon slot; the title and custom label
                    // below it still show.
                    when (buttonState) {
                        PrimaryButtonState.LOADING -> {
                            // The spinner is sized to imageSize, so it fills the same square the
                            // icon would. Its transparent track leaves only the moving arc visible
                            // on the primary background.
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .size(buttonSize.imageSize.dp)
                                    .align(Alignment.CenterHorizontally),
                                color = colorResource(R.color.colorWhite),
                                strokeWidth = 2.dp,
                                trackColor = colorResource(R.color.colorTransparent)
                            )
                        }

                        else -> {
                            // When leftImageResourceId is null, no image and no spacer are drawn.
                            // The icon is tinted only when iconColorFilter is non-null.
                            buttonType.leftImageResourceId?.let { leftImageResourceId ->
                                Image(
                                    painter = painterResource(leftImageResourceId),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(buttonSize.imageSize.dp)
                                        .align(Alignment.CenterHorizontally),
                                    colorFilter = iconColorFilter
                                )
                            }
                        }
                    }
                    // The title is one centred line. When both exist, the custom label image is
                    // drawn below it rather than in its place.
                    buttonType.titleResourceId?.let { titleResourceId ->
                        Text(
                            text = stringResource(titleResourceId),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = buttonSize.primaryTextStyle()
                        )
                    }

                    // A CustomLabel adds an image label whose height comes from labelHeight; its
                    // width follows the image's aspect.
                    if (buttonType is ButtonType.CustomLabel) {
                        Image(
                            painter = painterResource(buttonType.customLabelResourceId),
                            contentDescription = null,
                            modifier = Modifier
                                .height(buttonType.labelHeight)
                                .align(Alignment.CenterHorizontally)
                        )
                    }
                }
            } else {
                // For sizes other than XLARGE, the children below are laid out side by side in the
                // Button's RowScope.
                when (buttonState) {
                    PrimaryButtonState.LOADING -> {
                        CircularProgressIndicator(
                            modifier = Modifier.size(buttonSize.imageSize.dp),
                            color = colorResource(R.color.colorWhite),
                            strokeWidth = 2.dp,
                            trackColor = colorResource(R.color.colorTransparent)
                        )
                        // In the loading branch the gap after the spinner is added for every
                        // buttonType. The icon branch below adds it only for IconAndLabel.
                        Spacer(Modifier.width(buttonSize.textToIconPadding.dp))
                    }

                    else -> {
                        // Only IconAndLabel gets the gap between icon and title. An icon-only type
                        // gets the image with no trailing space.
                        buttonType.leftImageResourceId?.let { leftImageResourceId ->
                            Image(
                                painter = painterResource(leftImageResourceId),
                                contentDescription = null,
                                modifier = Modifier.size(buttonSize.imageSize.dp),
                                colorFilter = iconColorFilter
                            )
                            if (buttonType is ButtonType.IconAndLabel) {
                                Spacer(Modifier.width(buttonSize.textToIconPadding.dp))
                            }
                        }
                    }
                }
                // With centeredContent false, the title takes weight 1f. It then fills the rest of
                // the row and starts its text right after the icon. With centeredContent true, the
                // title wraps its text and the Button's row centres the whole group.
                buttonType.titleResourceId?.let { titleResourceId ->
                    Text(
                        text = stringResource(titleResourceId),
                        modifier = if (centeredContent) Modifier else Modifier.weight(weight = 1f),
                        textAlign = if (centeredContent) TextAlign.Center else TextAlign.Start,
                        maxLines = 1,
                        style = buttonSize.primaryTextStyle()
                    )
                }
                // The custom label is centred vertically in the row. It follows the same weight
                // rule as the title, so in non-centred mode it takes the remaining width.
                if (buttonType is ButtonType.CustomLabel) {
                    Image(
                        painter = painterResource(buttonType.customLabelResourceId),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .height(buttonType.labelHeight)
                            .then(if (centeredContent) Modifier else Modifier.weight(weight = 1f))
                    )
                }
            }
        }
    )
}

/**
 * Builds a bordered button as an expression body that returns the BaseButton call, with the
 * trailing lambda as its content. hasIcon and hasLabel are true for every type except NoIcon and
 * NoLabel. Colours come from forcedStyle when one is given and from the app defaults otherwise.
 * The 1dp border colour comes from state.getBorderColor(forcedStyle). No forceEnabled or
 * interactionSource is passed, so whether it is enabled follows state.enabled, and BaseButton
 * makes its own source.
 */
@Composable
fun SecondaryButton(
    onClick: () -> Unit,
    buttonType: ButtonType,
    modifier: Modifier = Modifier,
    size: ButtonSize = ButtonSize.LARGE,
    state: SecondaryButtonState = SecondaryButtonState.DEFAULT,
    centeredContent: Boolean = true,
    forcedStyle: ForcedSecondaryColorStyle? = null,
    isDestructive : Boolean =false
) = BaseButton(
    onClick = onClick,
    buttonSize = size,
    buttonState = state,
    modifier = modifier,
    hasIcon = buttonType !is ButtonType.NoIcon,
    hasLabel = buttonType !is ButtonType.NoLabel,
    backgroundColor = colorResource(forcedStyle?.backgroundColorResourceId ?: R.color.button_background),
    contentColor = colorResource(forcedStyle?.textColoResourceId ?: R.color.textColor),
    border = BorderStroke(1.dp, colorResource(state.getBorderColor(forcedStyle))),
) {
    // XLARGE buttons stack icon and label vertically
    if (size == ButtonSize.XLARGE) {
        // Each child aligns itself CenterHorizontally, so the Start alignment here has no visible
        // effect on where they sit.
        Column (
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start ,
        ){
            // The spinner takes the content colour, from forcedStyle or the default text colour,
            // where PrimaryButton uses white, so it stays visible on the lighter secondary
            // background.
            if (state == SecondaryButtonState.LOADING) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterHorizontally)
                        .size(size.imageSize.dp), // Adjust size to match image size
                    color = colorResource(forcedStyle?.textColoResourceId ?: R.color.textColor),
                    strokeWidth = 2.dp, // Adjust stroke width as needed
                    trackColor = colorResource(
                        id = R.color.colorTransparent,
                    ) // Adjust track color for background
                )
            } else {


                // The icon has no colour filter, so the drawable is shown in its own colours
                // whatever forcedStyle is.
                buttonType.leftImageResourceId?.let { icon ->
                    Image(
                        painter = painterResource(id = icon),
                        contentDescription = null,
                        modifier = Modifier
                            .align(alignment = Alignment.CenterHorizontally)
                            .size(size.imageSize.dp),
                    )
                }
            }

            // The title style is chosen by two flags. isDestructive wins over both the selected
            // state and forcedStyle. Otherwise the style depends on whether state is SELECTED and
            // on forcedStyle.
            buttonType.titleResourceId?.let { title ->

                Text(
                    text = stringResource(id = title),
                    modifier = Modifier
                        .align(alignment = Alignment.CenterHorizontally),
                    maxLines = 1,
                    style = if(isDestructive){
                        // The destructive style ignores state and forcedStyle completely.
                        size.secondaryDestructiveTextStyle()
                    } else size.secondaryTextStyle(state == SecondaryButtonState.SELECTED, forcedStyle),
                    textAlign = TextAlign.Center,
                )
            }

            // The custom label image is stacked under the title at labelHeight.
            if (buttonType is ButtonType.CustomLabel) {
                Image(
                    painter = painterResource(id = buttonType.customLabelResourceId),
                    contentDescription = null,
                    modifier = Modifier
                        .height(buttonType.labelHeight)
                        .align(Alignment.CenterHorizontally),
                )
            }
        }
    }else {

        // In the row layout, a gap follows the spinner only for IconAndLabel, the same rule as
        // after the icon.
        if (state == SecondaryButtonState.LOADING) {
            CircularProgressIndicator(
                modifier = Modifier.size(size.imageSize.dp), // Adjust size to match image size
                color = colorResource(forcedStyle?.textColoResourceId ?: R.color.textColor),
                strokeWidth = 2.dp, // Adjust stroke width as needed
                trackColor = colorResource(
                    id = R.color.colorTransparent,
                ) // Adjust track color for background
            )
            // With no label to separate from, no trailing gap is added after the spinner.
            if (buttonType is ButtonType.IconAndLabel) Spacer(Modifier.width(size.textToIconPadding.dp))
        } else {


            // When leftImageResourceId is null, neither the image nor its gap is drawn.
            buttonType.leftImageResourceId?.let { icon ->
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier.size(size.imageSize.dp),
                )

                // The gap width is the size's textToIconPadding, the same distance used after the
                // spinner.
                if (buttonType is ButtonType.IconAndLabel) Spacer(Modifier.width(size.textToIconPadding.dp))
            }
        }

        // When not centred, weight 1f lets the title take the free width and start-align its text.
        // When centred, the Button's row centres it.
        buttonType.titleResourceId?.let { title ->

            Text(
                text = stringResource(id = title),
                modifier = if (centeredContent) Modifier else Modifier.weight(1f),
                maxLines = 1,
                style = if(isDestructive){
                    // Same rule as in the XLARGE branch: the destructive style comes first.
                    size.secondaryDestructiveTextStyle()
                } else size.secondaryTextStyle(state == SecondaryButtonState.SELECTED, forcedStyle),
                textAlign = if (centeredContent) TextAlign.Center else TextAlign.Start,
            )
        }

        // The custom label image is centred vertically and follows the title's weight rule.
        if (buttonType is ButtonType.CustomLabel) {
            Image(
                painter = painterResource(id = buttonType.customLabelResourceId),
                contentDescription = null,
                modifier = Modifier
                    .height(buttonType.labelHeight)
                    .align(Alignment.CenterVertically)
                    .then(if (centeredContent) Modifier else Modifier.weight(1f)),
            )
        }
    }
}

/**
 * Builds a 48dp-high rounded button whose corner radius of 24dp is half its height, so its ends
 * are fully round. A null onClick still gives a clickable-looking button whose tap does nothing.
 * Only the container colour changes when disabled; the content colour stays the same.
 */
@Composable
fun MapPillButton(
    onClick: (() -> Unit)? = null,
    defaultTitle: String,
    loadingTitle: String,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    iconPainter: Painter? = null
) {
    // The button is only clickable while it is enabled and not loading
    val buttonEnabled = enabled && !isLoading
    // The height is set on the incoming modifier, so a height passed by the caller comes before it
    // in the chain.
    Button(
        onClick = { onClick?.invoke() },
        modifier = modifier.height(48.dp),
        enabled = buttonEnabled,
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.colorBackgroundDark),
            contentColor = colorResource(R.color.textColor),
            disabledContainerColor = colorResource(R.color.map_button_disabled),
            disabledContentColor = colorResource(R.color.textColor)
        ),
        elevation = null,
        contentPadding = PaddingValues(
            start = 16.dp,
            top = 12.dp,
            end = 16.dp,
            bottom = 12.dp
        ),
    ) {
        // With an icon, the spinner and the icon crossfade in one slot. Without an icon, the
        // spinner slides in horizontally only while loading, and disappears completely otherwise.
        if (iconPainter != null) {
            Row(verticalAlignment = Alignment.Top) {
                // It uses 500ms, the same as the title crossfade below, so the icon and the text
                // change together.
                Crossfade(
                    targetState = isLoading,
                    animationSpec = tween(500),
                    label = "IconFade",
                ) { loading ->
                    if (loading) {
                        CircularProgressIndicator()
                    } else {
                        Icon(painter = iconPainter, contentDescription = null)
                    }
                }
                // The 8dp gap is inside the icon Row, so it is present in both states of the
                // crossfade. The branch without an icon adds no gap.
                Spacer(Modifier.size(8.dp))
            }
        } else {
            // expandHorizontally lets the title move aside as the spinner grows in, and back as it
            // shrinks away.
            AnimatedVisibility(
                visible = isLoading,
                enter = expandHorizontally(),
                exit = shrinkHorizontally(),
            ) {
                CircularProgressIndicator()
            }
        }

        // Only the text crossfades here; loadingTitle is shown for as long as isLoading is true.
        Crossfade(
            targetState = isLoading,
            animationSpec = tween(500),
            label = "TextFade",
        ) { loading ->
            Text(text = if (loading) loadingTitle else defaultTitle)
        }
    }
}

/**
 * Builds a row-style toggle: isChecked becomes SELECTED or DEFAULT, and that state drives the
 * border colour and text style. Through BaseButton's check, a SELECTED state also removes the
 * shadow. The checkbox cannot be tapped on its own, so the caller must flip isChecked in onClick.
 */
@Composable
fun CheckmarkButton(
    isChecked: Boolean,
    onClick: () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    buttonSize: ButtonSize = ButtonSize.LARGE,
    forcedStyle: ForcedSecondaryColorStyle? = null
) {
    // Only SecondaryButtonState is used, so getBorderColor and the selected text style are
    // available.
    val buttonState =
        if (isChecked) SecondaryButtonState.SELECTED else SecondaryButtonState.DEFAULT

    // The arguments are positional and follow BaseButton's parameter order: onClick, size, state,
    // modifier, hasIcon = false, hasLabel = true, background, content colour, border. Reordering
    // that parameter list would silently mix them up.
    BaseButton(
        onClick,
        buttonSize,
        buttonState,
        modifier,
        false,
        true,
        colorResource(forcedStyle?.backgroundColorResourceId ?: R.color.button_background),
        colorResource(forcedStyle?.textColoResourceId ?: R.color.textColor),
        BorderStroke(1.dp, colorResource((buttonState.getBorderColor(forcedStyle)))),
    ) {
        // Weight 1f pushes the checkbox to the end edge. The end padding keeps a textToIconPadding
        // gap between the title and the box.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(end = buttonSize.textToIconPadding.dp),
            style = buttonSize.secondaryTextStyle(buttonState == SecondaryButtonState.SELECTED, forcedStyle)
        )
        // The checkbox is drawn last, so it sits after the title in the row.
        CheckboxToggle(isChecked = isChecked)
    }
}

// This file holds part of the Buttons set of composables: the ride session button and the map button.

@Composable
fun RideSessionButton(
    onClick: () -> Unit,
    state: RideSessionState,
    nrOfParticipants: Int,
    modifier: Modifier = Modifier,
    touchablePadding: PaddingValues = PaddingValues(all = 0.dp),
) {
    // One source is passed to both the box and the Button, so press interactions from the box
    // reach the Button's indication.
    val interactionSource = remember { MutableInteractionSource() }
    // Here && binds tighter than ||, so this reads Loading || (Joined && !hasConnection). Loading
    // gives true, Joined without a connection gives true, and Joined with a connection gives
    // false. The is check smart-casts state, which is what allows hasConnection to be read.
    val loadingState = state is RideSessionState.Loading ||
            state is RideSessionState.Joined && !state.hasConnection

    // touchablePadding lets the tappable area extend past the visible 48dp button; clicks on the
    // padding are taken here, clicks on the button by the Button.
    ExtendedTouchBox(
        onClick = onClick,
        padding = touchablePadding,
        interactionSource = interactionSource,
        modifier = modifier,
    ) {
        // The height is fixed at 48dp while the width is only a minimum. The button is therefore
        // at least square and grows wider when the participant content appears. Its disabled
        // colours match the enabled ones.
        Button(
            onClick = onClick,
            modifier =
                Modifier
                    .height(48.dp)
                    .defaultMinSize(
                        minWidth = 48.dp,
                        minHeight = 48.dp,
                    ),
            shape = RoundedCornerShape(size = 12.dp),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.colorBackgroundDark),
                    contentColor = colorResource(id = R.color.textColor),
                    disabledContainerColor = colorResource(id = R.color.colorBackgroundDark),
                    disabledContentColor = colorResource(id = R.color.textColor),
                ),
            contentPadding = PaddingValues(all = 8.dp),
            interactionSource = interactionSource,
        ) {
            // loadingState is passed as showLoading, which also makes the participant area visible
            // while loading.
            RideSessionButtonContent(state, loadingState, nrOfParticipants)
        }
    }
}

/**
 * Builds a 48dp square map button with press feedback over an extended touch area. state.alpha is
 * applied only to the Button, not to the surrounding touch box. When touchablePaddingShape is
 * given, it clips the whole padded box, because the clip comes before the padding in
 * ExtendedTouchBox.
 */
@Composable
fun MapButton(
    onClick: () -> Unit,
    icon: Painter,
    modifier: Modifier = Modifier,
    state: SecondaryButtonState = SecondaryButtonState.DEFAULT,
    touchablePadding: PaddingValues = PaddingValues(0.dp),
    touchablePaddingShape: Shape? = null,
) {
    // One source is shared by the touch box and the Button, so taps on the padding produce press
    // interactions the Button's indication sees.
    val interactionSource = remember { MutableInteractionSource() }
    ExtendedTouchBox(
        onClick = onClick,
        padding = touchablePadding,
        interactionSource = interactionSource,
        modifier = modifier,
        clipShape = touchablePaddingShape,
    ) {
        // The Button is centred in the box, so with even padding the touch area surrounds it
        // evenly.
        Button(
            onClick = onClick,
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .size(size = 48.dp)
                    .alpha(alpha = state.alpha),
            shape = RoundedCornerShape(size = 12.dp),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.colorBackgroundDark),
                    contentColor = colorResource(id = R.color.textColor),
                    disabledContainerColor = colorResource(id = R.color.colorBackgroundDark),
                    disabledContentColor = colorResource(id = R.color.textColor),
                ),
            contentPadding = PaddingValues(all = 8.dp),
            interactionSource = interactionSource,
        ) {
            // The state is passed on as well, so the icon can be drawn differently per state.
            MapButtonIcon(icon, state)
        }
    }
}

/** The box at the end of a CheckmarkButton: filled with the primary colour while checked. */
@Composable
fun CheckboxToggle(isChecked: Boolean) {
    // A null onCheckedChange makes the Checkbox non-interactive, so taps on it fall through to the
    // enclosing button.
    Checkbox(
        checked = isChecked,
        onCheckedChange = null,
        colors = CheckboxDefaults.colors(
            checkedColor = colorResource(R.color.colorPrimary),
            uncheckedColor = colorResource(R.color.textColor)
        )
    )
}

/** The ride session icon, followed by the participant count (or a loader) once in a session. */
@Composable
private fun RideSessionButtonContent(state: RideSessionState, showLoading: Boolean, nrOfParticipants: Int) {
    // The icon is a fixed 32dp and tinted with the text colour.
    Icon(
        painter = painterResource(R.drawable.ride_session_icon),
        contentDescription = null,
        modifier = Modifier.size(32.dp),
        tint = colorResource(R.color.textColor)
    )
    // The participant area appears for a Joined state, and also for a Loading state through
    // showLoading. It animates in and out.
    AnimatedVisibility(visible = showLoading || state is RideSessionState.Joined) {
        RideSessionParticipants(showLoading, nrOfParticipants)
    }
}

/** The top button of MapControls: there is no settings art, so it says what it opens. */
@Composable
private fun settingsLabel() {
    // Only one line is allowed, so the label cannot grow the 48dp button taller.
    Text(
        text = stringResource(R.string.map_controls_settings),
        maxLines = 1,
        style = captionTextStyle(R.color.textColor)
    )
}

/**
 * Builds a vertical bar of three 48dp buttons: settings on top, compass in the middle, camera at
 * the bottom. Each button has its own ExtendedTouchBox and its own interaction source, so a press
 * highlights only that button. touchablePadding is split so that only the top box gets top
 * padding, only the bottom box gets bottom padding, and all three get the side padding. The touch
 * areas then border each other without overlapping.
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
    // One colour set serves all three buttons, with the disabled colours the same as the enabled
    // ones.
    val mapControlButtonColors = ButtonDefaults.buttonColors(
        containerColor = colorResource(id = R.color.colorBackgroundDark),
        contentColor = colorResource(id = R.color.textColor),
        disabledContainerColor = colorResource(id = R.color.colorBackgroundDark),
        disabledContentColor = colorResource(id = R.color.textColor)
    )
    // Only the outer corners are rounded: top here, bottom for the camera, none for the compass.
    // The stack then reads as one rounded bar.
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

    // Separate sources mean a tap on one button's padding ripples only that button.
    val settingsInteractionSource = remember { MutableInteractionSource() }
    val compassInteractionSource = remember { MutableInteractionSource() }
    val cameraInteractionSource = remember { MutableInteractionSource() }

    // The background Box and the Column overlap in this Box.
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
        // The touch boxes carry their own padding, so the buttons end up inset by
        // touchablePadding, matching the inset background.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // The settings box takes the top and side padding and no bottom padding, which leaves
            // the compass box's area free.
            ExtendedTouchBox(
                onClick = onClickSettings,
                padding = PaddingValues(
                    start = touchablePadding.calculateStartPadding(LocalLayoutDirection.current),
                    top = touchablePadding.calculateTopPadding(),
                    end = touchablePadding.calculateEndPadding(LocalLayoutDirection.current),
                    bottom = 0.dp
                ),
                interactionSource = settingsInteractionSource
            ) {
                // The shape rounds only the top corners, and elevation is null, so the bar looks
                // flat.
                Button(
                    onClick = onClickSettings,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(48.dp),
                    shape = settingsButtonShape,
                    colors = mapControlButtonColors,
                    elevation = null,
                    contentPadding = PaddingValues(8.dp),
                    interactionSource = settingsInteractionSource
                ) {
                    settingsLabel()
                }
            }
            // The compass box has no vertical padding, so its touch area runs only from the
            // settings box to the camera box.
            ExtendedTouchBox(
                onClick = onClickCompass,
                padding = PaddingValues(
                    start = touchablePadding.calculateStartPadding(LocalLayoutDirection.current),
                    top = 0.dp,
                    end = touchablePadding.calculateEndPadding(LocalLayoutDirection.current),
                    bottom = 0.dp
                ),
                interactionSource = compassInteractionSource
            ) {
                // The 32dp dividers are narrower than the 48dp buttons and centred, leaving a
                // margin on each side.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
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
                        colors = mapControlButtonColors,
                        elevation = null,
                        contentPadding = PaddingValues(8.dp),
                        interactionSource = compassInteractionSource
                    ) {
                        // compassRotation is handed straight to compassIcon.
                        compassIcon(compassRotation)
                    }
                    Divider(
                        modifier = Modifier.width(32.dp),
                        thickness = 1.dp,
                        color = colorResource(id = R.color.map_controls_divider)
                    )
                }
            }
            // The camera box takes the bottom and side padding.
            ExtendedTouchBox(
                onClick = onClickCamera,
                padding = PaddingValues(
                    start = touchablePadding.calculateStartPadding(
                        LocalLayoutDirection.current
                    ),
                    top = 0.dp,
                    end = touchablePadding.calculateEndPadding(LocalLayoutDirection.current),
                    bottom = touchablePadding.calculateBottomPadding()
                ),
                interactionSource = cameraInteractionSource
            ) {
                // The shape rounds only the bottom corners, closing the bar.
                Button(
                    onClick = onClickCamera,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(48.dp),
                    shape = cameraButtonShape,
                    colors = mapControlButtonColors,
                    elevation = null,
                    contentPadding = PaddingValues(8.dp),
                    interactionSource = cameraInteractionSource
                ) {
                    // cameraIconResourceId defaults to camera_follow_icon but can be swapped for
                    // another icon.
                    cameraIcon(cameraIconResourceId)
                }
            }
        }
    }
}

// Touch-target wrapper: taps anywhere inside the padded area are forwarded to the click handler.
@Composable
fun ExtendedTouchBox(
    onClick: () -> Unit,
    padding: PaddingValues,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    modifier: Modifier = Modifier,
    clipShape: Shape? = null,
    content: @Composable BoxScope.() -> Unit
) {
    // A tap calls the latest onClick, though the gesture detector below starts only once.
    val currentOnClick by rememberUpdatedState(onClick)
    // The modifier order matters: clip, then pointerInput, then padding. Because the tap detector
    // sits outside the padding, it receives taps on the padding as well as on the content. With
    // pointerInput keyed on Unit, the detector is not restarted on recomposition.
    Box(
        modifier = modifier
            .then(clipShape?.let { Modifier.clip(it) } ?: Modifier)
            .pointerInput(Unit) {
                // Each tap emits a Press immediately followed by its Release into the shared
                // source, so the inner Button's indication flashes once. The results of tryEmit
                // are ignored, so onClick runs even if an emission is not accepted.
                detectTapGestures(
                    onTap = { offset ->
                        val press = PressInteraction.Press(offset)
                        interactionSource.tryEmit(press)
                        interactionSource.tryEmit(PressInteraction.Release(press))
                        currentOnClick()
                    },
                )
            }
            .padding(padding)
        ,
        contentAlignment = Alignment.TopStart
    ) {
        // Content starts at the top-start corner inside the padding, unless a child aligns itself,
        // as MapButton's Button does.
        content()
    }
}


// Touch padding for an item in a column: outer padding on the first/last item, half the spacing between items.
@Composable
fun calculateColumnTouchPadding(
    index: Int,
    count: Int,
    paddingValues: PaddingValues = PaddingValues(0.dp),
    itemSpacing: Dp = 8.dp
): PaddingValues {
    // With a count of 1, index 0 is both first and last, so it gets the outer top and bottom
    // padding.
    val isFirst = index == 0
    val isLast = index == count - 1

    // Start and end are resolved for the current layout direction and always taken from the outer
    // padding, so every item keeps the full side padding.
    val start = paddingValues.calculateStartPadding(LocalLayoutDirection.current)
    // Example with 16dp outer padding, 8dp spacing and a count of 3. Index 0 gets top 16 and
    // bottom 4. Index 1 gets 4 and 4. Index 2 gets top 4 and bottom 16. Adjacent halves add up to
    // the 8dp gap.
    val top = if (isFirst) paddingValues.calculateTopPadding() else itemSpacing / 2
    val end = paddingValues.calculateEndPadding(LocalLayoutDirection.current)
    val bottom = if (isLast) paddingValues.calculateBottomPadding() else itemSpacing / 2

    // The constructor is positional: start, top, end, bottom.
    return PaddingValues(start, top, end, bottom)
}

/**
 * Shared button body. When [forceEnabled] is set it overrides the enabled flag of [buttonState];
 * the same colors are used for the enabled and disabled look.
 */
@Composable
private fun BaseButton(
    onClick: () -> Unit,
    buttonSize: ButtonSize,
    buttonState: BaseButtonState,
    modifier: Modifier,
    hasIcon: Boolean,
    hasLabel: Boolean,
    backgroundColor: Color,
    contentColor: Color,
    border: BorderStroke? = null,
    forceEnabled: Boolean? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit,
) {
    // Pressed state is read from the same source the Button uses, so a press, including one
    // emitted by ExtendedTouchBox, removes the shadow while it lasts.
    val isPressed by interactionSource.collectIsPressedAsState()
    // buttonState is typed BaseButtonState, so the type check is needed first. A
    // PrimaryButtonState never counts as selected.
    val isSecondaryActiveButton = buttonState is SecondaryButtonState && buttonState == SecondaryButtonState.SELECTED
    // Three rules set the size and shadow. The minimum height is buttonSize.height. A label-less
    // button below XLARGE gets a width equal to that height, making it square. The shadow is drawn
    // only when the button is enabled, not pressed and not selected. The shadow follows
    // buttonState.enabled, not forceEnabled.
    val buttonModifier = modifier
        .defaultMinSize(minHeight = buttonSize.height.dp)
        .then(if (!hasLabel && buttonSize != ButtonSize.XLARGE) Modifier.width(buttonSize.height.dp) else Modifier)
        .then(if (buttonState.enabled && !isPressed && !isSecondaryActiveButton) {
            Modifier.dropShadow(
                shape = RoundedCornerShape(buttonSize.cornerRadius.dp),
                size = ShadowSize.XS,
            )
        } else Modifier)
        .alpha(buttonState.alpha)
    // Traced cases: XLARGE gets 4dp on both sides. Icon plus label gets iconToEdge at the start
    // and textToEdge at the end. Label only gets textToEdge on both sides. Icon only gets
    // iconToEdge on both sides.
    val contentPaddingValues = PaddingValues(
        start = when {
            buttonSize == ButtonSize.XLARGE -> 4.dp
            hasIcon -> buttonSize.iconToEdgePadding.dp
            else -> buttonSize.textToEdgePadding.dp
        },
        top = buttonSize.verticalPadding.dp,
        end = when {
            buttonSize == ButtonSize.XLARGE -> 4.dp
            hasLabel -> buttonSize.textToEdgePadding.dp
            else -> buttonSize.iconToEdgePadding.dp
        },
        bottom = buttonSize.verticalPadding.dp,
    )
    // The same radius shapes both the Button and its drop shadow, so the two outlines match.
    val cornerRadius = RoundedCornerShape(buttonSize.cornerRadius.dp)
    // The disabled colours equal the enabled ones. What still changes with state here is the
    // shadow and buttonState.alpha.
    val secondaryColors = ButtonDefaults.buttonColors(
        containerColor = backgroundColor,
        contentColor = contentColor,
        disabledContainerColor = backgroundColor,
        disabledContentColor = contentColor,
    )
    // elevation is null because the shadow comes from the dropShadow modifier instead.
    // forceEnabled, when non-null, decides whether the button is enabled.
    Button(
        onClick = onClick,
        modifier = buttonModifier,
        enabled = forceEnabled ?: buttonState.enabled,
        shape = cornerRadius,
        colors = secondaryColors,
        elevation = null,
        border = border,
        contentPadding = contentPaddingValues,
        interactionSource = interactionSource,
        content = content,
    )
}

@Preview
@Composable
private fun PrimaryButtonSizePreview(@PreviewParameter(provider = ButtonSizePreviewProvider::class) size: ButtonSize) {
    // The positional arguments are onClick, buttonType, modifier and buttonSize. One preview is
    // drawn per size the provider supplies.
    PrimaryButton(
        {},
        ButtonType.IconAndLabel(R.string.garraro, R.drawable.floppy_disk_white),
        Modifier.fillMaxWidth(),
        size,
    )
}

@Preview
@Composable
private fun PrimaryButtonStatePreview(@PreviewParameter(provider = PrimaryButtonStatePreviewProvider::class) state: PrimaryButtonState) {
    // One preview is drawn per PrimaryButtonState, which includes LOADING if the provider supplies
    // it.
    PrimaryButton(
        {},
        ButtonType.IconAndLabel(R.string.garraro, R.drawable.floppy_disk_white),
        Modifier.fillMaxWidth(),
        buttonState = state,
    )
}

@Preview
@Composable
private fun SecondaryButtonSizePreview(@PreviewParameter(provider = ButtonSizePreviewProvider::class) size: ButtonSize) {
    // This uses the secondary floppy_disk drawable, where the primary previews use
    // floppy_disk_white.
    SecondaryButton(
        {},
        ButtonType.IconAndLabel(R.string.garraro, R.drawable.floppy_disk),
        Modifier.fillMaxWidth(),
        size,
    )
}

@Preview
@Composable
private fun SecondaryButtonStatePreview(@PreviewParameter(provider = SecondaryButtonStatePreviewProvider::class) state: SecondaryButtonState) {
    // state is passed by name because the parameters before it are skipped.
    SecondaryButton(
        {},
        ButtonType.IconAndLabel(R.string.garraro, R.drawable.floppy_disk),
        Modifier.fillMaxWidth(),
        state = state,
    )
}

@Preview
@Composable
private fun SearchHereButtonPreview() {
    // The positional arguments are enabled = false and isLoading = true, so the preview shows the
    // disabled container with loadingTitle. With no icon painter, the spinner appears in the
    // branch without an icon.
    MapPillButton(
        {},
        "Search Here",
        "Searching...",
        false,
        Modifier.fillMaxWidth(),
        true,
    )
}

@Composable
private fun RideSessionButtonPreview() {
    // This shows a Joined state with 3 participants, inside 16dp of extra touch area.
    RideSessionButton(
        {},
        RideSessionState.Joined(true),
        3,
        touchablePadding = PaddingValues(16.dp),
    )
}

@Composable
private fun MapControlsPreview() {
    // The callbacks do nothing, and the compass rotation and camera icon keep their defaults. 16dp
    // of touch padding is split across the three boxes.
    MapControls(
        {},
        {},
        {},
        touchablePadding = PaddingValues(16.dp),
    )
}

@Composable
private fun MapButtonPreview() {
    // This shows the SELECTED state, so the Button is drawn with that state's alpha inside 16dp of
    // touch padding.
    MapButton(
        onClick = {},
        icon = painterResource(id = R.drawable.toggle_safety_tracking_icon),
        state = SecondaryButtonState.SELECTED,
        touchablePadding = PaddingValues(16.dp),
    )
}
