/*
 * Builds the channel-browsing screens from one AppUiState snapshot. Every user action (refresh,
 * category choice, search text, favourite toggle, opening a channel) goes back through
 * AppViewModel or the caller's callbacks. The home, search and category-detail screens each derive
 * a filtered list from state.channels and reorder it with freeFirstSorted. They show it in a
 * fixed-column LazyVerticalGrid keyed by channel id, with full-width header rows on top. All
 * channel tiles end in ChannelTile, whose only local state is whether its long-press options sheet
 * is open.
 */
package com.cylevex.livetv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.ChildCare
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Newspaper
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.TheaterComedy
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cylevex.livetv.domain.model.Category
import com.cylevex.livetv.domain.model.Channel
import com.cylevex.livetv.ui.components.ChannelOptionsSheet
import com.cylevex.livetv.ui.components.EmptyState
import com.cylevex.livetv.ui.components.ErrorState
import com.cylevex.livetv.ui.components.LoadingSkeleton
import com.cylevex.livetv.ui.components.PremiumChannelCard
import com.cylevex.livetv.ui.components.SectionTitle
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel
import com.cylevex.livetv.ui.theme.appBackground
import com.cylevex.livetv.ui.theme.panel
import com.cylevex.livetv.ui.theme.purple
import com.cylevex.livetv.ui.theme.textPrimary
import com.cylevex.livetv.ui.theme.textSecondary

/**
 * Main catalog view: channels narrowed by the selected category chip, with a header row holding
 * the app notice and the chips.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    state: AppUiState,
    viewModel: AppViewModel,
    onChannelClick: (Channel) -> Unit,
) {
    // A null selectedCategoryId means "All", so every channel passes the filter. The list is
    // rebuilt only when one of the three keys changes, not on each recomposition.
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
            // The error screen appears only when nothing has loaded. If channels already exist, a
            // later refresh error keeps the stale grid on screen instead.
            state.error != null && state.channels.isEmpty() -> ErrorState(state.error, viewModel::refresh)
            // Any empty channel list without an error shows the skeleton. This covers both an
            // ongoing load and a catalog that loaded with no channels.
            state.channels.isEmpty() -> LoadingSkeleton(Modifier.fillMaxSize())
            else -> LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 10.dp, top = 4.dp, end = 10.dp, bottom = 70.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // maxLineSpan makes the header fill a whole row of the three-column grid rather
                // than one cell.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    HomeHeader(state, viewModel)
                }
                // The empty-category message sits inside the grid, below the header, so the chips
                // stay visible to pick another category.
                if (homeChannels.isEmpty()) {
                    item(span = { GridItemSpan(maxLineSpan) }) { EmptyChannelsMessage() }
                } else {
                    // Keys must be unique within the list, because a lazy grid rejects duplicate
                    // keys; channel ids are assumed distinct.
                    items(homeChannels, key = { it.id }) { channel ->
                        HomeChannelItem(channel, state, onChannelClick, viewModel)
                    }
                }
            }
        }
    }
}

/**
 * Titled grid for a list of channels the caller supplies. It reorders the list with
 * freeFirstSorted and shows premium badges only to users who are not premium.
 */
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
            // ChannelGrid handles the empty case itself, using the empty texts passed here.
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

/**
 * Two-column grid of categories with a channel count on each card; tapping a card is passed to the
 * caller.
 */
@Composable
fun CategoryListScreen(
    state: AppUiState,
    onCategoryClick: (Category) -> Unit,
) {
    // Loaded channels take precedence: each count is the number of channels with that categoryId.
    // Before any channels load, the count comes from category.channelCount. For example, a
    // category whose channelCount is 12 shows "12 channels" until load, then 9 if only 9 loaded
    // channels carry its id.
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
        // The category with id 0 is left out, the same rule the filter chips use.
        items(state.categories.filter { it.id != 0 }, key = { it.id }) { category ->
            CategoryItem(category, categoryChannelCounts, onCategoryClick)
        }
    }
}

/**
 * Shows the channels of one category, reusing ChannelCollectionScreen for the title, grid and
 * refresh.
 */
