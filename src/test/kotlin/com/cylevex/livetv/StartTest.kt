package com.cylevex.livetv

import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun showsSplashWhileBootingThenHomeWithTheCatalog() {
        launch(waitForHome = null)
        rule.waitForDescription("Click TV")
        rule.waitForText("Stand-in News 24")
        rule.waitForText("Stand-in API: sample channels for tests")
    }
}
