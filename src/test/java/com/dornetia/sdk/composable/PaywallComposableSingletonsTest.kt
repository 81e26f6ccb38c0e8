/*
 * Renders composable lambdas inside a Robolectric activity and checks them through the semantics
 * tree. show() builds a ComposeView with its own recomposer, sets the content, attaches the view
 * and idles the main looper so the first composition and layout run. It then returns every node of
 * the unmerged semantics tree, root first. One test reads the text nodes of the error content; the
 * other compares the horizontal centre of the loading spinner with the root's centre.
 */
package com.dornetia.sdk.composable

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.awaitCancellation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaywallComposableSingletonsTest {

    // The spinner animates forever: this policy lets the looper go idle.
    @OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class)
    private fun show(content: @Composable () -> Unit): List<SemanticsNode> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        val policy = object : InfiniteAnimationPolicy {
            // awaitCancellation never returns, so the block of any infinite operation never runs
            // and the animation never asks for another frame.
            override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
        }
        // The parent composition context has to be in place before the view is attached, or the
        // view falls back to the default window recomposer without this policy.
        view.setParentCompositionContext(view.createLifecycleAwareWindowRecomposer(policy, activity.lifecycle))
        view.setContent(content)
        activity.setContentView(view)
        // Runs the pending main-looper work, including the first composition and layout, so the
        // semantics tree exists when it is read below.
        shadowOf(Looper.getMainLooper()).idle()
        // The unmerged tree keeps child semantics on their own nodes, so text and progress
        // information are each found on the node that set them.
        val root = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        // Pre-order walk: a node comes before its children, so index 0 of the result is always the
        // root.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root)
    }

    @Test
    fun errorContentShowsText() {
        val nodes = show { PaywallComposableSingletons.lambda1(IllegalStateException("offline")) }
        // Gathers the Text entries of every node; expecting exactly one string means the
        // exception's message, "offline", appears nowhere.
        assertEquals(listOf("No paywall to display"), nodes.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text })
    }

    @Test
    fun loadingContentCentresSpinner() {
        val nodes = show { PaywallComposableSingletons.lambda2() }
        // single fails the test if zero nodes, or more than one, carry progress-bar range
        // information.
        val spinner = nodes.single { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null }
        // Tolerance of half a pixel between the root's centre x and the spinner's centre x.
        assertEquals(nodes[0].boundsInRoot.center.x, spinner.boundsInRoot.center.x, 0.5f)
    }
}