@Composable
fun CategoryDetailsScreen(
    categoryId: Int?,
    state: AppUiState,
    viewModel: AppViewModel,
    onChannelClick: (Channel) -> Unit,
) {
    // With a null or unknown categoryId no category matches, so the title falls back to
    // "Category". A null id still lists the channels whose categoryId is null.
    val category = state.categories.firstOrNull { it.id == categoryId }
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

/**
 * Search view with the query field, a result count and category chips as full-width rows above the
 * matching tiles.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchScreen(
    state: AppUiState,
    viewModel: AppViewModel,
    onChannelClick: (Channel) -> Unit,
) {
    val query = state.searchQuery
    // A blank query matches every channel in the selected category, so the screen opens showing
    // the full filtered catalog.
    val results = remember(state.channels, query, state.selectedCategoryId, state.categories) {
        state.channels
            .filter { channel -> channel.matchesSearch(query, state.selectedCategoryId) }
            .freeFirstSorted(state.categories)
    }
    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = viewModel::refresh,
        modifier = Modifier
            .fillMaxSize()
            .background(appBackground),
    ) {
    // The query field is a grid item, so it scrolls away together with the results.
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
        // SearchSummary applies the same predicate on its own, so its count equals the size of
        // results.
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

// A search hit: the query in the title or category name, within the selected category if any.
private fun Channel.matchesSearch(query: String, categoryId: Int?): Boolean =
    (query.isBlank() || title.contains(query, ignoreCase = true) || categoryName.orEmpty().contains(query, ignoreCase = true)) &&
        (categoryId == null || this.categoryId == categoryId)

// Free channels first, then by category sort order, category name and title.
private fun List<Channel>.freeFirstSorted(categories: List<Category>): List<Channel> {
    // Ranks channels by category sortOrder, looked up by category id. A channel with a null
    // categoryId looks up id 0, and an id with no category sorts after all known ones through
    // Int.MAX_VALUE. For example, free channels in categories ordered 2 and 5 come in that order,
    // and every premium channel follows both. sortedWith is stable and returns a new list.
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

/**
 * Plain three-column channel grid with no labels or playing state. An empty list is replaced by
 * EmptyState built from the given texts and modifier.
 */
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
            // Each tile gets the lock only when showPremiumBadge is set and the channel itself is
            // premium (see ChannelGridItem).
            items(channels, key = { it.id }) { channel ->
                ChannelGridItem(channel, favoriteIds, onChannelClick, onFavoriteClick, showPremiumBadge)
            }
        }
    }
}

/**
 * Picks an icon by substring of the lowercased name, and the first matching branch wins, so order
 * matters. "Kids Sports" gets the soccer icon because "sport" is tested first. "Entertainment"
 * gets the movie icon through "ent". A name matching nothing gets the generic category icon.
 */
private fun iconForCategory(name: String): ImageVector {
    val key = name.lowercase()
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

/**
 * Top grid row on the home screen: an optional notice banner above the category chips.
 */
@Composable
fun HomeHeader(state: AppUiState, viewModel: AppViewModel) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The banner appears only when the notice has non-whitespace text.
        if (state.appInfo.notice.isNotBlank()) {
            Text(
                state.appInfo.notice,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(panel)
                    .padding(12.dp),
                color = textPrimary,
            )
        }
        CategoryChips(state, viewModel)
    }
}

/**
 * Shared by the home header and the search summary, so a chip picked on one screen also filters
 * the other through selectedCategoryId.
 */
@Composable
private fun CategoryChips(state: AppUiState, viewModel: AppViewModel) {
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // "All" clears the selection by passing null, which both the home filter and matchesSearch
        // treat as no category filter.
        CategoryChip("All", state.selectedCategoryId == null) { viewModel.selectCategory(null) }
        state.categories.filter { it.id != 0 }.forEach { category ->
            CategoryChip(category.name, state.selectedCategoryId == category.id) { viewModel.selectCategory(category.id) }
        }
    }
}

@Composable
private fun CategoryChip(label: String, selected: Boolean, onClick: () -> Unit) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
        colors = FilterChipDefaults.filterChipColors(
            labelColor = textPrimary,
            selectedContainerColor = purple,
            selectedLabelColor = Color.White,
        ),
    )
}

/**
 * Tile with status labels, used by both home and search. The lock shows only when the user is not
 * premium and the channel is premium.
 */
@Composable
fun HomeChannelItem(channel: Channel, state: AppUiState, onChannelClick: (Channel) -> Unit, viewModel: AppViewModel) {
    // A channel counts as playing when its id matches the selected channel, even if the objects
    // are different instances.
    val playing = state.selectedChannel?.id == channel.id
    // Several labels can stack in a fixed order. A favourite channel that was also opened recently
    // shows "Favourite", then "Recent". The featured check scans featuredChannels once per tile.
    val favorite = channel.id in state.favoriteIds
    ChannelTile(
        channel = channel,
        isFavorite = favorite,
        onChannelClick = onChannelClick,
        onFavoriteClick = viewModel::toggleFavorite,
        showLock = !state.isPremium && channel.isPremium,
        isPlaying = playing,
        labels = listOfNotNull(
            "Now playing".takeIf { playing },
            "Favourite".takeIf { favorite },
            "Featured".takeIf { state.featuredChannels.any { it.id == channel.id } },
            "Recent".takeIf { channel.id in state.recentChannelIds },
        ),
    )
}

