/*
 * A settings screen for choosing a call-out label type, coded 0 to 4 (none, mobile, home, office,
 * other), plus a label target when the type is 4. The starting type and label arrive as arguments
 * and are read in onViewCreated. From there, selections flow through the view model, and its
 * label-type live data drives the checked radio button, the labelType field and the target
 * category's visibility. A CallOutLabelSelectedEvent from the target picker replaces the label and
 * type. When the fragment is destroyed, it unregisters and posts a CallOutLabelResultEvent
 * carrying the final label and type.
 */
package com.belrozo.videobox.fragment.tablet.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.viewmodel.phone.PhoneSelectLabelCallOutViewModel
import org.greenrobot.eventbus.Subscribe
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.proguard.AppEventBus
import us.zoom.proguard.CallOutLabelResultEvent
import us.zoom.proguard.CallOutLabelSelectedEvent
import us.zoom.proguard.ContainerFragment
import us.zoom.proguard.StringUtils
import us.zoom.uicommon.widget.view.ZMSettingsCategory
import us.zoom.videomeetings.R

class PhoneSettingCallOutSelectLabelFragment : BaseSettingFragment() {

  companion object {
    const val RESULT_LABEL_TYPE_KEY = "result_call_out_label_type"

    const val RESULT_LABEL_KEY = "result_call_out_label"

    private const val TAG = "PhoneSettingCallOutSelectLabelFragment"

    @JvmStatic
    fun show(fragment: Fragment?, labelType: Int, label: String) {
      if (fragment is ContainerFragment) {
        val selectLabelFragment = PhoneSettingCallOutSelectLabelFragment()
        val args = Bundle()
        args.putInt(RESULT_LABEL_TYPE_KEY, labelType)
        args.putString(RESULT_LABEL_KEY, label)
        selectLabelFragment.arguments = args
        fragment.addFragment(selectLabelFragment)
      } else {
        showInManager(fragment?.childFragmentManager, labelType, label)
      }
    }

    @JvmStatic
    fun showInManager(fragmentManager: FragmentManager?, labelType: Int, label: String) {
      val args = Bundle()
      args.putInt(RESULT_LABEL_TYPE_KEY, labelType)
      args.putString(RESULT_LABEL_KEY, label)
      ContainerFragment.show(fragmentManager,
          PhoneSettingCallOutSelectLabelFragment::class.java.name, args)
    }

    @JvmStatic
    fun showInActivity(fragment: Fragment?, labelType: Int, label: String) {
      val args = Bundle()
      args.putInt(RESULT_LABEL_TYPE_KEY, labelType)
      args.putString(RESULT_LABEL_KEY, label)
      SimpleActivity.show(
        fragment,
        PhoneSettingCallOutSelectLabelFragment::class.java.name,
        args,
        0,
        2
      )
    }
  }

  /**
   * Holds the current type code; it is set only from the arguments and the label-type observer,
   * and it is sent back in onDestroy.
   */
  private var labelType: Int = 0

  private var radioGroup: RadioGroup? = null

  private var noneRadio: RadioButton? = null

  private var mobileRadio: RadioButton? = null

  private var homeRadio: RadioButton? = null

  private var officeRadio: RadioButton? = null

  private var otherRadio: RadioButton? = null

  /**
   * Holds the target label; it changes only from the arguments and from CallOutLabelSelectedEvent.
   */
  private var label: String = ""

  private var targetCategory: ZMSettingsCategory? = null

  private var noSetTipOption: View? = null

  private var stateText: TextView? = null

  private val viewModel by viewModels<PhoneSelectLabelCallOutViewModel>()

  /**
   * Receives events only between the register call in onViewCreated and the unregister call in
   * onDestroy.
   */
  @Subscribe
  public fun onLabelEvent(event: CallOutLabelSelectedEvent) {
    handleLabelEvent(event)
  }

  override fun updateTitleText() {
    val tv = getTitleTextView()
    tv?.setText(context?.getString(R.string.zm_pbx_call_out_label_text_title_553196))
  }

  // The label target category is only shown for the "other" label type (4).
  private fun applyCategoryVisibility(labelType: Int?) {
    // Codes 0 to 3 hide the category. Code 4 shows it and refreshes the state text from the label
    // field. A null code or any other number falls through both checks and leaves the visibility
    // as it was.
    if ((labelType == null || labelType != 0) && (labelType == null || labelType != 2) &&
        (labelType == null || labelType != 1) && (labelType == null || labelType != 3)) {
      if (labelType != null && labelType == 4) {
        targetCategory?.visibility = View.VISIBLE
        viewModel.updateLabelState(label)
      }
    } else {
      targetCategory?.visibility = View.GONE
    }
  }

