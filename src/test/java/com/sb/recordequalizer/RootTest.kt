package com.sb.recordequalizer

import android.Manifest
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import android.content.pm.PackageManager
import com.sb.core.R
import com.sb.core.resources.theme.ColorUiType
import com.sb.domain.repository.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

class RootTest : AppHarness() {

    @Test
    fun grantedStartShowsHomeWithBothDeviceMenus() {
        grantPermissions()
        launchHome()
        compose.onNodeWithText(text(R.string.record_device)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.playback_device)).assertIsDisplayed()
    }

    @Test
    fun deniedPermissionsShowTheRequestText() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Answers MainActivity's permission request with "denied", as the system dialog would.
        onNextActivity { activity ->
            val main = Handler(Looper.getMainLooper())
            main.post(object : Runnable {
                override fun run() {
                    val request = shadowOf(activity).lastRequestedPermission ?: return run { main.post(this) }
                    val denied = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
                    // As the system's dispatch does, the request ends before its result is handed on.
                    ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
                }
            })
        }
        launch()
        compose.onNodeWithText(text(R.string.request_permission)).assertIsDisplayed()
        assertEquals(0, compose.onAllNodesWithText(text(R.string.record_device)).fetchSemanticsNodes().size)
    }

    @Test
    fun themeIconSwitchesTheThemeAndTheNextStartKeepsIt() {
        grantPermissions()
        val first = launchHome()
        val light = screenshot(first).getPixel(2, 2)
        compose.onAllNodes(hasClickAction())[0].performClick()
        compose.waitForIdle()
        val dark = screenshot(first).getPixel(2, 2)
        assertNotEquals(light, dark)
        assertEquals(ColorUiType.DARK, runBlocking { koin<SettingsRepository>().getSettings().colorUiType })
        first.close()
        val next = launchHome()
        assertEquals(dark, screenshot(next).getPixel(2, 2))
    }

    @Test
    fun slidersIconOpensTheEqualizerAndBackReturnsHome() {
        grantPermissions()
        val scenario = launchHome()
        compose.onAllNodes(hasClickAction())[1].performClick()
        waitForText(text(R.string.compressor_effect))
        compose.onNodeWithText(text(R.string.compressor_effect)).performScrollTo().assertIsDisplayed()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
        compose.onNodeWithText(text(R.string.record_device)).assertIsDisplayed()
        assertEquals(0, compose.onAllNodesWithText(text(R.string.compressor_effect)).fetchSemanticsNodes().size)
    }
}
