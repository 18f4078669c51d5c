package com.meltarix.portal.navigationDrawer.compose

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The drawer's colours: the app's primary blue, a light selection.
 */
@Composable
fun ExtendedNavDrawerTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColors(primary = Color(0xFF1565C0), secondary = Color(0xFFCFE3FF)),
        content = content
    )
}
