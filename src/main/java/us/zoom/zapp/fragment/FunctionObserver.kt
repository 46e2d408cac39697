/*
 * Adapts a plain function to LiveData's Observer, passing it each changed value.
 */
package us.zoom.zapp.fragment

import androidx.lifecycle.Observer

internal class FunctionObserver(private val function: (Any?) -> Unit): Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
