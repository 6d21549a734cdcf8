/*
 * Checks that a recording run of AudioEngine writes a proper WAV file. The engine is fed a known
 * number of samples and then stopped, and the file's header and size must match those samples.
 */
package com.sb.audio_processor

import com.sb.recordequalizer.AppHarness
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AudioEngineTest : AppHarness() {
    @Test
    fun recordThenStopGivesAWavFileOfTheFedSamples() {
        grantPermissions()
        val samples = 8192
        val fed = feedTone(samples)
        val engine = koin<AudioEngine>()
        var path: String? = null
        // run blocks until stop is called, so it runs on its own thread while this thread waits
        // for the feed to finish.
        val runner = thread { path = engine.run(recording = true) {} }
        while (fed.get() < samples) Thread.sleep(10)
        engine.stop()
        runner.join()
        val bytes = File(path!!).readBytes()
        val header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals("RIFF", String(bytes, 0, 4))
        assertEquals(bytes.size - 8, header.getInt(4))
        assertEquals("WAVEfmt ", String(bytes, 8, 8))
        assertEquals(1, header.getShort(20).toInt())
        assertEquals(2, header.getShort(22).toInt())
        assertEquals(44100, header.getInt(24))
        assertEquals(16, header.getShort(34).toInt())
        assertEquals("data", String(bytes, 36, 4))
        // Stereo 16-bit audio takes 4 bytes a frame, so 8192 fed samples give a data chunk of
        // 32768 bytes after the 44-byte header.
        assertEquals(samples * 4, header.getInt(40))
        assertEquals(44 + samples * 4, bytes.size)
        assertTrue((44 until bytes.size).any { bytes[it] != 0.toByte() })
    }
}
