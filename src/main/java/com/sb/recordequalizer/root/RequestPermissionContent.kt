/*
 * Shows a centered text prompt about permissions and, when it enters composition, starts a runtime
 * permission request through the launcher the caller supplies. The grant results go to that
 * launcher's callback and are not handled here.
 */
package com.sb.recordequalizer.root

import android.Manifest
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sb.core.R
import com.sb.core.resources.AppRes

@Composable
fun RequestPermissionContent(modifier: Modifier = Modifier, permissionRequestLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) {
    Box(modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
        Text(stringResource(R.string.request_permission), color = AppRes.colors.primary, fontSize = 20.sp, 
            textAlign = TextAlign.Center, style = AppRes.type.gilroyBold)
    }
    // Keyed on the launcher, so the request fires once on first composition and again only if a
    // different launcher instance is passed; recomposing with the same launcher does not prompt
    // again.
    LaunchedEffect(permissionRequestLauncher) {
        // As in RootContent, WRITE_EXTERNAL_STORAGE is only requested below Android 11 (API 30).
        val permissions = mutableListOf(Manifest.permission.RECORD_AUDIO)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The launcher's contract takes a String array, so the list built above is converted
        // before launching.
        permissionRequestLauncher.launch(permissions.toTypedArray())
    }
}
