package se.talrolor.garraro.ui.components

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * A fragment container inside Compose: [update] runs once in a transaction on [fragmentManager]
 * with the container's id, to add the fragment it should hold.
 */
@Composable
fun FragmentContainer(
    fragmentManager: FragmentManager,
    update: FragmentTransaction.(Int) -> Unit,
    modifier: Modifier = Modifier.fillMaxSize()
) {
    val containerId = rememberSaveable { View.generateViewId() }
    // Removes the fragment when the container leaves composition, unless its state is already saved for restoring.
    DisposableEffect(fragmentManager, containerId) {
        onDispose {
            val fragment = fragmentManager.findFragmentById(containerId)
            if (fragment != null && !fragmentManager.isStateSaved) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
        }
    }
    AndroidView(
        modifier = modifier,
        factory = { context ->
            FragmentContainerView(context).apply {
                id = containerId
                // Posted, so the container is attached and can be found when the fragment is added.
                post {
                    if (fragmentManager.findFragmentById(containerId) == null) {
                        fragmentManager.beginTransaction().apply { update(containerId) }.commitAllowingStateLoss()
                    }
                }
            }
        }
    )
}
