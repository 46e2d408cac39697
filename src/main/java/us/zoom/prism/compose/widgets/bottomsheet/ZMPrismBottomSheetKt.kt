package us.zoom.prism.compose.widgets.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import us.zoom.prism.compose.theme.LocalZMPrismColors
import us.zoom.prism.compose.theme.ZMPrismFlavor
import us.zoom.prism.compose.theme.ZMPrismTheme

/**
 * Shared top corner radius for the modal sheet and the standard sheet while it is not expanded.
 */
private val DefaultCornerRadius = 16.dp

/**
 * Remembers a [BottomSheetScaffoldState] that provides a state container for the
 * [ZMStandardBottomSheet] and its content.
 *
 * @param sheetState the [SheetState] of the sheet, by default partially expanded
 * and never hidden
 * @param snackbarHostState the [SnackbarHostState] object that hold the state for `Snackbar`
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun rememberZMStandardBottomSheetState(
    sheetState: SheetState = LocalDensity.current.let { density -> remember {
        // skipHiddenState = true means this sheet can never be hidden. It starts partially
        // expanded and moves only between partially expanded and expanded.
        SheetState(
            skipPartiallyExpanded = false,
            positionalThreshold = { with(density) { 56.dp.toPx() } },
            velocityThreshold = { with(density) { 125.dp.toPx() } },
            initialValue = SheetValue.PartiallyExpanded,
            confirmValueChange = { true },
            skipHiddenState = true
        )
    } },
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
): BottomSheetScaffoldState {
    // remember has no keys, so the scaffold state is built once from the first sheetState and
    // snackbarHostState. Different arguments passed on later recompositions are ignored.
    return remember {
        BottomSheetScaffoldState(
            bottomSheetState = sheetState,
            snackbarHostState = snackbarHostState
        )
    }
}

/**
 * Drag handle shown at the top of the bottom sheets, colored by the given [variations].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ZMBottomSheetDragHandle(
    variations: ZMBottomSheetVariations,
) {
    // The handle is 32 by 4 dp. A 100 dp corner radius on a 4 dp tall shape gives fully rounded
    // ends.
    BottomSheetDefaults.DragHandle(
        width = 32.dp,
        height = 4.dp,
        shape = RoundedCornerShape(100.dp),
        color = variations.dragHandleColor
    )
}

/**
 * [ZMModalBottomSheet] is a wrapper around [ModalBottomSheet]
 * that uses variations and a [SheetState] provided by
 * [rememberZMModalBottomSheetState] and sets rounded top corners and
 * the container color.
 *
 * @param modifier The modifier to be applied to the layout.
 * @param sheetState The state of the sheet.
 * @param customContainerColor Optional custom color to apply to the background of the sheet.
 * @param variations The color variations that are used, see [ZMBottomSheetVariations] for more info.
 * @param dragHandle A composable that can be shown on top of the sheet.
 * If null, no handle is shown.
 * @param onDismissRequest the function that is called in case the user attempts to dismiss the
 * sheet
 * @param content The content of the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun ZMModalBottomSheet(
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberZMModalBottomSheetState(),
    customContainerColor: Color? = null,
    variations: ZMBottomSheetVariations = ZMBottomSheetVariations.Default,
    dragHandle: (@Composable () -> Unit)? = { ZMBottomSheetDragHandle(variations) },
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = DefaultCornerRadius, topEnd = DefaultCornerRadius),
        containerColor = customContainerColor ?: variations.containerColor,
        contentColor = Color.Unspecified,
        dragHandle = dragHandle,
        content = content
    )
}

/**
 * Remembers a [SheetState] for the [ZMModalBottomSheet] that starts hidden
 * and skips the partially expanded state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun rememberZMModalBottomSheetState(): SheetState {
    // Without keys, one SheetState survives recompositions. skipPartiallyExpanded = true makes
    // showing the sheet go straight to expanded. skipHiddenState = false lets it start hidden and
    // be dismissed.
    val density = LocalDensity.current
    return remember {
        SheetState(
            skipPartiallyExpanded = true,
            positionalThreshold = { with(density) { 56.dp.toPx() } },
            velocityThreshold = { with(density) { 125.dp.toPx() } },
            initialValue = SheetValue.Hidden,
            confirmValueChange = { true },
            skipHiddenState = false
        )
    }
}

/**
 * how it looks and what behaviour to expect
 */
@OptIn(ExperimentalMaterial3Api::class)
@PreviewLightDark
@Composable
public fun PreviewZMModalBottomSheet() {

    // rememberSaveable keeps the open flag across configuration changes such as rotation.
    var openBottomSheet by rememberSaveable { mutableStateOf(false) }
    ZMPrismTheme(ZMPrismFlavor.LightFlavor) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalZMPrismColors.current.background),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Toggling while open also removes the sheet without calling onDismissRequest.
            Button(onClick = { openBottomSheet = !openBottomSheet }) {
                Text(
                    text = "Toggle bottom sheet",
                )
            }
        }
        // The modal sheet is composed only while open. The dismiss callback clears the flag, which
        // removes it from composition.
        if (openBottomSheet) {
            ZMModalBottomSheet(
                onDismissRequest = {
                    openBottomSheet = false
                }
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Testing Testing Testing",
                    )
                }
            }
        }
    }
}

