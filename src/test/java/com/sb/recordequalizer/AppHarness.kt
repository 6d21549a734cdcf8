package com.sb.recordequalizer

import android.Manifest
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.sb.recordequalizer.android.MainActivity
import java.time.Duration
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

/** The host's part that the start and the tests share: permissions, stand-in devices, MainActivity. */
@RunWith(RobolectricTestRunner::class)
abstract class AppHarness {
    @get:Rule
    val compose = createEmptyComposeRule()

    val app: Application get() = ApplicationProvider.getApplicationContext()

    @After
    fun stopApp() = stopKoin()

    fun grantPermissions() =
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Two input devices (built-in microphone, Bluetooth SCO) and two outputs (built-in speaker, Bluetooth A2DP). */
    fun addDevices() {
        val audioManager = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        audioManager.setInputDevices(listOf(device(AudioDeviceInfo.TYPE_BUILTIN_MIC), device(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)))
        audioManager.setOutputDevices(listOf(device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER), device(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)))
    }

    private fun device(type: Int) = AudioDeviceInfoBuilder.newBuilder().setType(type).build()

    /**
     * Starts MainActivity under the window recomposer that a device uses. The splash stays up while
     * the root state is Progress, and Robolectric answers vsync at once: under the test's own
     * recomposer, whose clock only moves between test steps, the start would never leave Progress.
     */
    @OptIn(InternalComposeUiApi::class)
    fun launch(): ActivityScenario<MainActivity> =
        WindowRecomposerPolicy.withFactory(WindowRecomposerFactory.LifecycleAware) {
            ActivityScenario.launch(MainActivity::class.java)
        }.also { settle() }

    /** Lets the clock run, so that animations under the device's recomposer end. */
    fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        compose.waitForIdle()
    }

    fun text(id: Int, vararg args: Any): String = app.getString(id, *args)

    inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** The screen as drawn. */
    fun screenshot(scenario: ActivityScenario<MainActivity>): Bitmap {
        lateinit var bitmap: Bitmap
        scenario.onActivity {
            val view = it.window.decorView
            bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
        }
        return bitmap
    }
}
