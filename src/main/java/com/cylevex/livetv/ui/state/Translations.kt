package com.cylevex.livetv.ui.state

/** English and Bangla texts by key, read through AppUiState.tr. */
internal val translations: Map<String, Pair<String, String>> = mapOf(
    "profile_guest" to ("Guest" to "অতিথি"),
    "settings_sign_in" to ("Sign in to your account" to "আপনার অ্যাকাউন্টে সাইন ইন করুন"),
    "settings_language" to ("Language" to "ভাষা"),
    "settings_language_desc" to ("App display language" to "অ্যাপের প্রদর্শনের ভাষা"),
    "settings_theme" to ("Theme" to "থিম"),
    "settings_theme_dark" to ("Dark mode" to "ডার্ক মোড"),
    "settings_theme_light" to ("Light mode" to "লাইট মোড"),
    "settings_notifications" to ("Notifications" to "নোটিফিকেশন"),
    "settings_notifications_desc" to ("Live events and offers" to "লাইভ ইভেন্ট ও অফার"),
)
