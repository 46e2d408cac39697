/*
 * Builds two Prism-styled Compose dialogs, each with a preview. ZMAlertDialog wraps the Material3
 * AlertDialog and fills its title, text and button slots only when the matching arguments are
 * given. It keeps the chosen list row in remembered state, which each DialogListItem row reads and
 * updates. ZMFullScreenDialog wraps a plain Dialog that covers the whole window, with a header row
 * (optional close icon, title, optional confirm button) above a content box supplied by the
 * caller. Neither dialog closes itself, so callers hide it by no longer composing it from their
 * callbacks, as both previews do.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismFlavor
import us.zoom.prism.compose.widgets.button.ZMPrismButton
import us.zoom.prism.compose.widgets.button.ZMButtonSize
import us.zoom.prism.compose.widgets.button.ZMBasicButtonColors
import us.zoom.prism.compose.widgets.divider.ZMPrismDivider
import us.zoom.prism.compose.widgets.radiobutton.ZMPrismRadioButton

/**
 * Alert dialog with optional title, text and item list.
 */
@Composable
fun ZMAlertDialog(
    modifier: Modifier = Modifier,
    variation: ZMAlertDialogVariation = ZMAlertDialogVariation.Default,
    confirmText: String,
    dismissText: String? = null,
    onConfirmBtnClicked: () -> Unit,
    onDismissBtnClicked:(() -> Unit)? = null,
    title:String? = null,
    text:String? = null,
    items:List<String>? = null,
    defaultSelectedIndex: Int = 0,
    onListItemClicked:((index:Int)->Unit)? = null
) {

    // Remembered without a key, so a later change to defaultSelectedIndex is ignored while the
    // dialog stays composed. The value is not checked against the list, so an index such as -1 or
    // items.size leaves no row marked.
    var selectedIndex by remember{ mutableStateOf(defaultSelectedIndex) }


    // Back press and outside taps are both turned off and onDismissRequest below is empty, so only
    // the button callbacks can lead the caller to remove the dialog.
    val dialogAttrs = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)

    // The dismissButton slot is null when dismissText is null, so no button is drawn. If
    // dismissText is given without onDismissBtnClicked, the button appears but its click does
    // nothing.
    AlertDialog(
        modifier = modifier,
        properties = dialogAttrs,
        dismissButton = dismissText?.let {
            { ZMPrismButton(
                size = ZMButtonSize.Small,
                colors = ZMBasicButtonColors.Tertiary,
                onClick = onDismissBtnClicked ?: {},
                btnText = dismissText,
                fontWeight = FontWeight.Medium
            ) }
        },
        confirmButton = {
            ZMPrismButton(
                size = ZMButtonSize.Small,
                colors = ZMBasicButtonColors.Tertiary,
                btnText = confirmText,
                onClick = onConfirmBtnClicked,
                fontWeight = FontWeight.Medium)
        },
        title = title?.let{{Text(it, fontSize = 24.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Start, lineHeight = 32.sp)}},
        text= if (text != null || (items!=null && items.size > 0)) {
            {
                // This slot is built only when there is text or a non-empty list. With no text and
                // an empty list the slot is null, so the dialog has no body area at all.
                Column(modifier = Modifier.fillMaxWidth()) {
                    text?.let {
                        Text(text, fontSize = 14.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Start, lineHeight = 20.sp)
                    }
                    items?.let {
                        LazyColumn(modifier = Modifier.fillMaxWidth()) {
                            // Every row except the last gets a divider. With three items, indices
                            // 0 and 1 show one and index 2 does not.
                            itemsIndexed(items) { index, item ->
                                DialogListItem(selectedIndex == index,
                                    index < it.size - 1, item, {
                                        // The selection is stored before the callback runs, so the
                                        // radio mark moves even when onListItemClicked is null.
                                        selectedIndex = index
                                        onListItemClicked?.invoke(index)
                                    })
                            }
                        }
                    }
                }
            }
        } else null,
        shape = RoundedCornerShape(28.dp),
        containerColor = variation.colors().containerColor,
        titleContentColor = variation.colors().titleColor,
        textContentColor = variation.colors().textColor,
        onDismissRequest = {})
}

/**
 * A list item for [ZMAlertDialog]
 */
