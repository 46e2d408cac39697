/*
 * Extends the Material checkbox with a styled background and text. Two helper objects read the
 * same attributes and default style when the view is built, then receive later background and
 * text-appearance changes. Below API level 30 it also rewrites the accessibility node so the
 * checked state is read out as part of the label instead of through the checkable flag.
 */
package us.zoom.prism.checkbox

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.R as MaterialR
import us.zoom.prism.R
import us.zoom.proguard.CheckBoxBackgroundHelper
import us.zoom.proguard.CheckBoxTextHelper

/**
 * The default style attribute is the library's own checkbox style, so the one- and two-argument
 * constructors still get the themed look.
 */
class ZMPrismCheckBox @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = R.attr.ZMPrismCheckBoxStyle
): MaterialCheckBox(context, attributeSet, defStyle){

    /**
     * Property initializers run in declaration order before the init block, so both helpers exist
     * by the time their attributes are loaded.
     */
    private val backgroundHelper = CheckBoxBackgroundHelper(this)

    private val textHelper = CheckBoxTextHelper(this)

    init {
        backgroundHelper.loadAttributes(attributeSet, defStyle)
        textHelper.loadAttributes(attributeSet, defStyle)
    }

    @SuppressLint("PrivateResource")
    private fun getButtonStateDescription(): String{
        // Any value other than 0 or 1 falls back to the indeterminate description.
        return when(this.checkedState) {
            STATE_UNCHECKED -> resources.getString(MaterialR.string.mtrl_checkbox_state_description_unchecked)
            STATE_CHECKED -> resources.getString(MaterialR.string.mtrl_checkbox_state_description_checked)
            else ->  resources.getString(MaterialR.string.mtrl_checkbox_state_description_indeterminate)
        }
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        if(info != null) {
            // Before API 30 the node has no separate state description. So checkable is turned off
            // to stop the platform announcing the state, and the state text is folded into the
            // label. For example, the text "Mute" becomes "Mute, " followed by the state string,
            // while empty text leaves only the state string.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                info.isCheckable = false
                val buttonStateDescription = getButtonStateDescription()
                var customLabel = buttonStateDescription
                if (!this.getText().isNullOrEmpty()) {
                    customLabel = this.getText().toString() + ", " + buttonStateDescription
                }
                info.text = customLabel
            }
        }
    }

    /**
     * Routed only to the helper; the inherited implementation is not called here.
     */
    override fun setBackgroundResource(resId: Int) {
        backgroundHelper.setBackgroundResource(resId)
    }

    override fun setTextAppearance(resId: Int) {
        // The inherited appearance is applied first, then the helper handles the same resource.
        super.setTextAppearance(resId)
        textHelper.setTextAppearance(resId)
    }

    companion object {
        const val STATE_UNCHECKED = 0
        const val STATE_CHECKED = 1
        const val STATE_INDETERMINATE = 2
    }
}
