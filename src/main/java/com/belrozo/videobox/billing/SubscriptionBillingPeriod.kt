/*
 * Draws a subscription period picker: an annual row and a monthly row stacked in a column, with a
 * subscribe button placed below them. Every label, price and the selection flag come from the
 * state passed in, and reading its value during composition makes the picker recompose when that
 * state changes. Taps only invoke the three callbacks, so the checkmark moves only after the
 * caller updates the state.
 */
package com.belrozo.videobox.billing

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R

/**
 * Despite its name, onUiStateChanged is the State being read, not a callback; the three lambdas
 * are the only way this composable reports user actions, and it holds no state of its own.
 */
@Composable
internal fun SelectPlans(
    onUiStateChanged: State<SubscriptionUiState>,
    onAnnualClicked: () -> Unit,
    onMonthlyClicked: () -> Unit,
    onSubscribeClicked: () -> Unit,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensionResource(R.dimen.zm_margin_medium))
    ) {
        // Two references for the outer layout: the column of plan rows and the button, which is
        // later tied to the bottom of that column.
        val (plans, subscribe) = createRefs()
        // Read once so both rows test the same flag: true puts the checkmark on the annual row,
        // false on the monthly row, so exactly one row shows it.
        val isAnnualSelected = onUiStateChanged.value.isAnnualSelected
        // Resolved here because dimensionResource is composable and cannot be called inside the
        // non-composable constrainAs lambdas below, which only receive these plain values.
        val normalMargin = dimensionResource(R.dimen.zm_margin_normal)
        val smallMargin = dimensionResource(R.dimen.zm_margin_small)
        // Localized labels fetched once; annual and discount build the annual row header, and
        // month builds the monthly title.
        val annual = stringResource(R.string.zm_subscription_period_annually_738041)
        val month = stringResource(R.string.zm_subscription_period_monthly_738041)
        val discount = stringResource(R.string.zm_subscription_period_discount_738041)
        // Pinned to the top and both sides of the parent, so the rows span the full padded width
        // and the button can hang off its bottom edge.
        Column(modifier = Modifier.constrainAs(plans) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }) {
            // Annual plan option
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onAnnualClicked)
            ) {
                // Each row has its own ConstraintLayout and its own refs: the checkmark sits in
                // the top end corner and the content at the start, both inset by the normal
                // margin.
                val (checkmark, content) = createRefs()
                // When the annual plan is not selected, the checkmark ref is created but bound to
                // nothing, so that corner stays empty.
                if (isAnnualSelected) {
                    Image(
                        painter = painterResource(R.drawable.ic_subscriptiopn_checkmark),
                        contentDescription = null,
                        modifier = Modifier.constrainAs(checkmark) {
                            top.linkTo(parent.top, margin = normalMargin)
                            end.linkTo(parent.end, margin = normalMargin)
                        }
                    )
                }
                // Linked to start, top and bottom with the same normal margin, and its children
                // are centered vertically and aligned to the start.
                Column(
                    modifier = Modifier.constrainAs(content) {
                        start.linkTo(parent.start, margin = normalMargin)
                        top.linkTo(parent.top, margin = normalMargin)
                        bottom.linkTo(parent.bottom, margin = normalMargin)
                    },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row {
                        Text(
                            text = annual,
                            modifier = Modifier.padding(
                                start = dimensionResource(R.dimen.zm_margin_smallest),
                                top = 0.dp,
                                end = dimensionResource(R.dimen.zm_margin_smallest),
                                bottom = 0.dp
                            ),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        // Discount badge: corners rounded with the small margin as radius, filled
                        // with a left to right two-color gradient, and padded only horizontally so
                        // it stays one text line tall.
                        Row(
                            modifier = Modifier
                                .clip(RoundedCornerShape(smallMargin))
                                .background(
                                    Brush.horizontalGradient(
                                        listOf(Color(0xFF084845), Color(0xFF09A639))
                                    )
                                )
                                .padding(start = smallMargin, top = 0.dp, end = smallMargin, bottom = 0.dp)
                        ) {
                            Text(
                                text = discount,
                                color = colorResource(R.color.zm_v1_white),
                                fontWeight = FontWeight.Normal,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                    // Builds "<period text> (<price><per-month text>)": the period string is
                    // formatted with months, price is concatenated as is, and the per-month figure
                    // is total divided by 12, formatted to two decimals. For a total of 119.88
                    // this gives "9.99"; String.format uses the default locale, so the decimal
                    // separator may be a comma.
                    Text(
                        text = stringResource(
                            R.string.zm_subscription_period_annual_738041,
                            onUiStateChanged.value.months
                        ) + " (" + onUiStateChanged.value.price + stringResource(
                            R.string.zm_subscription_monthly_price_501873,
                            String.format("%.2f", onUiStateChanged.value.total / 12)
                        ) + ")",
                        modifier = Modifier.padding(
                            start = dimensionResource(R.dimen.zm_margin_smallest),
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // Monthly plan option
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onMonthlyClicked)
            ) {
                val (checkmark, content) = createRefs()
                // Mirror of the annual test, so the checkmark appears here only when the annual
                // flag is false.
                if (!isAnnualSelected) {
                    Image(
                        painter = painterResource(R.drawable.ic_subscriptiopn_checkmark),
                        contentDescription = null,
                        modifier = Modifier.constrainAs(checkmark) {
                            top.linkTo(parent.top, margin = normalMargin)
                            end.linkTo(parent.end, margin = normalMargin)
                        }
                    )
                }
                Column(
                    modifier = Modifier.constrainAs(content) {
                        start.linkTo(parent.start, margin = normalMargin)
                        top.linkTo(parent.top, margin = normalMargin)
                        bottom.linkTo(parent.bottom, margin = normalMargin)
                    },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The title always labels monthly as the current plan, whatever the selection;
                    // unlike the other texts it is padded on all four sides.
                    Text(
                        text = month + " (" + stringResource(R.string.zm_subscription_period_current_plan_738041) + ")",
                        modifier = Modifier.padding(dimensionResource(R.dimen.zm_margin_smallest)),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // monthlyPrice is passed straight into the per-month format string, whereas
                    // the annual row derives its per-month figure from total.
                    Text(
                        text = stringResource(
                            R.string.zm_subscription_monthly_price_501873,
                            onUiStateChanged.value.monthlyPrice
                        ),
                        modifier = Modifier.padding(
                            start = dimensionResource(R.dimen.zm_margin_smallest),
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        // The button carries no period argument; whoever handles onSubscribeClicked must read the
        // selection from the same state that drives the checkmarks.
        Button(
            onClick = onSubscribeClicked,
            modifier = Modifier.constrainAs(subscribe) {
                // Placed one normal margin below the plan column and centered horizontally between
                // the parent's start and end.
                top.linkTo(plans.bottom, margin = normalMargin)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        ) {
            Text(text = stringResource(R.string.zm_subscription_subscribe_738041))
        }
    }
}
