package com.cylevex.livetv.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cylevex.livetv.ui.theme.panel
import com.cylevex.livetv.ui.theme.textPrimary

/** The side menu of AppRoot's navigation drawer: every drawer destination, opened through onNavigate. */
@Composable
internal fun AppDrawer(currentRoute: String?, onNavigate: (String) -> Unit) {
    ModalDrawerSheet(drawerContainerColor = panel) {
        Text("ClickSub Live TV", color = textPrimary, fontWeight = FontWeight.Bold, modifier = Modifier.padding(20.dp))
        AppDestination.drawerItems.forEach { item ->
            NavigationDrawerItem(
                label = { Text(item.label) },
                icon = {
                    val iconRes = item.iconRes
                    if (iconRes != null) Icon(painterResource(iconRes), contentDescription = null) else Icon(item.icon, contentDescription = null)
                },
                selected = currentRoute == item.route,
                onClick = { onNavigate(item.route) },
                modifier = Modifier.padding(horizontal = 12.dp),
            )
        }
    }
}
