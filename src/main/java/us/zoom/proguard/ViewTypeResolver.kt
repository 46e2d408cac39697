/*
 * Maps an item renderer to an integer RecyclerView view type, where the instance overload
 * delegates to the class overload, so implementations resolve by renderer class alone.
 */
package us.zoom.proguard

import androidx.recyclerview.widget.RecyclerView

public interface ViewTypeResolver {

    public fun <T, VH : RecyclerView.ViewHolder> resolveViewType(
        renderer: ItemRenderer<T, VH>
    ): Int {
        return resolveViewType(renderer::class.java)
    }

    public fun <T, VH : RecyclerView.ViewHolder> resolveViewType(
        clazz: Class<out ItemRenderer<T, VH>>
    ): Int
}
