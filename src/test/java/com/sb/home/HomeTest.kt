/*
 * Drives Home through the real activity under Robolectric. Devices come from addDevices, input
 * from a tone fed through feedTone, and toast text is read from ShadowToast. Clickable nodes are
 * addressed by order: 3 is the input menu, 4 the playback mute and 5 the playback menu.
 * Screenshots are cropped or sampled to check what is drawn. The tests cover picking devices,
 * muting playback, the listening waveform, a saved recording and its path, failures of the save
 * and of the microphone, and a feedback alert that appears only once.
 */
package com.sb.home

import android.graphics.Rect
import android.media.AudioDeviceInfo
import android.os.Environment
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.sb.audio_processor.AudioEngine
import com.sb.core.R
import com.sb.recordequalizer.AppHarness
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowToast

/** Home through MainActivity, with stand-in devices and a stand-in microphone. */
class HomeTest : AppHarness() {
    // The clickable nodes of Home, in order.
    private val playbackMute = 4
    private val playbackMenu = 5

    @Before
    fun host() {
        // Cleared so that a toast from an earlier test cannot satisfy waitForToast.
        ShadowToast.reset()
        grantPermissions()
        addDevices()
    }

    private fun clickable(index: Int) = compose.onAllNodes(hasClickAction())[index]

    /**
     * Converts a node's float bounds in the root into a pixel Rect that can crop a screenshot.
     */
    private fun bounds(index: Int) = clickable(index).fetchSemanticsNode().boundsInRoot.run {
        Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
    }

