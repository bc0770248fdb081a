package com.cylevex.livetv

import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AccountTest : AppTest() {
    @Test
    fun registerSignOutSignInWithWrongPasswordResetAndRestoreTheSession() {
        // Tapping a channel as a guest leads to the sign-in prompt, and its Sign in button opens
        // the auth dialog that register expects.
        val first = launch()
        click("Stand-in Cinema")
        click("Sign in")
        rule.waitForText("Enter your email and password", substring = true)
        register("Ana", "ana@example.com", "secret1")
        openDrawerItem("Settings")
        click("Sign out")
        rule.waitForText("Signed out")
        // The snackbar is let go so it no longer covers the bottom bar before Home is tapped.
        passSnackbar()

        click("Home")
        click("Stand-in Cinema")
        type("Email", "ana@example.com")
        type("Password", "wrong")
        click("Sign in")
        rule.waitForText("Invalid email or password")
        click("Forgot password?")
        click("Send reset link")
        // The reset message names the email still held in the form, so that field is not retyped
        // below.
        rule.waitForText("Password reset link sent to ana@example.com")
        type("Password", "secret1")
        click("Sign in")
        rule.waitForText("Welcome, Ana")

        first.close()
        launch(startApi = false)
        clickIcon("Profile")
        rule.waitForText("Plan: Free")
    }

    @Test
    fun profileEditsNameAvatarPasswordShowsPurchasesDevicesAndActivatesATv() {
        val scenario = launch()
        click("Stand-in Cinema")
        // Relies on register's default password, which the password change below gives as the
        // current one.
        register("Bo", "bo@example.com")
        clickIcon("Profile")
        rule.waitForText("bo@example.com")
        rule.waitForText("Android phone")

        click("Edit Profile")
        type("Display Name", "Bo Lee")
        click("Save")
        rule.waitForText("Bo Lee")

        clickIcon("Change avatar")
        // Robolectric records the picker started for a result; the test checks its action and
        // answers with an image URI as if the user had chosen one.
        scenario.onActivity {
            val picker = shadowOf(it).peekNextStartedActivityForResult()
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
            shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/avatar.png")))
        }
        rule.waitForText("Avatar updated")
        passSnackbar()

        click("Change Password")
        type("Current password", "secret1")
        type("New password", "secret2")
        click("Change")
        rule.waitForText("Password changed")
        passSnackbar()

        click("Purchase History")
        rule.waitForText("No purchases yet")
        click("Close")

        val pin = api.requestTvPin()
        click("Activate TV")
        type("TV PIN", pin)
        click("Activate")
        rule.waitForText("Status: TV activated")
        assertEquals("activated", api.tvStatus(pin))
    }
}
