/*
 * Base for the RecyclerView adapters here: it holds the Context and a shared open ViewHolder type
 * that subclasses extend.
 */
package us.zoom.uicommon.widget.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView adapter made with the Context its views are built in. */
abstract class BaseRecyclerAdapter(protected val context: Context) :
    RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder>() {

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