@Composable
private fun DialogListItem(selected: Boolean = false,
                           showDivider:Boolean = false,
                           text:String,
                           onClick: () -> Unit){
    // The same onClick goes to the whole column and to the radio button, so tapping the label or
    // the radio has one effect.
    Column(modifier = Modifier.clickable(onClick = onClick)) {
        Row(modifier = Modifier.heightIn(min = 56.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the label all width left after the spacer and radio, so long text
            // wraps and the radio stays at the end.
            Text(text = text, modifier = Modifier.weight(1f), fontSize = 16.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Start, lineHeight = 24.sp)
            Spacer(modifier = Modifier.width(16.dp))
            ZMPrismRadioButton(selected = selected, onClick = onClick)
        }
        // The divider sits inside the clickable column, below the row, so it is part of the item's
        // tap area.
        if (showDivider){
            ZMPrismDivider(Modifier.fillMaxWidth())
        }
    }
}

/**
 * Preview showing the alert dialog with a title, body text and a three-item list.
 */
@Preview(showBackground = true)
@Composable
fun PreviewAlertDialog(){
    // Since until excludes 4, this yields "List Item 1" to "List Item 3".
    val items = mutableListOf<String>()
    for (index in 1 until 4){
        items.add("List Item $index")
    }

    // Starts as true so the dialog is visible as soon as the preview renders; either dialog button
    // sets it back to false.
    var showDialog by  remember{ mutableStateOf(true)}

    ZMPrismTheme(ZMPrismFlavor.AutoFlavor){
        ZMPrismButton(size = ZMButtonSize.Large, colors = ZMBasicButtonColors.Primary, btnText = "Show Dialog", onClick = {
            showDialog = true
        })

        if (showDialog){
            // defaultSelectedIndex = 1 marks the second item, "List Item 2", when the dialog
            // opens.
            ZMAlertDialog(
                confirmText = "Confirm",
                dismissText = "Dismiss" ,
                onConfirmBtnClicked = { showDialog = false },
                onDismissBtnClicked = {showDialog = false},
                title = "Dialog Title" ,
                text = "A dialog is a type of modal window that appears in front of app content to provide critical information, or prompt for a decision to be made. " ,
                items = items,
                defaultSelectedIndex = 1,
                onListItemClicked = {},
            )
        }
    }

}


/**
 * Full screen dialog with a header, content and actions.
 */
@Composable
fun ZMFullScreenDialog(
    variation: ZMFullScreenDialogVariation = ZMFullScreenDialogVariation.Default,
    confirmText: String = "",
    onConfirmBtnClicked: (() -> Unit)? = null,
    onDismissIconClicked:(() -> Unit)? = null,
    title: String = "",
    dismissIconDes:String = "",
    content: @Composable BoxScope.() -> Unit,
    ){

    // usePlatformDefaultWidth = false lets the fillMaxSize column span the full window width
    // instead of the platform's dialog width. The empty onDismissRequest, with back and outside
    // dismissal off, leaves the header buttons as the only way out.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Each part reads its own colour from variation.colors(): this background, the header
        // background, the icon and the title.
        Column(modifier = Modifier.fillMaxSize().background(variation.colors().backgroundColor)) {

            //Header
            Row(
                modifier = Modifier
                    .height(56.dp)
                    .background(variation.colors().headerBackgroundColor)
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                //DismissBtn
                onDismissIconClicked?.let {
                    // Drawn only when a dismiss callback is given; the 24dp button holds a 20dp
                    // close icon on a transparent container.
                    IconButton(
                        onClick = onDismissIconClicked,
                        modifier = Modifier.size(24.dp),
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = Color.Transparent,
                            contentColor = variation.colors().iconColor
                        )
                    ) {
                        Icon(Icons.Default.Close, contentDescription = dismissIconDes, modifier = Modifier.size(20.dp))
                    }
                }

                // This spacer is kept even without the icon, so the title always starts at least
                // 10dp past the header padding.
                Spacer(Modifier.width(10.dp))

                //Title
                Text(
                    title,
                    modifier = Modifier.weight(1f),
                    color = variation.colors().titleColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    lineHeight = 28.sp
                )

                // Keeps a 10dp gap between the weighted title and the confirm button; it is also
                // present when there is no button.
                Spacer(Modifier.width(10.dp))

                // Drawn only when a confirm callback is given. confirmText defaults to an empty
                // string, so the caller must pass a label for the button to show one.
                onConfirmBtnClicked?.let{
                    // ConfirmBtn
                    ZMPrismButton(
                        modifier = Modifier,
                        size = ZMButtonSize.Medium,
                        colors = ZMBasicButtonColors.Tertiary,
                        btnText = confirmText,
                        onClick = onConfirmBtnClicked,
                        fontWeight = FontWeight.Normal,
                    )
                }
            }

            //Content
            Box(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                // Content runs in BoxScope, so the caller can use align within a box that fills
                // the height under the 56dp header, inset 16dp on each side.
                content()
            }
        }
    }

}

/**
 * Preview of the full-screen dialog with empty content, opened again by the button behind it.
 */
@Preview(showBackground = true)
@Composable
fun PreviewFullScreenDialog(){
    // Both the Save button and the close icon set this to false, which removes the dialog from
    // composition.
    var showDialog by  remember{ mutableStateOf(true)}

    ZMPrismTheme(ZMPrismFlavor.AutoFlavor){
        ZMPrismButton(size = ZMButtonSize.Large, colors = ZMBasicButtonColors.Primary, btnText = "Show Dialog", onClick = {
            showDialog = true
        })

        if (showDialog){
            ZMFullScreenDialog(
                confirmText = "Save",
                onConfirmBtnClicked = { showDialog = false },
                onDismissIconClicked = { showDialog = false },
                title = "Dialog Title" ,
                dismissIconDes = "close",
                content = {}
            )
        }
    }
}
