/*
 * Owns one native equalizer state through a handle created at construction: configure and process
 * act on it, and close frees it and zeroes the handle. Every method is synchronized on the
 * instance, so close cannot free the native state while process or configure is using it. After
 * close, configure does nothing and process only writes silence.
 */
package com.sb.audio_processor

/** Kotlin side of libaudio_processor (loaded by RecordEqualizerApp): one native equalizer chain. */
class AudioProcessor(sampleRate: Int) : AutoCloseable {
    // Pointer to the native state; 0 once closed.
    private var handle: Long = nativeCreate(sampleRate)

    /** Bands are frequencies[i] Hz at gains[i] dB (extra entries of the longer array are ignored). */
    @Synchronized
    fun configure(frequencies: IntArray, gains: FloatArray, amplitudeDb: Float, leftEnabled: Boolean, rightEnabled: Boolean, compressorEnabled: Boolean) {
        if (handle != 0L) nativeConfigure(handle, frequencies, gains, amplitudeDb, leftEnabled, rightEnabled, compressorEnabled)
    }

    /** Processes input[0 until length] (mono) into output[0 until 2 * length] (interleaved stereo: left, right). */
    @Synchronized
    fun process(input: ShortArray, length: Int, output: ShortArray) {
        // After close (e.g. racing with shutdown) the output is silence rather than a crash.
        if (handle == 0L) output.fill(0, 0, 2 * length) else nativeProcess(handle, input, length, output)
    }

    @Synchronized
    override fun close() {
        // The zero check makes a repeated close do nothing, so nativeRelease runs once per
        // instance.
        if (handle != 0L) {
            nativeRelease(handle)
            handle = 0L
        }
    }

    private external fun nativeCreate(sampleRate: Int): Long
    private external fun nativeConfigure(
        handle: Long, frequencies: IntArray, gains: FloatArray, amplitudeDb: Float,
        leftEnabled: Boolean, rightEnabled: Boolean, compressorEnabled: Boolean,
    )
    private external fun nativeProcess(handle: Long, input: ShortArray, length: Int, output: ShortArray)
    private external fun nativeRelease(handle: Long)
}
