package com.cylevex.livetv

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import org.junit.Test

class BrowseTest : AppTest() {
    /**
     * Counts nodes in the unmerged tree; a count of 0 asserts the text is absent.
     */
    private fun assertShown(text: String, count: Int = 1) =
        rule.onAllNodesWithText(text, useUnmergedTree = true).assertCountEquals(count)

    @Test
    fun homeChipsFilterTheGridAndAllClearsTheFilter() {
        launch()
        click("Sports")
        rule.waitForText("Stand-in Cricket")
        assertShown("Stand-in News 24", 0)
        click("Music")
        // A category chip with no channels shows an empty message rather than an empty grid.
        rule.waitForText("No channels in this category")
        click("All")
        rule.waitForText("Stand-in News 24")
        // A long press on the first node with this name opens the channel's menu, and after
        // closing it the card is marked Favourite.
        rule.onAllNodesWithText("Stand-in News 24")[0].performTouchInput { longClick() }
        click("Add to favourites")
        click("Close")
        rule.waitForText("Favourite")
    }

    @Test
    fun categoriesTabListsRealCategoriesWithCountsAndOpensOne() {
        launch()
        click("Category")
        rule.waitForText("2 channels")
        // The category tab lists real categories only, so no All entry appears.
        assertShown("All", 0)
        click("Sports")
        rule.waitForText("Stand-in Sports Arena")
        assertShown("Stand-in News 24", 0)
    }

    @Test
    fun searchFiltersByQueryAndShowsEmptyMessage() {
        launch()
        clickIcon("Search")
        rule.onNodeWithText("Search channels").performTextInput("cricket")
        rule.waitForText("1 results")
        rule.waitForText("Stand-in Cricket")
        // The field now shows "cricket", so it is found by that text; appending gives "cricketzz",
        // which matches nothing.
        rule.onNodeWithText("cricket").performTextInput("zz")
        rule.waitForText("No channels match your search")
    }

    @Test
    fun drawerOpensFavouritesAndPremiumAndTheHeartKeepsAFavourite() {
        launch()
        click("Channel")
        rule.waitForText("All Channels")
        clickIcon("Add to favourites")
        openDrawerItem("Favourites")
        rule.waitForText("Favourite Channels")
        rule.waitForDescription("Remove from favourites")
        rule.waitForText("Stand-in Headlines")
        openDrawerItem("Premium")
        rule.waitForText("Premium Channels")
        rule.waitForText("Stand-in Cinema")
        assertShown("Stand-in News 24", 0)
    }
}
