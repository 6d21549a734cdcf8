/*
 * Captures mono 16-bit microphone audio at 44100 Hz in blocks and passes each block through a
 * native AudioProcessor, which turns it into interleaved stereo. Each processed block goes to an
 * AudioTrack and, when recording, to a WAV file. run owns the whole loop on its caller's thread
 * and creates, then releases, the AudioRecord, AudioTrack and processor on every call. stop, the
 * mute flags, the device setters and settings are set from other threads and reach the loop
 * through volatile fields. A settings change reaches a running processor at once and later
 * processors through configure.
 */
package com.sb.audio_processor

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.os.Environment
import com.sb.domain.entity.Profile
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs

/**
 * The path that carries the sound: the microphone through AudioProcessor to the output device
 * (Listen), and also into a WAV file in the Music folder (Record). One instance is shared by the
 * stores; [settings] are the equalizer settings in force.
 */
class AudioEngine(context: Context) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @Volatile
    var settings: Profile? = null
        set(value) {
            // The field is assigned before configuring because configure reads settings again and
            // must see the new value. When no run is active, processor is null and the value waits
            // for the next run's configure.
            field = value
            processor?.let { configure(it) }
        }

    /**
     * Both flags are read once per block. recordMuted zeroes the microphone samples before
     * processing. playbackMuted sends silence to the output, but the file still receives the
     * processed block.
     */
    @Volatile var recordMuted = false
    @Volatile var playbackMuted = false
    /**
     * Each run applies these to its fresh AudioRecord or AudioTrack; they change only through the
     * select methods.
     */
    @Volatile var inputDevice: AudioDeviceInfo? = null
        private set
    @Volatile var outputDevice: AudioDeviceInfo? = null
        private set

    /**
     * Non-null only while run is active, so the select methods and the settings setter can reach
     * the live objects.
     */
    @Volatile private var record: AudioRecord? = null
    @Volatile private var track: AudioTrack? = null
    @Volatile private var processor: AudioProcessor? = null
    /**
     * Reset at the end of every run, so a single stop ends one run only.
     */
    @Volatile private var stopRequested = false

    /** The microphone or the output can't be opened or read. */
    class PlayException(message: String) : IOException(message)

    /** The record file can't be written or closed. */
    class SaveException(cause: Throwable) : IOException(cause)

    /** Makes device the preferred input of the running path and the next; false when the running one refuses it. */
    fun selectInputDevice(device: AudioDeviceInfo): Boolean {
        inputDevice = device
        /**
         * With no running AudioRecord the result is true, and the device is applied when the next
         * run opens the microphone.
         */
        return record?.setPreferredDevice(device) ?: true
    }

    /** Makes device the preferred output of the running path and the next; false when the running one refuses it. */
    fun selectOutputDevice(device: AudioDeviceInfo): Boolean {
        outputDevice = device
        return track?.setPreferredDevice(device) ?: true
    }

    /** Makes the running (or the next) [run] return after its current block. */
    fun stop() {
        stopRequested = true
    }

    /**
     * Runs the path on the calling thread until [stop], giving each processed block's amplitude
     * (0..1) to onAmplitude. Returns the WAV file's path when recording, else null.
     */
    fun run(recording: Boolean, onAmplitude: (Float) -> Unit): String? {
        // Declared outside the try so the outer finally can close the file whichever step fails.
        var file: RandomAccessFile? = null
        var path: String? = null
        var dataSize = 0L
        try {
            // The buffer is at least BLOCK*2 bytes, one full mono 16-bit block, so a read of BLOCK
            // shorts fits.
            val minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            // Stored in record before the state check, so the outer finally releases it even when
            // initialization failed.
            val audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, maxOf(minBuffer, BLOCK * 2)
            ).also { record = it }
            if (audioRecord.state != AudioRecord.STATE_INITIALIZED) throw PlayException("microphone")
            inputDevice?.let { audioRecord.setPreferredDevice(it) }
            // Stereo at the same rate. Its buffer of BLOCK*4 bytes holds one processed block of
            // BLOCK frames at 4 bytes per frame.
            val audioTrack = AudioTrack.Builder()
                .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                .setAudioFormat(
                    AudioFormat.Builder().setSampleRate(SAMPLE_RATE).setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).build()
                )
                .setBufferSizeInBytes(BLOCK * 4)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build().also { track = it }
            outputDevice?.let { audioTrack.setPreferredDevice(it) }
            if (recording) {
                try {
                    val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                    val wav = File(folder, "record_${System.currentTimeMillis()}.wav")
                    folder.mkdirs()
                    // setLength(0) empties any existing file, and 44 header bytes with zero sizes
                    // are reserved. The real sizes are written at offset 0 after the loop.
                    file = RandomAccessFile(wav, "rw").apply { setLength(0); write(wavHeader(0)) }
                    path = wav.absolutePath
                } catch (e: Exception) {
                    throw SaveException(e)
                }
            }
            // Configured from the current settings, then published so that later settings changes
            // reach it.
            val processor = AudioProcessor(SAMPLE_RATE).also { configure(it); this.processor = it }
            // input holds BLOCK mono samples and output twice as many interleaved stereo samples.
            // bytes is output's little-endian byte form, BLOCK*4 bytes, and silence is the same
            // length of zeros.
            val input = ShortArray(BLOCK)
            val output = ShortArray(BLOCK * 2)
            val bytes = ByteBuffer.allocate(BLOCK * 4).order(ByteOrder.LITTLE_ENDIAN)
            val silence = ByteArray(BLOCK * 4)
            try {
                audioRecord.startRecording()
                audioTrack.play()
                while (!stopRequested) {
                    // Blocking read of up to BLOCK samples. A negative result is an AudioRecord
                    // error code. Zero means nothing arrived, and the loop rechecks stopRequested.
                    val read = audioRecord.read(input, 0, BLOCK)
                    if (read < 0) throw PlayException("microphone read $read")
                    if (read == 0) continue
                    if (recordMuted) input.fill(0, 0, read)
                    // Only the first read samples are processed, producing read*2 stereo samples.
                    processor.process(input, read, output)
                    // clear resets the position so the short view starts at byte 0. The view keeps
                    // the buffer's little-endian order, which 16-bit PCM and WAV use.
                    bytes.clear()
                    bytes.asShortBuffer().put(output, 0, read * 2)
                    // Example: a full read of 1024 samples gives 2048 stereo shorts, which is 4096
                    // bytes, about 23 ms at 176400 bytes per second.
                    val size = read * 4
                    // Silence of the same length keeps the output fed at the same pace while
                    // muted.
                    if (audioTrack.write(if (playbackMuted) silence else bytes.array(), 0, size) < 0)
                        throw PlayException("output write")
                    file?.let {
                        try {
                            it.write(bytes.array(), 0, size)
                        } catch (e: IOException) {
                            throw SaveException(e)
                        }
                        // dataSize counts only the bytes actually written, for the final header.
                        dataSize += size
                    }
                    var peak = 0
                    // The peak spans both channels and is scaled by 32768. A peak of 16384 gives
                    // 0.5, and abs(-32768) gives exactly 1.0.
                    for (i in 0 until read * 2) peak = maxOf(peak, abs(output[i].toInt()))
                    onAmplitude(peak / 32768f)
                }
            } finally {
                // Cleared before close so the settings setter stops reaching a processor that is
                // being freed. A setter already in flight meets AudioProcessor's zero-handle
                // check.
                this.processor = null
                processor.close()
            }
            // Reached only when the loop ended through stop. The header is rewritten at offset 0
            // with the counted size, and the file is closed.
            file?.let {
                try {
                    it.seek(0)
                    it.write(wavHeader(dataSize))
                    it.close()
                } catch (e: IOException) {
                    throw SaveException(e)
                }
            }
            return path
        } finally {
            stopRequested = false
            // Wrapped because the file may already be closed by the header step or left failed by
            // a write.
            runCatching { file?.close() }
            // stop can throw on an AudioRecord that never initialized or started, so it is
            // wrapped; release always runs.
            record?.apply { runCatching { stop() }; release() }
            track?.apply { runCatching { stop() }; release() }
            record = null
            track = null
        }
    }

    private fun configure(processor: AudioProcessor) {
        // With no settings, the processor gets no bands, 0 dB amplitude, both channels on and the
        // compressor off.
        val profile = settings ?: Profile(0, "", emptyList(), 0f, true, true, false)
        // Pairs are split into parallel arrays: [(31, 2.5), (62, -1.0)] gives frequencies [31, 62]
        // and gains [2.5, -1.0].
        processor.configure(
            profile.frequencies.map { it.first }.toIntArray(),
            profile.frequencies.map { it.second }.toFloatArray(),
            profile.amplitude,
            profile.leftChannelEnabled,
            profile.rightChannelEnabled,
            profile.compressorEnabled
        )
    }

    /** The 44-byte header of a 16-bit stereo PCM WAV file with dataSize bytes of samples. */
    private fun wavHeader(dataSize: Long): ByteArray = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
        // The RIFF size is the file length minus 8, that is, the 36 header bytes after this field
        // plus the data.
        put("RIFF".toByteArray()); putInt((36 + dataSize).toInt()); put("WAVE".toByteArray())
        // The fmt chunk is 16 bytes: format 1, 2 channels, 44100 samples per second.
        put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(2); putInt(SAMPLE_RATE)
        // Byte rate is 44100 * 4 = 176400, and block align is 4, from 2 channels of 2 bytes at 16
        // bits per sample.
        putInt(SAMPLE_RATE * 4); putShort(4); putShort(16)
        put("data".toByteArray()); putInt(dataSize.toInt())
    }.array()

    companion object {
        // Used for capture and output, and reported in the WAV header.
        const val SAMPLE_RATE = 44100
        // Samples per mono read; every buffer size in run is a multiple of it.
        const val BLOCK = 1024
    }
}
