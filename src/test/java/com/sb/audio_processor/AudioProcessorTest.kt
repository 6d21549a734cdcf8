/*
 * Runs AudioProcessor offline on synthetic sine tones and measures level changes in dBFS. It
 * checks band boosts and cuts, channel muting, the compressor and the output gain. Each run
 * configures ten bands with only the 1 kHz band set and processes mono input into interleaved
 * stereo output. The RMS of the left channel is then compared with that of the input.
 */
package com.sb.audio_processor

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.PI
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

@RunWith(RobolectricTestRunner::class)
class AudioProcessorTest {
    private val rate = 44100
    private val bands = intArrayOf(31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)

    @After fun tearDown() = org.koin.core.context.stopKoin()

    /**
     * Produces 16384 samples of a sine at the given level. For example, -20 dBFS gives a peak of
     * 0.1 × 32767, about 3277.
     */
    private fun tone(hz: Int, dbfs: Double) =
        ShortArray(16384) { (10.0.pow(dbfs / 20) * 32767 * sin(2 * PI * hz * it / rate)).roundToInt().toShort() }

    /** RMS in dBFS of channel [ch] of a signal with [step] interleaved channels, skipping the start. */
    private fun rmsDb(a: ShortArray, ch: Int = 0, step: Int = 1): Double {
        // Starts at frame 4096, so the filters' start-up transient is left out of the RMS.
        val v = (4096 until a.size / step).map { a[it * step + ch].toDouble() / 32768 }
        return 20 * log10(sqrt(v.sumOf { it * it } / v.size))
    }

    private fun run(input: ShortArray, band1k: Float = 0f, ampDb: Float = 0f, left: Boolean = true, comp: Boolean = false) =
        AudioProcessor(rate).use { p ->
            p.configure(bands, FloatArray(10) { if (it == 5) band1k else 0f }, ampDb, left, true, comp)
            // The output holds two shorts per input sample, left then right.
            ShortArray(2 * input.size).also { p.process(input, input.size, it) }
        }

    /** Level change (dB) of the left channel. */
    private fun gainDb(input: ShortArray, out: ShortArray) = rmsDb(out, 0, 2) - rmsDb(input)

    @Test fun boostRaisesBandAndSparesThreeOctavesAway() {
        val t1k = tone(1000, -20.0)
        assertEquals(10.0, gainDb(t1k, run(t1k, band1k = 10f)), 2.0)
        val t125 = tone(125, -20.0)
        assertEquals(0.0, gainDb(t125, run(t125, band1k = 10f)), 1.0)
    }

    @Test fun cutLowersBand() {
        val t = tone(1000, -20.0)
        assertEquals(-10.0, gainDb(t, run(t, band1k = -10f)), 2.0)
    }

    @Test fun disabledLeftChannelIsSilent() {
        val t = tone(1000, -20.0)
        val out = run(t, left = false)
        assertTrue((0 until t.size).all { out[2 * it] == 0.toShort() })
        assertEquals(rmsDb(t), rmsDb(out, 1, 2), 0.1)
    }

    @Test fun compressorTamesLoudAndKeepsQuiet() {
        val loud = tone(1000, 0.0)
        assertTrue(gainDb(loud, run(loud, comp = true)) < -3.0)
        val quiet = tone(1000, -40.0)
        assertEquals(0.0, gainDb(quiet, run(quiet, comp = true)), 0.1)
    }

    @Test fun sixDbDoublesLevel() {
        val t = tone(1000, -20.0)
        // A change of +6 dB is a factor of 10^(6/20), about 1.995, which is why 2 is expected
        // within 0.2.
        assertEquals(2.0, 10.0.pow(gainDb(t, run(t, ampDb = 6f)) / 20), 0.2)
    }
}
