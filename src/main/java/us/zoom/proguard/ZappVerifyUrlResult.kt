package us.zoom.proguard

/** The portal's answer whether [url] may open inside the app [appId], with the headers to send. */
class ZappVerifyUrlResult(
    val appId: String,
    val url: String,
    val verified: Boolean,
    val httpsHeadersMap: Map<String, String>
)
