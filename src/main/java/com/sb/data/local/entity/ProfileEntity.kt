/*
 * Maps a Profile to and from one Room row. The list of band pairs is flattened into a single
 * string because the row holds only plain column types.
 */
package com.sb.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.sb.domain.entity.Profile

/** A profile's row; frequencies are kept as "hz:gain" pairs joined by ';'. */
@Entity(tableName = "profiles")
data class ProfileEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val name: String,
    val frequencies: String,
    val amplitude: Float,
    val leftChannelEnabled: Boolean,
    val rightChannelEnabled: Boolean,
    val compressorEnabled: Boolean,
) {
    fun toDomain() = Profile(
        id = id,
        name = name,
        frequencies = frequencies.split(';').filter { it.isNotEmpty() }.map {
            // A piece without ':' fails destructuring, and non-numeric parts make toInt or toFloat
            // throw.
            val (hz, gain) = it.split(':')
            hz.toInt() to gain.toFloat()
        },
        amplitude = amplitude,
        leftChannelEnabled = leftChannelEnabled,
        rightChannelEnabled = rightChannelEnabled,
        compressorEnabled = compressorEnabled,
    )

    companion object {
        // Gains are written with Float's toString, which toFloat reads back to the same value.
        fun fromDomain(profile: Profile) = ProfileEntity(
            id = profile.id,
            name = profile.name,
            frequencies = profile.frequencies.joinToString(";") { "${it.first}:${it.second}" },
            amplitude = profile.amplitude,
            leftChannelEnabled = profile.leftChannelEnabled,
            rightChannelEnabled = profile.rightChannelEnabled,
            compressorEnabled = profile.compressorEnabled,
        )
    }
}
