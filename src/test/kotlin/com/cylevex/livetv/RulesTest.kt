/*
 * Plain JUnit checks of pure rules without an activity: update ordering, access-type parsing, and
 * mapper defaults.
 */
package com.cylevex.livetv

import com.cylevex.livetv.data.mapper.toDomain
import com.cylevex.livetv.data.model.CategoryDto
import com.cylevex.livetv.data.model.ChannelDto
import com.cylevex.livetv.data.model.TvPairingDto
import com.cylevex.livetv.domain.model.AccessType
import com.cylevex.livetv.domain.model.AppUpdateInfo
import com.cylevex.livetv.ui.update.isNewerThan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Each assertion pins one rule that the UI tests rely on indirectly.
 */
class RulesTest {
    @Test
    fun updateIsNewerByCodeElseByDottedName() {
        // A higher code wins even when the name is older, and equal codes are not newer even with
        // a much higher name.
        assertTrue(AppUpdateInfo(versionName = "1.0.0", versionCode = 3).isNewerThan(2, "1.1.0"))
        assertFalse(AppUpdateInfo(versionName = "9.0.0", versionCode = 2).isNewerThan(2, "1.1.0"))
        // Name parts compare as numbers, so 10 beats 9; "1.1" equals "1.1.0" and is not newer.
        assertTrue(AppUpdateInfo(versionName = "1.10.0").isNewerThan(2, "1.9.0"))
        assertFalse(AppUpdateInfo(versionName = "1.1").isNewerThan(2, "1.1.0"))
    }

    @Test
    fun accessTypeFromApiTreatsPaidAndPremiumAsPaid() {
        // Both "paid" and "Premium" map to Paid; a missing value maps to Free.
        assertEquals(AccessType.Paid, AccessType.fromApi("paid"))
        assertEquals(AccessType.Paid, AccessType.fromApi("Premium"))
        assertEquals(AccessType.Free, AccessType.fromApi("free"))
        assertEquals(AccessType.Free, AccessType.fromApi(null))
    }

    @Test
    fun mappersFillWhatTheApiLeavesOut() {
        // A channel with only an id gets an empty stream URL, counts as active, and is not
        // premium.
        val channel = ChannelDto(id = 7).toDomain()
        assertEquals("", channel.streamUrl)
        assertTrue(channel.isActive && !channel.isPremium)
        // The slug comes from the name in lower case with spaces as hyphens, and the QR payload
        // falls back to the token.
        assertEquals("live-sports", CategoryDto(name = "Live Sports").toDomain().slug)
        assertEquals("tok", TvPairingDto(token = "tok").toDomain().qrPayload)
    }
}
