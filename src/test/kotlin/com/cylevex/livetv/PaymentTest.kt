package com.cylevex.livetv

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PaymentTest : AppTest() {
    @Test
    fun guestIsAskedToSignInThenPaysForAPlanAndThePaidChannelPlays() {
        val scenario = launch()
        click("Stand-in Cricket")
        // A guest tapping a paid channel is asked to sign in; once signed in, the same tap leads
        // to the plan chooser.
        rule.waitForText("Sign in to watch Stand-in Cricket")
        register("Rina", "rina@example.com")
        click("Stand-in Cricket")
        rule.waitForText("Choose a plan")

        click("Stand-in Weekly")
        click("Continue")
        rule.waitForText("Amount: ৳79")
        type("Coupon code", "NOPE")
        click("Apply")
        rule.waitForText("Invalid coupon")
        passSnackbar()
        // A rejected coupon leaves the amount unchanged.
        rule.waitForText("Amount: ৳79")
        type("Coupon code", "SAVE50")
        click("Apply")
        // SAVE50 brings the weekly amount from 79 to 29, which is 50 less.
        rule.waitForText("Amount: ৳29")
        passSnackbar()

        click("Pay with bKash")
        rule.waitForText("Payment status: pending")
        scenario.onActivity {
            val redirect = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, redirect.action)
            assertEquals("/pay/bkash/${api.pendingPaymentIds().single()}", redirect.data!!.path)
        }
        passSnackbar()
        click("Check status")
        rule.waitForText("Payment is pending")
        passSnackbar()

        api.markPaid(api.pendingPaymentIds().single())
        click("Check status")
        rule.waitForText("Payment status: paid")
        passSnackbar()
        click("Back")
        click("Stand-in Cricket")
        rule.waitForText("Now playing")
        // The Pause control shows that playback has started.
        rule.waitForDescription("Pause")
    }
}
