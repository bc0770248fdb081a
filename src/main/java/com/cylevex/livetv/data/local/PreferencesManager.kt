package com.cylevex.livetv.data.local

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * The file name is where preferences are stored. Renaming it leaves earlier saved values unread.
 */
internal val Context.clickSubDataStore by preferencesDataStore(name = "clicksub_preferences")
