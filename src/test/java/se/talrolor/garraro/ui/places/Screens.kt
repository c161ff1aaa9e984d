package se.talrolor.garraro.ui.places

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.tasks.await
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.data.onBackground

/**
 * Points remote config at the backend stand-in again: the app's config manager, made after
 * [AppRun] pointed it, sets its production defaults over the stand-in's URLs.
 */
fun AppRun.repoint() = onBackground { backend.pointRemoteConfigAt(FirebaseRemoteConfig.getInstance()).await() }

/** Runs [block] with frames only as [frames] moves the clock: the paywall's endless shimmer would keep [AppRun.idle] busy. */
fun <T> withPausedFrames(block: () -> T): T {
    ShadowChoreographer.setPaused(true)
    try {
        return block()
    } finally {
        ShadowChoreographer.setPaused(false)
    }
}

/** Lets the fake clock run [millis] in frames, so Compose recomposes and delayed posts run. */
fun AppRun.frames(millis: Long = 200) {
    repeat((millis / 20).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        idle(5)
    }
}

private fun View.views(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).views() } } ?: emptyList())

private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

/** The merged semantics nodes of every Compose root under this view, as a user (or TalkBack) meets them. */
private fun View.nodes(): List<SemanticsNode> = views().filterIsInstance<ViewRootForTest>().flatMap { root ->
    root.semanticsOwner.rootSemanticsNode.all()
}

private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text)

/** Every text shown under this view: classic TextViews and Compose texts. */
fun View.texts(): List<String> =
    views().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() } + nodes().flatMap { it.texts() }

/** Clicks the Compose control labelled [text]. */
fun View.tap(text: String) {
    val node = nodes().firstOrNull { text in it.texts() && SemanticsActions.OnClick in it.config } ?: error("no control \"$text\" in ${texts()}")
    node.config[SemanticsActions.OnClick].action!!()
}

/** Clicks the [index]th radio button. */
fun View.tapRadio(index: Int) {
    nodes().filter { it.config.getOrNull(SemanticsProperties.Role) == Role.RadioButton }[index].config[SemanticsActions.OnClick].action!!()
}

/** Types [value] into the [index]th text field. */
fun View.type(index: Int, value: String) {
    nodes().filter { SemanticsActions.SetText in it.config }[index].config[SemanticsActions.SetText].action!!(AnnotatedString(value))
}
