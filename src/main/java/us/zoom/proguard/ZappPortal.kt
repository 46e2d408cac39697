/*
 * Builds GET requests against the portal domain read from ConfigStore and turns the answers into
 * contexts or verification results. Any status other than 200 yields null.
 */
package us.zoom.proguard

import common.ConfigStore
import common.HttpClient
import java.net.URLEncoder
import org.json.JSONObject
import us.zoom.zapp.protos.ZappProtos

/** Asks the portal (PORTALDOMAIN) for mini-app contexts and URL checks. Blocking: call off the main thread. */
object ZappPortal {

    private fun query(path: String, params: Map<String, String>): JSONObject? {
        // Values are URL-encoded as UTF-8 form data but keys are not, so appId "a b" becomes
        // appId=a+b.
        val q = params.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
        val response = HttpClient().get(ConfigStore.getInstance().getValue("PORTALDOMAIN") + path + "?" + q)
        return if (response.status == 200) JSONObject(response.body) else null
    }

    /** The app's context, or null for an app the portal does not know. */
    fun fetchContext(appId: String): ZappProtos.ZappContext? =
        query("/zapp/context", mapOf("appId" to appId))?.let { ZappProtos.ZappContext.parseFrom(it) }

    fun verifyUrl(appId: String, url: String): ZappVerifyUrlResult? {
        val json = query("/zapp/verify", mapOf("appId" to appId, "url" to url)) ?: return null
        val context = ZappProtos.ZappContext.parseFrom(json)
        // A missing verified field reads as false.
        return ZappVerifyUrlResult(appId, url, json.optBoolean("verified"), context.httpsHeadersMap)
    }
}
