package com.cylevex.livetv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.ChildCare
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Newspaper
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.TheaterComedy
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.cylevex.livetv.domain.model.Category
import com.cylevex.livetv.domain.model.Channel
import com.cylevex.livetv.ui.components.EmptyState
import com.cylevex.livetv.ui.components.ErrorState
import com.cylevex.livetv.ui.components.LoadingSkeleton
import com.cylevex.livetv.ui.components.SectionTitle
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel
import com.cylevex.livetv.ui.theme.appBackground

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    state: AppUiState,
    viewModel: AppViewModel,
    onChannelClick: (Channel) -> Unit,
) {
    // state.categories is a key because freeFirstSorted reads sort orders from it. Leaving it out
    // would keep a stale order after categories reload.
    val homeChannels = remember(state.channels, state.selectedCategoryId, state.categories) {
        state.channels
            .filter { state.selectedCategoryId == null || it.categoryId == state.selectedCategoryId }
            .freeFirstSorted(state.categories)
    }
    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = viewModel::refresh,
        modifier = Modifier
            .fillMaxSize()
            .background(appBackground),
    ) {
        when {
            // The error screen replaces content only when there is nothing to show. A failed
            // refresh with channels already loaded keeps the grid, and the error is not shown
            // here.
            state.error != null && state.channels.isEmpty() -> ErrorState(state.error, viewModel::refresh)
            // With no error, an empty channel list is treated as still loading, so it shows a
            // skeleton rather than an empty message.
            state.channels.isEmpty() -> LoadingSkeleton(Modifier.fillMaxSize())
            else -> LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 10.dp, top = 4.dp, end = 10.dp, bottom = 70.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    HomeHeader(state, viewModel)
                }
                // An empty filter result is shown inside the grid, so the header and its category
                // selection stay reachable.
                if (homeChannels.isEmpty()) {
                    item(span = { GridItemSpan(maxLineSpan) }) { EmptyChannelsMessage() }
                } else {
                    // Lazy grid keys must be unique, and Compose throws on duplicates, so channel
                    // ids must not repeat in the list.
                    items(homeChannels, key = { it.id }) { channel ->
                        HomeChannelItem(channel, state, onChannelClick, viewModel)
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChannelCollectionScreen(
    title: String,
    channels: List<Channel>,
    state: AppUiState,
    viewModel: AppViewModel,
    onChannelClick: (Channel) -> Unit,
) {
    val orderedChannels = remember(channels, state.categories) {
        channels.freeFirstSorted(state.categories)
    }
    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = viewModel::refresh,
        modifier = Modifier
            .fillMaxSize()
            .background(appBackground),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            SectionTitle(title)
            ChannelGrid(
                channels = orderedChannels,
                favoriteIds = state.favoriteIds,
                onChannelClick = onChannelClick,
                onFavoriteClick = viewModel::toggleFavorite,
                modifier = Modifier.fillMaxSize(),
                emptyTitle = "No channels found",
                emptySubtitle = "Try another category or pull down to refresh.",
                showPremiumBadge = !state.isPremium,
            )
        }
    }
}

@Composable
fun CategoryListScreen(
    state: AppUiState,
    onOpenCategory: (Category) -> Unit,
) {
    val categoryChannelCounts = remember(state.channels, state.categories) {
        state.categories.associate { category ->
            category.id to if (state.channels.isNotEmpty()) {
                state.channels.count { it.categoryId == category.id }
            } else {
                category.channelCount
            }
        }
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .fillMaxSize()
            .background(appBackground),
        contentPadding = PaddingValues(start = 18.dp, top = 12.dp, end = 18.dp, bottom = 88.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item(span = { GridItemSpan(maxLineSpan) }) { CategoryHeader() }
        // Category id 0 is left out of the grid, though categoryChannelCounts still holds an entry
        // for it.
        items(state.categories.filter { it.id != 0 }, key = { it.id }) { category ->
            CategoryItem(category, categoryChannelCounts, onOpenCategory)
        }
    }
}

@Composable
fun CategoryDetailsScreen(
    categoryId: Int?,
    state: AppUiState,
    viewModel: AppViewModel,
    onChannelClick: (Channel) -> Unit,
) {
    val category = state.categories.firstOrNull { it.id == categoryId }
    // A null categoryId matches only channels whose categoryId is also null. The title then falls
    // back to "Category", because no category has a null id.
    val channels = remember(state.channels, categoryId, state.categories) {
        state.channels.filter { it.categoryId == categoryId }.freeFirstSorted(state.categories)
    }
    ChannelCollectionScreen(
        title = category?.name ?: "Category",
        channels = channels,
        state = state,
        viewModel = viewModel,
        onChannelClick = onChannelClick,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchScreen(
    state: AppUiState,
    viewModel: AppViewModel,
    onChannelClick: (Channel) -> Unit,
) {
    val query = state.searchQuery
    val results = remember(state.channels, query, state.selectedCategoryId, state.categories) {
        state.channels
            .filter { channel ->
                (query.isBlank() || channel.title.contains(query, ignoreCase = true) || channel.categoryName.orEmpty().contains(query, ignoreCase = true)) &&
                    (state.selectedCategoryId == null || channel.categoryId == state.selectedCategoryId)
            }
            .freeFirstSorted(state.categories)
    }
    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = viewModel::refresh,
        modifier = Modifier
            .fillMaxSize()
            .background(appBackground),
    ) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(start = 10.dp, top = 12.dp, end = 10.dp, bottom = 78.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            SearchHeader(query, viewModel)
        }
        item(span = { GridItemSpan(maxLineSpan) }) {
            SearchSummary(state, viewModel)
        }
        if (results.isEmpty()) {
            item(span = { GridItemSpan(maxLineSpan) }) { EmptySearchMessage() }
        } else {
            items(results, key = { it.id }) { channel ->
                SearchResultItem(channel, state, onChannelClick, viewModel)
            }
        }
    }
    }
}

// Free channels first, then by category sort order, category name and title.
private fun List<Channel>.freeFirstSorted(categories: List<Category>): List<Channel> {
    // Channels with a null categoryId look up category 0. Any category id missing from this map
    // sorts after every known category through Int.MAX_VALUE. The sort is stable, so channels that
    // tie on all four keys keep their input order.
    val order = categories.associate { it.id to it.sortOrder }
    return sortedWith(
        compareBy(
            { if (it.isPremium) 1 else 0 },
            { order[it.categoryId ?: 0] ?: Int.MAX_VALUE },
            { it.categoryName.orEmpty() },
            { it.title },
        ),
    )
}

@Composable
fun ChannelGrid(
    channels: List<Channel>,
    favoriteIds: Set<Int>,
    onChannelClick: (Channel) -> Unit,
    onFavoriteClick: (Channel) -> Unit,
    modifier: Modifier = Modifier,
    emptyTitle: String = "No channels",
    emptySubtitle: String = "The catalog is empty right now.",
    showPremiumBadge: Boolean = true,
) {
    if (channels.isEmpty()) {
        EmptyState(emptyTitle, emptySubtitle, modifier)
    } else {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = modifier,
            contentPadding = PaddingValues(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 78.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(channels, key = { it.id }) { channel ->
                ChannelGridItem(channel, favoriteIds, onChannelClick, onFavoriteClick, showPremiumBadge)
            }
        }
    }
}

private fun iconForCategory(name: String): ImageVector {
    val key = name.lowercase()
    // The first matching substring wins, so order matters. "Live Sports" gets the soccer icon, not
    // LiveTv. "ent" also matches any name containing those letters, such as "entertainment" or
    // "parent".
    return when {
        "sport" in key -> Icons.Default.SportsSoccer
        "news" in key -> Icons.Default.Newspaper
        "movie" in key || "ent" in key || "cinema" in key -> Icons.Default.Movie
        "music" in key -> Icons.Default.MusicNote
        "kid" in key || "cartoon" in key -> Icons.Default.ChildCare
        "comedy" in key -> Icons.Default.TheaterComedy
        "relig" in key || "islam" in key || "travel" in key -> Icons.Default.Public
        "live" in key || "tv" in key -> Icons.Default.LiveTv
        else -> Icons.Default.Category
    }
}
