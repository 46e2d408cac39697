package us.zoom.proguard

import androidx.recyclerview.widget.RecyclerView

/** Renders items of type [T] into view holders [VH]; a [ViewTypeResolver] gives each renderer class its view type. */
interface ItemRenderer<T, VH : RecyclerView.ViewHolder>
