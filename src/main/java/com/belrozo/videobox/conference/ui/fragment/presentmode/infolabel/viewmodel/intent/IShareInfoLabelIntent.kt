package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.intent

/** Base of the intents the share info label view model accepts. */
interface IShareInfoLabelIntent
