/*
 * Holds two shared composable lambdas for a paywall, one that renders an error state and one that
 * renders a loading state.
 */
package com.dornetia.sdk.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object PaywallComposableSingletons {
    /**
     * Shows a fixed message and does not use the throwable's details.
     */
    val lambda1: @Composable (Throwable) -> Unit = { error ->
        Text("No paywall to display")
    }
    val lambda2: @Composable () -> Unit = {
        Box(
            Modifier.fillMaxWidth(),
            Alignment.TopStart
        ) {
            // The Column's own Center alignment overrides the Box's TopStart default, so the
            // spinner sits centered in the full-width box.
            Column(
                Modifier.align(Alignment.Center),
                Arrangement.Center,
                Alignment.CenterHorizontally
            ) { CircularProgressIndicator() }
        }
    }
}