/**
 * Search results look and behave exactly like home tiles.
 */
@Composable
fun SearchResultItem(channel: Channel, state: AppUiState, onChannelClick: (Channel) -> Unit, viewModel: AppViewModel) =
    HomeChannelItem(channel, state, onChannelClick, viewModel)

/**
 * Grid tile without labels, with isPlaying left false.
 */
@Composable
fun ChannelGridItem(
    channel: Channel,
    favoriteIds: Set<Int>,
    onChannelClick: (Channel) -> Unit,
    onFavoriteClick: (Channel) -> Unit,
    showPremiumBadge: Boolean,
) = ChannelTile(channel, channel.id in favoriteIds, onChannelClick, onFavoriteClick, showPremiumBadge && channel.isPremium)

/**
 * Card with a favourite button and optional lock on its top-left corner, status labels underneath,
 * and an options sheet opened by long press.
 */
@Composable
private fun ChannelTile(
    channel: Channel,
    isFavorite: Boolean,
    onChannelClick: (Channel) -> Unit,
    onFavoriteClick: (Channel) -> Unit,
    showLock: Boolean,
    isPlaying: Boolean = false,
    labels: List<String> = emptyList(),
) {
    // A plain remember, so an open sheet is forgotten if the lazy grid disposes the tile, for
    // example after it scrolls off screen.
    var showOptions by remember { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Box {
            PremiumChannelCard(
                channel = channel,
                isFavorite = isFavorite,
                onClick = { onChannelClick(channel) },
                onLongClick = { showOptions = true },
                modifier = Modifier.fillMaxWidth(),
            )
            // Drawn after the card inside the Box, so the favourite button and lock sit on top of
            // it.
            Row(Modifier.align(Alignment.TopStart), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { onFavoriteClick(channel) }, modifier = Modifier.size(30.dp)) {
                    Icon(
                        if (isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                        if (isFavorite) "Remove from favourites" else "Add to favourites",
                        tint = purple,
                    )
                }
                if (showLock) Icon(Icons.Default.Lock, "Locked", Modifier.size(16.dp), tint = purple)
            }
        }
        labels.forEach { Text(it, color = purple, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold) }
    }
    // Always composed, but it opens only when show is true. Choosing the channel opens it and
    // closes the sheet. Toggling favourite leaves the sheet open, and the next recomposition
    // passes the new isFavorite.
    ChannelOptionsSheet(
        channel = channel,
        show = showOptions,
        isPlaying = isPlaying,
        onSelect = {
            onChannelClick(channel)
            showOptions = false
        },
        onToggleFav = { onFavoriteClick(channel) },
        onDismiss = { showOptions = false },
        isFavorite = isFavorite,
    )
}

/**
 * Full-width so it stretches across its spanning grid row.
 */
@Composable
fun EmptyChannelsMessage() =
    EmptyState("No channels in this category", "Pick another category or pull down to refresh.", Modifier.fillMaxWidth())

@Composable
fun CategoryHeader() = SectionTitle("Categories")

/**
 * One clickable category card with an icon chosen from the name, the name itself and its channel
 * count.
 */
@Composable
fun CategoryItem(category: Category, counts: Map<Int, Int>, onOpenCategory: (Category) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(panel)
            .clickable { onOpenCategory(category) }
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Icon(iconForCategory(category.name), contentDescription = null, modifier = Modifier.size(30.dp), tint = purple)
        Text(category.name, color = textPrimary, fontWeight = FontWeight.Bold)
        // A category missing from counts falls back to its own channelCount.
        Text("${counts[category.id] ?: category.channelCount} channels", color = textSecondary)
    }
}

/**
 * The field shows state.searchQuery and sends every edit to setSearchQuery, so typed text appears
 * only after the view model updates the state.
 */
@Composable
fun SearchHeader(query: String, viewModel: AppViewModel) {
    OutlinedTextField(
        value = query,
        onValueChange = viewModel::setSearchQuery,
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Search channels") },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
    )
}

/**
 * Result count plus the category chips that narrow the search.
 */
@Composable
fun SearchSummary(state: AppUiState, viewModel: AppViewModel) {
    // Applies the same predicate as SearchScreen's results, so the count matches the tiles shown
    // below it.
    val count = state.channels.count { it.matchesSearch(state.searchQuery, state.selectedCategoryId) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("$count results", color = textSecondary)
        CategoryChips(state, viewModel)
    }
}

@Composable
fun EmptySearchMessage() =
    EmptyState("No channels match your search", "Try another name or category.", Modifier.fillMaxWidth())
