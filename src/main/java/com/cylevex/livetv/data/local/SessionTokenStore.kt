/*
 * Holds a session token in memory only. @Volatile makes a write visible to other threads.
 */
package com.cylevex.livetv.data.local

class SessionTokenStore {
    @Volatile
    var token: String? = null
}
