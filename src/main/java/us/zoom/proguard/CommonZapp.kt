package us.zoom.proguard

import org.json.JSONObject
import us.zoom.zapp.protos.ZappProtos

/** Sends events to the running mini-app's page. */
class CommonZapp(private val manager: ZappManager) {

    fun triggerJsEventOnRunningContextChange(appId: String) {
        dispatch(appId, "onRunningContextChange", JSONObject().put("appId", appId))
    }

    fun triggerJsEventOnAuthResult(result: ZappProtos.ZappAuthorizeResult) {
        val detail = JSONObject().put("appId", result.appId).put("granted", result.granted).put("code", result.code)
        dispatch(result.appId, "onAuthorized", detail)
    }

    private fun dispatch(appId: String, event: String, detail: JSONObject) {
        manager.findApp(appId)?.evaluateJavascript(
            "window.dispatchEvent(new CustomEvent('$event', {detail: $detail}));", null
        )
    }
}
