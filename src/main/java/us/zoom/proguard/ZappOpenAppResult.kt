package us.zoom.proguard

/** A page's request, through the JS bridge, to open the app [appId]. */
data class ZappOpenAppResult(val appId: String)
