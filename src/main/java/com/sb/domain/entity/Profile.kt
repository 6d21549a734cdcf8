/*
 * Domain form of an equalizer profile, shared by storage, the store and the audio engine.
 * hasDifference compares gains as whole lists, so a different count or order counts as a
 * difference, and band frequencies themselves are not compared.
 */
package com.sb.domain.entity

/** A stored set of equalizer settings: band frequencies (Hz) to gain (dB), amplitude (dB) and switches. */
data class Profile(
    val id: Long,
    val name: String,
    val frequencies: List<Pair<Int, Float>>,
    val amplitude: Float,
    val leftChannelEnabled: Boolean,
    val rightChannelEnabled: Boolean,
    val compressorEnabled: Boolean,
) {
    /** True when any of the given settings differs from this profile's own. */
    fun hasDifference(
        amplitude: Float,
        gains: List<Float>,
        leftChannelEnabled: Boolean,
        rightChannelEnabled: Boolean,
        compressorEnabled: Boolean
    ): Boolean = amplitude != this.amplitude ||
            gains != frequencies.map { it.second } ||
            leftChannelEnabled != this.leftChannelEnabled ||
            rightChannelEnabled != this.rightChannelEnabled ||
            compressorEnabled != this.compressorEnabled

    /**
     * preview uses the same ten band frequencies as the repository's defaults, all at 0 dB.
     */
    companion object {
        fun preview() = Profile(
            id = 1,
            name = "Default",
            frequencies = listOf(31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000).map { it to 0f },
            amplitude = 0f,
            leftChannelEnabled = true,
            rightChannelEnabled = true,
            compressorEnabled = false,
        )
    }
}
