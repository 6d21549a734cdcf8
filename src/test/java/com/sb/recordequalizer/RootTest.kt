/*
 * Tests MainActivity's root flow: the outcomes of the permission requests, Home's two device
 * menus, a theme switch that lasts to the next start, and going to the equalizer and back. The
 * permission tests deny both permissions on the shadow application, then script the dialog's
 * answers before launch, because the answering task attaches to the next activity created. The
 * other tests grant both permissions and wait for Home with launchHome.
 */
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

    /**
     * Answers MainActivity's permission requests in turn, as the system dialog would: each answer
     * gives a permission's result, and a null answer cancels the request (empty result arrays).
     */
    private fun answerPermissionRequests(vararg answers: ((String) -> Int)?) = onNextActivity { activity ->
        val main = Handler(Looper.getMainLooper())
        // Holds the last request handled; it is compared by identity so that repeated polls do not
        // answer the same request twice.
        var answered: Any? = null
        var next = 0
        main.post(object : Runnable {
            override fun run() {
                val request = shadowOf(activity).lastRequestedPermission
                if (request != null && request !== answered) {
                    answered = request
                    // Answers are used in the order the requests arrive.
                    val answer = answers[next++]
                    // For a null answer the arrays are empty, so map never calls answer!!, and the
                    // result matches a cancelled dialog.
                    val permissions = if (answer == null) emptyArray() else request.requestedPermissions
                    // As the system's dispatch does, the request ends before its result is handed on.
                    ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
                    activity.onRequestPermissionsResult(request.requestCode, permissions, permissions.map { answer!!(it) }.toIntArray())
                }
                // The task keeps polling each looper turn until every answer is used, which covers
                // requests the activity has not made yet.
                if (next < answers.size) main.post(this)
            }
        })
    }

    @Test
    fun deniedOrCancelledPermissionsShowTheRequestText() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Both kinds of answer run in one test: each pass scripts its answer and launches a new
        // activity, and closing the scenario ends that activity before the next pass.
        for (answer in listOf({ _: String -> PackageManager.PERMISSION_DENIED }, null)) {
            answerPermissionRequests(answer)
            val scenario = launch()
            compose.onNodeWithText(text(R.string.request_permission)).assertIsDisplayed()
            assertEquals(0, compose.onAllNodesWithText(text(R.string.record_device)).fetchSemanticsNodes().size)
            scenario.close()
        }
    }

    @Test
    fun recordAudioGrantedOnTheSecondRequestShowsHome() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // From Android 11 on the system denies WRITE_EXTERNAL_STORAGE, which the app doesn't ask for there.
        answerPermissionRequests(
            { PackageManager.PERMISSION_DENIED },
            { if (it == Manifest.permission.RECORD_AUDIO) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED },
        )
        launchHome()
        compose.onNodeWithText(text(R.string.playback_device)).assertIsDisplayed()
    }

    @Test
    fun themeIconSwitchesTheThemeAndTheNextStartKeepsIt() {
        grantPermissions()
        val first = launchHome()
        // The pixel at (2, 2), near the top-left corner, serves as the theme's background sample.
        val light = screenshot(first).getPixel(2, 2)
        // The first clickable node is taken to be the theme icon, so this rests on the order of
        // nodes on Home.
        compose.onAllNodes(hasClickAction())[0].performClick()
        compose.waitForIdle()
        val dark = screenshot(first).getPixel(2, 2)
        assertNotEquals(light, dark)
        // Reading the repository shows the choice was stored, not only drawn.
        assertEquals(ColorUiType.DARK, runBlocking { koin<SettingsRepository>().getSettings().colorUiType })
        first.close()
        val next = launchHome()
        assertEquals(dark, screenshot(next).getPixel(2, 2))
    }

    @Test
    fun slidersIconOpensTheEqualizerAndBackReturnsHome() {
        grantPermissions()
        val scenario = launchHome()
        // The second clickable node is taken to be the sliders icon.
        compose.onAllNodes(hasClickAction())[1].performClick()
        waitForText(text(R.string.compressor_effect))
        // The compressor item may lie below the visible area, so it is scrolled into view before
        // the check.
        compose.onNodeWithText(text(R.string.compressor_effect)).performScrollTo().assertIsDisplayed()
        // Back goes through the activity's dispatcher, as a system back press would.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
        compose.onNodeWithText(text(R.string.record_device)).assertIsDisplayed()
        assertEquals(0, compose.onAllNodesWithText(text(R.string.compressor_effect)).fetchSemanticsNodes().size)
    }
}
