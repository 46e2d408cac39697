package us.zoom.proguard

/** The label screen chose [label] of [labelType] (0 none, 1 mobile, 2 home, 3 office, 4 other). */
data class CallOutLabelSelectedEvent(val label: String, val labelType: Int)

/** The call-out label settings closed with [label] and [labelType]. */
data class CallOutLabelResultEvent(val label: String, val labelType: Int)
