package com.cylevex.livetv.ui.screens

import androidx.compose.runtime.Composable

@Composable
fun PrivacyScreen() = LegalScreen("Privacy Policy")

@Composable
fun TermsScreen() = LegalScreen("Terms of Service")
