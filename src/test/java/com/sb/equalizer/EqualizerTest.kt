/*
 * Drives the Equalizer screen through the real activity under Robolectric: it opens Home and taps
 * the sliders icon. Sliders are found by their SetProgress action in on-screen order, the ten
 * bands and then the amplitude. Each test moves controls and then reads the shared AudioEngine's
 * settings or the profiles repository. Together they check that the UI writes through to the
 * engine and to storage, including saving, switching, deleting and refusing a duplicate profile
 * name.
 */
package com.sb.equalizer

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.Role
import com.sb.audio_processor.AudioEngine
import com.sb.core.R
import com.sb.domain.repository.ProfilesRepository
import com.sb.recordequalizer.AppHarness
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The Equalizer screen through MainActivity: Home, then the sliders icon. */
class EqualizerTest : AppHarness() {
    /**
     * Matches every node that accepts SetProgress, here the band sliders followed by the amplitude
     * slider.
     */
    private val sliders = SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)

    @Before
    fun host() = grantPermissions()

    private fun openEqualizer() = launchHome().also {
        // The second clickable on Home is the sliders icon.
        compose.onAllNodes(hasClickAction())[1].performClick()
        // The compressor label appearing shows that the Equalizer screen has been composed.
        waitForText(text(R.string.compressor_effect))
    }

    private fun setSlider(index: Int, value: Float) {
        // The value is set directly in the slider's own units, which is the same number the engine
        // stores for that band.
        compose.onAllNodes(sliders)[index].performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
        compose.waitForIdle()
    }

    private fun settings() = koin<AudioEngine>().settings!!

    private fun profileNames() = runBlocking { koin<ProfilesRepository>().getProfiles().map { it.name } }

    /** Changes a band, so that the save icon shows, and saves the settings under name. */
    private fun saveAs(name: String) {
        setSlider(0, 4f)
        compose.waitForIdle()
        // The save icon is the clickable beside the profile menu.
        compose.onAllNodes(hasClickAction())[1].performClick()
        compose.onNode(hasSetTextAction() and hasText(text(R.string.new_profile_name))).performTextInput(name)
        compose.waitForIdle()
        compose.onNodeWithText(text(R.string.save)).performClick()
        compose.waitForIdle()
    }

    @Test
    fun aBandSliderChangesTheGainShownAndTheEnginesBand() {
        openEqualizer()
        setSlider(5, 5f)
        compose.onNodeWithText("5.0").assertIsDisplayed()
        assertEquals(1000 to 5f, settings().frequencies[5])
        assertEquals(0f, settings().frequencies[4].second)
    }

    @Test
    fun amplitudeChannelAndCompressorChangeTheEngine() {
        openEqualizer()
        setSlider(10, 3f)
        assertEquals(3f, settings().amplitude)
        compose.onNodeWithText(text(R.string.left_channel)).performScrollTo().performClick()
        compose.waitForIdle()
        assertFalse(settings().leftChannelEnabled)
        assertTrue(settings().rightChannelEnabled)
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Switch)).performScrollTo().performClick()
        compose.waitForIdle()
        assertTrue(settings().compressorEnabled)
    }

    @Test
    fun aSavedProfileIsSelectedSurvivesARestartAndCanBeSwitchedToAndDeleted() {
        val defaultName = text(R.string._default)
        // Saving Bass and then closing this launch makes the restart read Bass back from storage.
        openEqualizer().also { saveAs("Bass") }.close()
        assertEquals(listOf(defaultName, "Bass"), profileNames())
        restartApp()
        openEqualizer()
        // After the restart Bass shows as the selected profile. Tapping it opens the menu, where
        // the default is listed.
        compose.onNodeWithText("Bass").assertIsDisplayed().performClick()
        compose.onNodeWithText(defaultName).performClick()
        compose.waitForIdle()
        // Tapping the default again opens the menu, so that Bass's delete icon can be reached.
        compose.onNodeWithText(defaultName).assertIsDisplayed().performClick()
        // Switching loaded the default's flat band 0 into the engine.
        assertEquals(0f, settings().frequencies[0].second)
        // The delete icon is the clickable sibling of Bass's text in the unmerged tree.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Bass")), useUnmergedTree = true).performClick()
        // The delete runs on Room's thread, which the compose idle doesn't wait for.
        compose.waitUntil(5000) { compose.waitForIdle(); profileNames() == listOf(defaultName) }
        assertEquals(listOf(defaultName), profileNames())
    }

    @Test
    fun aTakenNameShowsProfileExistsAndSavesNothing() {
        openEqualizer()
        // The default profile's name is already taken.
        saveAs(text(R.string._default))
        compose.onNodeWithText(text(R.string.profile_exists)).assertIsDisplayed()
        assertEquals(listOf(text(R.string._default)), profileNames())
    }
}
