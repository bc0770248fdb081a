/*
 * Lists the outcomes of checking whether a channel may be opened.
 */
package com.cylevex.livetv.ui.state

enum class ChannelGate { Play, NeedLogin, NeedSubscription }