/**
 * ZMStandardBottomSheet is a wrapper around [BottomSheetScaffold], it makes it
 * easier to add a configured dragHandle at the top and to navigate between
 * partially expanded and expanded.
 *
 * While the sheet is expanded the dragHandle is replaced by a top bar showing
 * [fullScreenTitle], a close icon described by [fullScreenCloseIconAcc] and the
 * [fullScreenActions]. In that state the sheet has no rounded corners and can't be
 * swiped; clicking the close icon partially expands the sheet again.
 *
 * @param modifier The modifier to be applied to the layout.
 * @param scaffoldState the state object to be used to control the bottom sheet
 * @param sheetContent The content of the bottom sheet.
 * @param variations The color variations that are used, see [ZMBottomSheetVariations] for more info.
 * @param sheetPeekHeight the height of the sheet when it is partially expanded
 * @param customSheetContainerColor Optional custom color to apply to the background of the sheet
 * @param customContainerColor Optional custom color to apply to the background of the container
 * @param fullScreenTitle the title shown in the top bar of the expanded sheet
 * @param fullScreenCloseIconAcc accessibility description of the close icon of the top bar
 * @param fullScreenActions the actions shown in the top bar of the expanded sheet
 * @param content The main content of the screen. You should use the `innerPadding`
 * provided by the lambda to make sure your content isn't obscured
 * by the bottom sheet
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun ZMStandardBottomSheet(
    modifier: Modifier = Modifier,
    scaffoldState: BottomSheetScaffoldState = rememberZMStandardBottomSheetState(),
    sheetContent: @Composable ColumnScope.() -> Unit,
    variations: ZMBottomSheetVariations = ZMBottomSheetVariations.Default,
    sheetPeekHeight: Dp = BottomSheetDefaults.SheetPeekHeight,
    customSheetContainerColor: Color? = null,
    customContainerColor: Color? = null,
    fullScreenTitle: String = "",
    fullScreenCloseIconAcc: String,
    fullScreenActions: @Composable RowScope.() -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {

    val scope = rememberCoroutineScope()
    // This is a plain remember rather than a saveable one, since the collector above recomputes it
    // from the sheet state.
    var showTopBar by remember {
        mutableStateOf(false)
    }

    // Keyed on scaffoldState, so collection restarts if a different state object is passed.
    // snapshotFlow emits the current value first, so showTopBar is correct from the first
    // collection.
    LaunchedEffect(scaffoldState) {
        // currentValue changes only once the sheet settles. The top bar therefore appears after
        // the expand animation finishes, not while the sheet is being dragged.
        snapshotFlow { scaffoldState.bottomSheetState.currentValue }.collect {
            showTopBar = it == SheetValue.Expanded
        }
    }
    BottomSheetScaffold(
        sheetContent = sheetContent,
        modifier = modifier,
        scaffoldState = scaffoldState,
        sheetPeekHeight = sheetPeekHeight,
        sheetShape = if (showTopBar) {
            // When expanded the sheet has square corners, so the top bar meets the screen edges.
            RectangleShape
        } else {
            RoundedCornerShape(topStart = DefaultCornerRadius, topEnd = DefaultCornerRadius)
        },
        sheetContainerColor = customSheetContainerColor ?: variations.sheetContainerColor,
        sheetContentColor = Color.Unspecified,
        sheetDragHandle = {
            if (showTopBar) {
                ZMBottomSheetTopBar(
                    variations = variations,
                    title = fullScreenTitle,
                    closeIconAcc = fullScreenCloseIconAcc,
                    onCloseClicked = {
                        scope.launch {
                            // showTopBar is cleared before partialExpand() suspends for the
                            // animation. This restores the drag handle, rounded corners and
                            // swiping right away. partialExpand() is a suspend call, which is why
                            // it runs in scope.launch.
                            showTopBar = false
                            scaffoldState.bottomSheetState.partialExpand()
                        }
                    },
                    actions = fullScreenActions
                )
            } else {
                ZMBottomSheetDragHandle(
                    variations = variations
                )
            }
        },
        sheetSwipeEnabled = !showTopBar,
        containerColor = customContainerColor ?: variations.containerColor,
        contentColor = Color.Unspecified,
        content = content
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@PreviewLightDark
@Composable
public fun PreviewStandardBottomSheet() {
    ZMPrismTheme(ZMPrismFlavor.LightFlavor) {
        ZMStandardBottomSheet(
            sheetContent = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                        .background(Color.Red),
                    contentAlignment = Alignment.Center
                ) {
                    TextButton(onClick = {}) {
                        Text(
                            text = "Crashing the app",
                        )
                    }
                }
            },
            variations = ZMBottomSheetVariations.Default,
            fullScreenTitle = "XXXXX",
            fullScreenCloseIconAcc = "Close"
        ) {
            Box(
                modifier = Modifier
                    .padding(it)
                    .fillMaxWidth()
                    .height(200.dp)
                    .background(Color.Green),
                contentAlignment = Alignment.Center
            ) {
                TextButton(onClick = {}) {
                    Text(
                        text = "Testing Testing Testing",
                    )
                }
            }

        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ZMBottomSheetTopBar(
    variations: ZMBottomSheetVariations,
    title: String,
    closeIconAcc: String,
    onCloseClicked: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {}
) {
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = title,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 28.sp
            )
        },
        navigationIcon = {
            IconButton(
                onClick = onCloseClicked
            ) {
                // The 4 dp padding around the 24 dp icon gives a 32 dp drawn area inside the
                // IconButton.
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = closeIconAcc,
                    modifier = Modifier
                        .padding(4.dp)
                        .size(24.dp)
                )
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            // Transparent, so the bar shows the sheet's own colour (a custom one too).
            containerColor = Color.Transparent,
            navigationIconContentColor = variations.topBarContentColor,
            titleContentColor = variations.topBarContentColor,
            actionIconContentColor = variations.topBarContentColor
        )
    )
}
