/*
 * Supplies a fixed in-memory catalog of categories, channels, plans, device sessions and purchase
 * records, and packs the catalog parts into one CatalogBundle through bundle(). All lists are
 * built once, when the object is first accessed, and every caller shares them. The two private
 * stream constants feed the streamUrl of all ten channels, so changing one constant changes five
 * channels at once.
 */
package com.cylevex.livetv.data.local

import com.cylevex.livetv.domain.model.AccessType
import com.cylevex.livetv.domain.model.AppInfo
import com.cylevex.livetv.domain.model.CatalogBundle
import com.cylevex.livetv.domain.model.Category
import com.cylevex.livetv.domain.model.Channel
import com.cylevex.livetv.domain.model.DeviceSession
import com.cylevex.livetv.domain.model.Plan
import com.cylevex.livetv.domain.model.PurchaseRecord

object MockCatalog {
    /**
     * Channels alternate between these two playlists: odd ids use this one and even ids use the
     * next.
     */
    private const val SAMPLE_HLS = "https://test-streams.mux.dev/x36xhzz/x36xhzz.m3u8"
    private const val SAMPLE_BIG_BUCK = "https://test-streams.mux.dev/bbb-360p.m3u8"

    /**
     * No channel points at category 0. Every channel's categoryId is 1 to 5, and its categoryName
     * repeats that category's name by hand, so a rename must be made in both places.
     */
    val categories = listOf(
        Category(0, "All", "all"),
        Category(1, "News", "news"),
        Category(2, "Sports", "sports"),
        Category(3, "Movie", "movie"),
        Category(4, "Kids", "kids"),
        Category(5, "Music", "music")
    )

    /**
     * viewCount values are not in sorted order, so anything ranked by views must sort them itself.
     */
    val channels = listOf(
        Channel(1, "Somoy News HD", streamUrl = SAMPLE_HLS, accessType = AccessType.Free, viewCount = 12_040, categoryId = 1, categoryName = "News"),
        Channel(2, "Jamuna Live", streamUrl = SAMPLE_BIG_BUCK, accessType = AccessType.Free, viewCount = 11_200, categoryId = 1, categoryName = "News"),
        Channel(3, "Premium Sports 1", streamUrl = SAMPLE_HLS, accessType = AccessType.Paid, viewCount = 8_840, categoryId = 2, categoryName = "Sports"),
        Channel(4, "Cricket Plus", streamUrl = SAMPLE_BIG_BUCK, accessType = AccessType.Paid, viewCount = 7_200, categoryId = 2, categoryName = "Sports"),
        Channel(5, "Cinema Prime", streamUrl = SAMPLE_HLS, accessType = AccessType.Paid, viewCount = 10_450, categoryId = 3, categoryName = "Movie"),
        Channel(6, "Bangla Movie", streamUrl = SAMPLE_BIG_BUCK, accessType = AccessType.Free, viewCount = 5_540, categoryId = 3, categoryName = "Movie"),
        Channel(7, "Kids Joy", streamUrl = SAMPLE_HLS, accessType = AccessType.Free, viewCount = 4_200, categoryId = 4, categoryName = "Kids"),
        Channel(8, "Cartoon Premium", streamUrl = SAMPLE_BIG_BUCK, accessType = AccessType.Paid, viewCount = 3_900, categoryId = 4, categoryName = "Kids"),
        Channel(9, "Music Beats", streamUrl = SAMPLE_HLS, accessType = AccessType.Free, viewCount = 6_340, categoryId = 5, categoryName = "Music"),
        Channel(10, "Concert Live", streamUrl = SAMPLE_BIG_BUCK, accessType = AccessType.Paid, viewCount = 3_170, categoryId = 5, categoryName = "Music")
    )

    /**
     * Each plan name matches its day count (7, 30, 90, 180, 365), and the price rises with the
     * duration.
     */
    val plans = listOf(
        Plan(1, "Weekly Premium", 99.0, 7, "All premium live channels for 7 days."),
        Plan(2, "Monthly Premium", 299.0, 30, "Best value for mobile and TV streaming."),
        Plan(3, "Quarterly Premium", 799.0, 90, "Premium channels with priority support."),
        Plan(4, "Half Yearly Premium", 1499.0, 180, "Long-term access for all live channels."),
        Plan(5, "Yearly Premium", 2499.0, 365, "Full-year access with renewal reminders.")
    )

    /**
     * Only the first entry passes a fourth argument, false; the other two rely on that parameter's
     * default.
     */
    val devices = listOf(
        DeviceSession("this", "This Android phone", "Now", false),
        DeviceSession("tv", "Living room Android TV", "Today, 7:10 PM"),
        DeviceSession("tab", "Samsung tablet", "Yesterday, 10:45 PM")
    )

    /**
     * Entries are listed newest first, and only the first has the status paid.
     */
    val purchases = listOf(
        PurchaseRecord("Monthly Premium", 299.0, "bKash", "DEMO-TXN-9281", "2026-04-29", "paid"),
        PurchaseRecord("Weekly Premium", 99.0, "bKash", "DEMO-TXN-8140", "2026-04-10", "expired")
    )

    /**
     * Builds a new bundle on each call but reuses the shared lists. featuredChannels is simply the
     * first six channels in list order (ids 1 to 6), not the six with the most views, and AppInfo
     * gets only a name and a notice here.
     */
    fun bundle(): CatalogBundle =
        CatalogBundle(
            appInfo = AppInfo(
                name = "ClickSub Live TV",
                notice = "Premium streaming demo mode"
            ),
            categories = categories,
            channels = channels,
            featuredChannels = channels.take(6),
            plans = plans
        )
}
