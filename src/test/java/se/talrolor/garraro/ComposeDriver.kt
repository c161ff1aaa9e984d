package se.talrolor.garraro

import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.roundToInt
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** Drives Compose screens as a user does, through the semantics the Compose views expose (as compose ui-test does). */
fun View.composeNodes(): List<SemanticsNode> = when (this) {
    // Compose measures (so composes lazy items and updates semantics) when it draws; tests draw nothing.
    is RootForTest -> {
        measureAndLayoutForTest()
        generateSequence(listOf(semanticsOwner.rootSemanticsNode)) { it.flatMap { n -> n.children }.ifEmpty { null } }.flatten().toList()
    }
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).composeNodes() }
    else -> emptyList()
}

fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
    listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

/** The node is drawn at its full size, none of it cut off by its host, and its text has room to show. */
fun SemanticsNode.shownWhole(): Boolean = size.height > 0 && boundsInWindow.let { it.width.roundToInt() == size.width && it.height.roundToInt() == size.height } &&
    mutableListOf<TextLayoutResult>().also { config.getOrNull(SemanticsActions.GetTextLayoutResult)?.action?.invoke(it) }.all { it.size.height > 0 }

/** All the text the Compose views under this view show. */
fun View.composeTexts(): List<String> = composeNodes().flatMap { it.texts() }

private fun View.views(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).views() } } ?: emptyList())

/** Every text shown under this view: classic TextViews and Compose texts. */
fun View.texts(): List<String> = views().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() } + composeTexts()

/** Clicks the clickable node that shows [text]. */
fun View.clickText(text: String) {
    val node = composeNodes().firstOrNull { n -> n.texts().any { it == text } && n.config.getOrNull(SemanticsActions.OnClick) != null }
        ?: error("no clickable '$text' in ${composeTexts()}")
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Clicks the [index]th radio button. */
fun View.tapRadio(index: Int) {
    composeNodes().filter { it.config.getOrNull(SemanticsProperties.Role) == Role.RadioButton }[index].config[SemanticsActions.OnClick].action!!()
}

/** Types [value] into the text field labelled [label]. */
fun View.type(label: String, value: String) {
    val node = composeNodes().firstOrNull { n -> n.texts().any { it == label } && n.config.getOrNull(SemanticsActions.SetText) != null }
        ?: error("no field '$label' in ${composeTexts()}")
    node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
}

/** Types [value] into the [index]th text field on screen. */
fun View.typeAt(index: Int, value: String) {
    val fields = composeNodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
    fields.getOrNull(index)?.config?.get(SemanticsActions.SetText)?.action!!.invoke(AnnotatedString(value))
}

/** Runs the app for [millis] of its clock, so Compose draws its frames, while background work goes on. */
fun AppRun.frames(millis: Long = 300) {
    repeat((millis / 20).toInt()) {
        // As compose ui-test does when it waits: state written outside composition reaches the recomposer.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        idle(5)
    }
}

/** Runs [block] with frames only as [frames] moves the clock: the paywall's endless shimmer would keep [AppRun.idle] busy. */
fun <T> withPausedFrames(block: () -> T): T {
    ShadowChoreographer.setPaused(true)
    try {
        return block()
    } finally {
        ShadowChoreographer.setPaused(false)
    }
}

/** Waits until [done] holds, drawing Compose frames meanwhile. */
fun AppRun.await(millis: Long = 10_000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    while (!done()) {
        if (System.currentTimeMillis() > end) return false
        frames(40)
    }
    return true
}

/**
 * Compose keeps one UI dispatcher per JVM, made on the first test's choreographer; Robolectric drops
 * that test's queue, and with it the dispatcher's pending frame, so later tests never recompose.
 * Points the dispatcher at this test's choreographer and lets it schedule again.
 */
fun freshComposeDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    val choreographer = Choreographer.getInstance()
    ReflectionHelpers.setField(dispatcher, "choreographer", choreographer)
    ReflectionHelpers.setField(dispatcher.frameClock, "choreographer", choreographer)
    ReflectionHelpers.setField(dispatcher, "scheduledTrampolineDispatch", false)
    ReflectionHelpers.setField(dispatcher, "scheduledFrameDispatch", false)
    dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
}
