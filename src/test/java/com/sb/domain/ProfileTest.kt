/*
 * Checks Profile.hasDifference against the profile's own values. Identical values report no
 * difference. Changing any single one of the amplitude, a band gain or the three flags reports
 * one.
 */
package com.sb.domain

import com.sb.domain.entity.Profile
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfileTest {
    private val profile = Profile(1, "P", listOf(31 to 1f, 62 to -2f), 0.5f, true, false, true)

    @Test
    fun hasDifferenceComparesEverySetting() {
        assertFalse(profile.hasDifference(0.5f, listOf(1f, -2f), true, false, true))
        assertTrue(profile.hasDifference(0f, listOf(1f, -2f), true, false, true))
        // Band gains are compared by value alone, with no frequencies passed in.
        assertTrue(profile.hasDifference(0.5f, listOf(1f, -1f), true, false, true))
        assertTrue(profile.hasDifference(0.5f, listOf(1f, -2f), false, false, true))
        assertTrue(profile.hasDifference(0.5f, listOf(1f, -2f), true, true, true))
        assertTrue(profile.hasDifference(0.5f, listOf(1f, -2f), true, false, false))
    }
}
