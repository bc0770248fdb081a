/*
 * Persists user settings in a Preferences DataStore. Each setter writes one key through edit, and
 * each Flow maps store.data, so collectors get a new value after every write. Missing keys fall
 * back to defaults: "en" for language, dark theme on, a null token, and empty favorites and
 * recents.
 */
package com.cylevex.livetv.data.local

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal val Context.clickSubDataStore by preferencesDataStore(name = "clicksub_preferences")

class PreferencesManager(context: Context) {
    // The application context is used so that only the process-wide DataStore is held, not a
    // shorter-lived context.
    private val store = context.applicationContext.clickSubDataStore

    // Favorites are stored as a string set, so any entry that isn't a number is dropped silently
    // when it is read.
    val favoriteIds: Flow<Set<Int>> = store.data.map { prefs -> prefs[FAVORITES].orEmpty().mapNotNull { it.toIntOrNull() }.toSet() }
    // Recents are one comma-joined string, so order and duplicates are kept. An empty value splits
    // into one blank piece that toIntOrNull drops, giving an empty list, and "5,3,x" reads as [5,
    // 3].
    val recentChannelIds: Flow<List<Int>> = store.data.map { prefs -> prefs[RECENT].orEmpty().split(",").mapNotNull { it.toIntOrNull() } }
    val language: Flow<String> = store.data.map { it[LANGUAGE] ?: "en" }
    val darkTheme: Flow<Boolean> = store.data.map { it[DARK_THEME] ?: true }
    val sessionToken: Flow<String?> = store.data.map { it[SESSION_TOKEN] }

    suspend fun setFavoriteIds(ids: Set<Int>) { store.edit { it[FAVORITES] = ids.map(Int::toString).toSet() } }
    suspend fun setRecentChannelIds(ids: List<Int>) { store.edit { it[RECENT] = ids.joinToString(",") } }
    suspend fun setLanguage(code: String) { store.edit { it[LANGUAGE] = code } }
    suspend fun setDarkTheme(enabled: Boolean) { store.edit { it[DARK_THEME] = enabled } }
    suspend fun setSessionToken(token: String?) {
        // A null token removes the key instead of storing a value, so sessionToken emits null
        // again.
        store.edit { if (token == null) it.remove(SESSION_TOKEN) else it[SESSION_TOKEN] = token }
    }

    private companion object {
        val FAVORITES = stringSetPreferencesKey("favorite_ids")
        val RECENT = stringPreferencesKey("recent_channel_ids")
        val LANGUAGE = stringPreferencesKey("language")
        val DARK_THEME = booleanPreferencesKey("dark_theme")
        val SESSION_TOKEN = stringPreferencesKey("session_token")
    }
}
