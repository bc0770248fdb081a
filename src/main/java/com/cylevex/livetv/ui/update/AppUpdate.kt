/*
 * Decides whether a server-described update is newer than the running build, and shows a dialog
 * offering it. The comparison prefers numeric version codes and falls back to comparing dotted
 * version names part by part. The prompt opens the download URL externally and dismisses itself
 * whatever happens.
 */
package com.cylevex.livetv.ui.update

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.cylevex.livetv.domain.model.AppUpdateInfo
import com.cylevex.livetv.ui.screens.FormDialog

/**
 * A non-zero versionCode on the update decides alone; only when it is 0 are the names compared,
 * and the caller's versionCode is then ignored.
 */
fun AppUpdateInfo.isNewerThan(versionCode: Int, versionName: String): Boolean {
    if (this.versionCode != 0) return this.versionCode > versionCode
    // Each dotted part keeps only its leading digits: "2b" gives 2, while "beta", an empty part or
    // an over-long number gives 0.
    fun parts(name: String) = name.split('.').map { it.trim().takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
    val mine = parts(this.versionName)
    val theirs = parts(versionName)
    // Missing parts count as 0, so "1.1" against "1.1.0" compares 1-1, 1-1, 0-0 and reaches the
    // end; "1.10.0" against "1.9.0" stops at 10-9=1 and returns true.
    for (i in 0 until maxOf(mine.size, theirs.size)) {
        val diff = mine.getOrElse(i) { 0 } - theirs.getOrElse(i) { 0 }
        if (diff != 0) return diff > 0
    }
    // Equal versions are not newer.
    return false
}

@Composable
fun AppUpdatePrompt(update: AppUpdateInfo, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Confirming tries to open the URL in whatever app handles ACTION_VIEW; runCatching swallows a
    // failure to start it, and the prompt is dismissed either way.
    FormDialog(
        title = "Update available",
        confirmText = "Update",
        onConfirm = {
            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.downloadUrl))) }
            onDismiss()
        },
        onDismiss = onDismiss,
        dismissText = "Later",
    ) {
        // A blank server message falls back to a line naming the offered version.
        Text(update.message.ifBlank { "Version ${update.versionName} is available" })
    }
}
