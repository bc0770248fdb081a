/*
 * Holds route strings for secondary screens.
 */
package com.cylevex.livetv.ui.navigation

object ExtraRoutes {
    const val Payment = "payment"
    const val Privacy = "privacy"
    const val Terms = "terms"
    const val CategoryDetails = "category/{categoryId}"
    const val Support = "support"
    const val Contact = "contact"
    /**
     * Fills the CategoryDetails placeholder, so id 5 gives "category/5".
     */
    fun categoryDetails(categoryId: Int) = "category/$categoryId"
}