    private fun click(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    /** Waits until the path has stopped and its message is shown. */
    private fun waitForToast(): String {
        // Each poll first lets compose go idle, because the toast only comes after the background
        // run has ended.
        compose.waitUntil(5000) { compose.waitForIdle(); ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast().toString()
    }

    private fun recordAndStop(): String {
        feedTone()
        click(text(R.string.start_recording))
        waitForText(text(R.string.stop_recording))
        // Lets some audio be captured, so the file holds data beyond its header.
        Thread.sleep(200)
        click(text(R.string.stop_recording))
        return waitForToast()
    }

    @Test
    fun bothMenusListTheStandInDevicesAndShowThePick() {
        launchHome()
        clickable(3).performClick()
        compose.onNode(hasText(text(R.string.bluetooth_sco), substring = true)).performClick()
        clickable(playbackMenu).performClick()
        compose.onNode(hasText(text(R.string.builtin_speaker), substring = true)).assertIsDisplayed()
        compose.onNode(hasText(text(R.string.bluetooth_a2dp), substring = true)).performClick()
        compose.waitForIdle()
        // Both menu fields now show the devices that were picked.
        compose.onNode(hasText(text(R.string.bluetooth_sco), substring = true) and hasClickAction()).assertIsDisplayed()
        compose.onNode(hasText(text(R.string.bluetooth_a2dp), substring = true) and hasClickAction()).assertIsDisplayed()
        assertEquals(AudioDeviceInfo.TYPE_BLUETOOTH_SCO, koin<AudioEngine>().inputDevice!!.type)
        assertEquals(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, koin<AudioEngine>().outputDevice!!.type)
    }

    @Test
    fun playbackMuteFlipsItsIconAndSilencesTheOutput() {
        val scenario = launchHome()
        val icon = bounds(playbackMute)
        // Only the mute icon's area is cropped, so the comparison before and after the click looks
        // at that icon alone.
        val before = screenshot(scenario).let { android.graphics.Bitmap.createBitmap(it, icon.left, icon.top, icon.width(), icon.height()) }
        clickable(playbackMute).performClick()
        compose.waitForIdle()
        val after = screenshot(scenario).let { android.graphics.Bitmap.createBitmap(it, icon.left, icon.top, icon.width(), icon.height()) }
        assertTrue(!before.sameAs(after))
        val written = mutableListOf<Byte>()
        // Collects every byte written to the audio track. The list is guarded by a lock because
        // the engine writes from its IO thread.
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> synchronized(written) { written += data.toList() } }
        feedTone()
        click(text(R.string.start_listening))
        // Waiting for more than 8192 bytes ensures playback really ran before the bytes are
        // checked.
        compose.waitUntil(5000) { compose.waitForIdle(); synchronized(written) { written.size > 8192 } }
        click(text(R.string.stop_listening))
        // Every written byte is zero, so muted playback still writes, but it writes silence.
        assertTrue(synchronized(written) { written.all { it == 0.toByte() } })
    }

    @Test
    fun listenShowsStopFeedsTheWaveformAndStopReturnsToIdle() {
        // Three pixels a dp: the newest bar, 15dp wide, reaches the cursor and covers the column 8px left of it.
        RuntimeEnvironment.setQualifiers("xxhdpi")
        val scenario = launchHome()
        // The waveform lies between the playback menu and the listen button.
        val top = bounds(playbackMenu).bottom
        val bottom = compose.onNodeWithText(text(R.string.start_listening)).fetchSemanticsNode().boundsInRoot.top.toInt()
        // Counts the rows in one pixel column, 8px left of centre, whose colour equals the bar
        // colour exactly.
        fun bars() = screenshot(scenario).let { shot ->
            (top until bottom).count { y -> shot.getPixel(shot.width / 2 - 8, y) == 0xFF3D7BF7.toInt() }
        }
        assertEquals(0, bars())
        feedTone()
        click(text(R.string.start_listening))
        compose.onNodeWithText(text(R.string.stop_listening)).assertIsDisplayed()
        compose.waitUntil(5000) { compose.waitForIdle(); bars() > 0 }
        click(text(R.string.stop_listening))
        waitForText(text(R.string.start_listening))
        compose.onNodeWithText(text(R.string.start_recording)).assertIsDisplayed()
        assertEquals(0, bars())
    }

    @Test
    fun recordThenStopShowsTheSavedFilesPath() {
        launchHome()
        val message = recordAndStop()
        // Stripping the message formatted with an empty path leaves the path. Formatting that path
        // back must rebuild the same message.
        val path = message.removePrefix(text(R.string.save_record_success, ""))
        assertEquals(text(R.string.save_record_success, path), message)
        // A file longer than the 44-byte WAV header means samples were written.
        assertTrue(File(path).length() > 44)
    }

    @Test
    fun aSaveThatFailsShowsSaveRecordError() {
        // A file in place of the Music folder makes the save fail.
        val music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
        music.deleteRecursively()
        music.parentFile!!.mkdirs()
        music.writeText("not a folder")
        launchHome()
        feedTone()
        click(text(R.string.start_recording))
        // The error arrives without a stop click, and the button goes back to start.
        assertEquals(text(R.string.save_record_error), waitForToast())
        compose.onNodeWithText(text(R.string.start_recording)).assertIsDisplayed()
    }

    @Test
    fun aMicrophoneThatFailsShowsPlayError() {
        launchHome()
        ShadowAudioRecord.setSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                /**
                 * Every microphone read returns a negative count, so the run fails and ends with
                 * PlayError.
                 */
                override fun readInShortArray(data: ShortArray, offset: Int, size: Int, isBlocking: Boolean) = -3
            }
        }
        click(text(R.string.start_listening))
        assertEquals(text(R.string.error_play), waitForToast())
        compose.onNodeWithText(text(R.string.start_listening)).assertIsDisplayed()
    }

    @Test
    fun feedbackAlertShowsAfterTheFirstSaveOnly() {
        launchHome()
        // The first successful save shows the alert. Continue closes it and stores that it was
        // seen.
        recordAndStop()
        compose.onNodeWithText(text(R.string.feedback_alert_title)).assertIsDisplayed()
        click(text(R.string._continue))
        assertEquals(0, compose.onAllNodes(hasText(text(R.string.feedback_alert_title))).fetchSemanticsNodes().size)
        // Reset so that the second recordAndStop waits for its own toast.
        ShadowToast.reset()
        recordAndStop()
        // A second save no longer brings up the alert.
        assertEquals(0, compose.onAllNodes(hasText(text(R.string.feedback_alert_title))).fetchSemanticsNodes().size)
    }
}
