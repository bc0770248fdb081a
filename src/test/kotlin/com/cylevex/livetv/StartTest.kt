package com.cylevex.livetv

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun showsSplashWhileBootingThenHomeWithTheCatalog() {
        // Nothing is awaited at launch, so the splash can be seen before the catalog arrives.
        launch(waitForHome = null)
        rule.waitForDescription("Click TV")
        rule.waitForText("Stand-in News 24")
        rule.waitForText("Stand-in API: sample channels for tests")
    }

    @Test
    fun unreachableApiGivesTheDemoCatalogAndPullToRefreshLoadsTheApiOne() {
        launch(startApi = false, waitForHome = "Premium streaming demo mode")
        rule.waitForText("Somoy News HD")
        api.start()
        rule.onAllNodes(hasScrollToNodeAction())[0].performTouchInput { swipeDown() }
        rule.waitForText("Stand-in News 24")
    }

    @Test
    fun newerMobileUpdatePromptsUntilLater() {
        // Code 3 makes the offered update newer, so the prompt shows its message.
        api.mobileUpdate = api.mobileUpdate.copy(versionName = "1.2.0", versionCode = 3, message = "Faster channel switching")
        launch()
        rule.waitForText("Faster channel switching")
        click("Later")
        // Later closes the prompt; the wait ends once its title has gone.
        rule.idleUntil("the prompt closing") { rule.onAllNodes(hasText("Update available")).fetchSemanticsNodes().isEmpty() }
    }
}
