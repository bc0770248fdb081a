/*
 * Lists the three forms the authentication dialog can show.
 */
package com.cylevex.livetv.ui.state

enum class AuthMode { Login, Register, ForgotPassword }
