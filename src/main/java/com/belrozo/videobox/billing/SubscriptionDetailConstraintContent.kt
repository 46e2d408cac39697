/*
 * A function object that composes the body inside a ConstraintLayout scope. It creates one
 * reference, constrains a Box with SelectPlansFirstRowConstraints(bigMargin) and fills the Box
 * with SubscriptionStateContent, passing the state and callbacks through.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrozo.videobox.billing

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import n0.callComposable
import us.zoom.proguard.SubscriptionUiState

/**
 * The constraint-laid-out body of screen B: the loading, error or plan content, inset from the
 * top and the sides by bigMargin. Asks the layout for a new measure when the scope's helpers
 * changed.
 */
@Suppress("UNUSED_PARAMETER")
internal class SubscriptionDetailConstraintContent(
    private val scope: ConstraintLayoutScope,
    changed: Int,
    private val onHelpersChanged: () -> Unit,
    normalMargin: Float,
    bigMargin24dp: Float,
    private val onSubscribeClicked: () -> Unit,
    isTrialSubscribed: Boolean,
    private val dirty: Int,
    private val state: State<SubscriptionUiState>,
    private val bigMargin: Float,
    private val onCallApi: () -> Unit,
    private val modifier: Modifier,
    private val onMonthlyClicked: () -> Unit,
    private val onAnnualClicked: () -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.callComposable {
        // The hash is read before reset and compared after the constraints are declared, which
        // tells whether this pass declared different helpers. Only then is onHelpersChanged
        // called, so unchanged passes ask for nothing.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        val content = scope.createRef()
        // The Box takes all its placement from the constraint block; constrainAs is its only
        // modifier.
        Box(with(scope) { Modifier.constrainAs(content) { SelectPlansFirstRowConstraints(bigMargin).invoke(p2.e_2(this)) } }) {
            SubscriptionStateContent(state, onCallApi, dirty, modifier, bigMargin, onMonthlyClicked, onAnnualClicked, onSubscribeClicked)
                .invoke(currentComposer, 0)
        }
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