  private fun handleLabelEvent(event: CallOutLabelSelectedEvent) {
    // The field is assigned before the view model calls, so a category refresh for type 4 reads
    // the new label.
    label = event.label
    viewModel.selectLabelType(event.labelType)
    viewModel.updateLabelState(event.label)
  }

  override fun onClick(view: View?) {
    super.onClick(view)
    when (view?.id) {
      // Clicks only forward the code; the radio check and labelType are updated later in the
      // observer.
      R.id.radioCallOutNone -> viewModel.selectLabelType(0)
      R.id.radioCallOutMobile -> viewModel.selectLabelType(1)
      R.id.radioCallOutHome -> viewModel.selectLabelType(2)
      R.id.radioCallOutOffice -> viewModel.selectLabelType(3)
      R.id.radioCallOutOther -> viewModel.selectLabelType(4)
      R.id.optionCallOutLabelTargetNoSetTip -> {
        // Tablets open the target picker in the parent manager, while other devices get a separate
        // activity; both start from the current label.
        if (ZmDeviceUtils.isTabletNew(context)) {
          CallOutLabelNavigator.showInManager(parentFragmentManager, label)
        } else {
          CallOutLabelNavigator.showInActivity(this, label)
        }
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(
      R.layout.zm_fragment_pbx_setting_callout_select_label,
      container,
      false
    )
  }

  override fun onDestroy() {
    super.onDestroy()
    AppEventBus.getInstance().unregister(this)
    // Whatever labelType and label hold at this point are reported, including after back
    // navigation.
    AppEventBus.getInstance().post(CallOutLabelResultEvent(label, labelType))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    radioGroup = view.findViewById(R.id.radioGroupCallOutType)
    noneRadio = view.findViewById(R.id.radioCallOutNone)
    mobileRadio = view.findViewById(R.id.radioCallOutMobile)
    homeRadio = view.findViewById(R.id.radioCallOutHome)
    officeRadio = view.findViewById(R.id.radioCallOutOffice)
    otherRadio = view.findViewById(R.id.radioCallOutOther)
    targetCategory = view.findViewById(R.id.catCallOutLabelTarget)
    noSetTipOption = view.findViewById(R.id.optionCallOutLabelTargetNoSetTip)
    stateText = view.findViewById(R.id.txtLabelState)
    // getInt returns 0 for a missing key, and the elvis operator covers a missing bundle.
    labelType = arguments?.getInt(RESULT_LABEL_TYPE_KEY) ?: 0
    // A missing label argument becomes an empty label.
    label = arguments?.getString(RESULT_LABEL_KEY) ?: ""
    AppEventBus.getInstance().register(this)
    // Observers are attached before syncInitialState, so the initial selectLabelType reaches them.
    observeViewModel()
    bindClickListeners()
    lifecycle.addObserver(viewModel)
    syncInitialState()
  }

  private fun bindClickListeners() {
    noneRadio?.setOnClickListener(this)
    mobileRadio?.setOnClickListener(this)
    homeRadio?.setOnClickListener(this)
    officeRadio?.setOnClickListener(this)
    otherRadio?.setOnClickListener(this)
    noSetTipOption?.setOnClickListener(this)
  }

  private fun observeViewModel() {
    val labelTypeLive = viewModel.getLabelTypeLiveData()
    labelTypeLive.observe(this) { result ->
      val labelType = result.peekContent()
      // Code 3, for example, checks the office radio, stores 3 and hides the category; a null code
      // or one outside 1 to 4 checks the none radio.
      radioGroup?.check(
        when (labelType) {
          1 -> R.id.radioCallOutMobile
          2 -> R.id.radioCallOutHome
          3 -> R.id.radioCallOutOffice
          4 -> R.id.radioCallOutOther
          else -> R.id.radioCallOutNone
        }
      )
      // A null code is stored as 0, but applyCategoryVisibility still receives null and leaves the
      // visibility untouched.
      this.labelType = labelType ?: 0
      applyCategoryVisibility(labelType)
    }
    viewModel.getLabelStateLiveData().observe(this) { result ->
      val text = result.peekContent()
      // Empty or null text keeps the previous state text.
      if (!StringUtils.isEmptyOrNull(text)) {
        stateText?.text = text
      }
    }
  }

  private fun syncInitialState() {
    // Routes the argument type through the view model so the radio group matches it, and applies
    // the visibility right away.
    viewModel.selectLabelType(labelType)
    applyCategoryVisibility(labelType)
  }
}
