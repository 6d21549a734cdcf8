/*
 * Gives the app's Robolectric tests and its start run one base class. Each test grants
 * permissions, may register audio devices on the shadowed AudioManager, then launches MainActivity
 * and waits on text through the empty Compose rule. Each instance registers its own global
 * snapshot write observer when built, and stopApp disposes of it and stops Koin after every test.
 * launch has to register its frame-advancing task through onNextActivity before ActivityScenario
 * creates the activity, or the splash never lets a frame through. feedTone swaps the AudioRecord
 * source so that recording reads generated samples.
 */
package com.sb.recordequalizer

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.sb.audio_processor.AudioEngine
import com.sb.core.R
import com.sb.recordequalizer.android.MainActivity
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.PI
import kotlin.math.sin
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.context.startKoin
import org.koin.android.ext.koin.androidContext
import com.sb.recordequalizer.di.appModule
import com.sb.recordequalizer.di.dataModule
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowAudioRecord

/** The host's part that the start and the tests share: permissions, stand-in devices, MainActivity. */
@RunWith(RobolectricTestRunner::class)
abstract class AppHarness {
    /**
     * The empty rule launches no activity of its own; activities come from ActivityScenario, so
     * the rule only supplies the clock, idling and node queries.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Sends the snapshot apply notifications from a main-looper task after global state writes.
     * Compose's own sender runs on a dispatcher that an earlier test can leave waiting on a message
     * that the looper reset dropped; then no state change reaches the recomposer and a test hangs.
     */
    private val notifying = AtomicBoolean()
    /**
     * The observer fires on every global write, and the flag keeps at most one task pending, so a
     * burst of writes costs one post and one sendApplyNotifications.
     */
    private val applyNotifications = Snapshot.registerGlobalWriteObserver {
        if (notifying.compareAndSet(false, true)) Handler(Looper.getMainLooper()).post {
            // The flag is cleared before sending, so a write made while notifications are applied
            // posts a new task instead of being dropped.
            notifying.set(false)
            Snapshot.sendApplyNotifications()
        }
    }

    @After
    fun stopApp() {
        // Disposing here keeps this instance's observer from posting into later tests, and
        // stopKoin clears the global graph so that a later startKoin does not fail as already
        // started.
        applyNotifications.dispose()
        stopKoin()
    }

    /** Koin's graph made anew over the same stored data, as at the app's next start. */
    fun restartApp() {
        // startKoin throws while a global Koin is running, so the old graph has to be stopped
        // first.
        stopKoin()
        startKoin { androidContext(app); modules(appModule, dataModule) }
    }

    fun grantPermissions() =
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Two input devices (built-in microphone, Bluetooth SCO) and two outputs (built-in speaker, Bluetooth A2DP). */
    fun addDevices() {
        val audioManager = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        audioManager.setInputDevices(listOf(device(AudioDeviceInfo.TYPE_BUILTIN_MIC), device(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)))
        audioManager.setOutputDevices(listOf(device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER), device(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)))
    }

    /**
     * Only the type is set; every other device field keeps the builder's default.
     */
    private fun device(type: Int) = AudioDeviceInfoBuilder.newBuilder().setType(type).build()

    /**
     * Starts MainActivity. The splash holds every frame back while the root state is Progress, and
     * Robolectric answers vsync at once, so the start spins until Compose recomposes; under the
     * test's recomposer that needs its clock to move, which a task on the main looper does for the
     * first hundred frames of the new activity.
     */
    fun launch(): ActivityScenario<MainActivity> {
        // The callback is registered before ActivityScenario.launch, so it catches the creation of
        // this very activity.
        onNextActivity {
            val main = Handler(Looper.getMainLooper())
            var frames = 0
            main.post(object : Runnable {
                override fun run() {
                    compose.mainClock.advanceTimeByFrame()
                    // The task reposts itself, moving the clock one frame per looper turn, and
                    // stops after 100 frames so the looper can go idle again.
                    if (++frames < 100) main.post(this)
                }
            })
        }
        return ActivityScenario.launch(MainActivity::class.java).also { compose.waitForIdle() }
    }

    /** Starts MainActivity and waits until Home has loaded. */
    fun launchHome() = launch().also { waitForText(text(R.string.record_device)) }

    /** Runs block when the next activity is created. */
    fun onNextActivity(block: (Activity) -> Unit) = app.registerActivityLifecycleCallbacks(
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // The callback unregisters before running block, so block runs once, for the first
                // activity created after the call.
                app.unregisterActivityLifecycleCallbacks(this)
                block(activity)
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }
    )

    /** Waits until a node with this text shows up, e.g. once a store has loaded from Room. */
    fun waitForText(text: String, substring: Boolean = false) =
        compose.waitUntil(5000) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Feeds the stand-in microphone a 1 kHz tone at half scale, paced like a real one, up to limit
     * samples; returns the count fed so far.
     */
    fun feedTone(limit: Int = Int.MAX_VALUE): AtomicInteger {
        val fed = AtomicInteger()
        ShadowAudioRecord.setSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInShortArray(data: ShortArray, offset: Int, size: Int, isBlocking: Boolean): Int {
                    // n never exceeds limit minus the count fed, so the count stops at limit and
                    // every later read returns 0 samples.
                    val n = minOf(size, limit - fed.get())
                    // Sample k of the stream is 16384·sin(2π·1000·k/SAMPLE_RATE); indexing by the
                    // count fed plus i keeps the phase continuous across reads.
                    for (i in 0 until n) data[offset + i] = (16384 * sin(2 * PI * 1000 * (fed.get() + i) / AudioEngine.SAMPLE_RATE)).toInt().toShort()
                    // The sleep lasts as long as n samples take to play, and never less than 256
                    // samples' time, so reads of 0 after the limit still wait instead of spinning;
                    // the integer division rounds down to whole milliseconds.
                    Thread.sleep(maxOf(n, 256) * 1000L / AudioEngine.SAMPLE_RATE)
                    return n.also { fed.addAndGet(it) }
                }
            }
        }
        // The live counter is returned, so a test can poll how much the recorder has read while
        // recording runs.
        return fed
    }

    fun text(id: Int, vararg args: Any): String = app.getString(id, *args)

    /**
     * It reads from the global Koin, so it works only while a graph is started.
     */
    inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** The screen as drawn. */
    fun screenshot(scenario: ActivityScenario<MainActivity>): Bitmap {
        lateinit var bitmap: Bitmap
        // onActivity runs its block on the main thread before it returns, so the bitmap is
        // assigned by the time it is returned.
        scenario.onActivity {
            val view = it.window.decorView
            // The decor view must already be laid out, since createBitmap rejects a width or
            // height of zero.
            bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
        }
        return bitmap
    }
}
