/*
 * Writes a composite key hash into the node an inlined layout is setting up; the other two methods
 * are alternate names that forward to setCompositeKeyHash.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package us.zoom.proguard

import androidx.compose.runtime.Composer
import androidx.compose.ui.node.ComposeUiNode

/**
 * The step of an inline layout that writes the composite key hash into the node being set up:
 * remember the hash, then apply the setter to the node.
 */
internal object CompositeKeyHashHelper {
    @Suppress("UNUSED_PARAMETER")
    fun setCompositeKeyHash(hash: Int, composer: Composer, value: Int, setter: ComposeUiNode.(Int) -> Unit) {
        // The value is stored in the current slot before the setter is queued, and the applier
        // later runs that setter on the node with the same value.
        composer.updateRememberedValue(value)
        composer.apply(value, setter)
    }

    fun updateKeyHash(hash: Int, composer: Composer, value: Int, setter: ComposeUiNode.(Int) -> Unit) =
        setCompositeKeyHash(hash, composer, value, setter)

    fun updateCompositeKeyHash(hash: Int, composer: Composer, value: Int, setter: ComposeUiNode.(Int) -> Unit) =
        setCompositeKeyHash(hash, composer, value, setter)
}
