/*
 * Builds its form in code: an edit field prefilled from ARG_LABEL and a Done button that posts the
 * typed text on the app event bus, then closes whichever host it is in.
 */
package com.belrozo.videobox.fragment.tablet.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import us.zoom.proguard.AppEventBus
import us.zoom.proguard.CallOutLabelSelectedEvent
import us.zoom.videomeetings.R

/** Entry of the "other" call-out label: Done posts the label (type 4) and closes the screen. */
class CallOutLabelTargetFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // A missing bundle or argument leaves the field empty rather than null.
        val edit = EditText(context).apply { setText(arguments?.getString(ARG_LABEL).orEmpty()) }
        val done = Button(context).apply {
            setText(R.string.zm_btn_done)
            setOnClickListener {
                // Posts the text as typed, empty or not, before closing, so listeners get it while
                // this screen still exists.
                AppEventBus.getInstance().post(CallOutLabelSelectedEvent(edit.text.toString(), 4))
                val parent = parentFragment
                // A DialogFragment parent is dismissed; otherwise the hosting activity finishes,
                // and nothing happens if the fragment is already detached.
                if (parent is DialogFragment) parent.dismiss() else activity?.finish()
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(edit)
            addView(done)
        }
    }

    companion object {
        const val ARG_LABEL = "call_out_label"
    }
}
