/*
 * Contract for chat deep-link callbacks; empty default bodies let implementers override only the
 * methods they need.
 */
package us.zoom.zmsg.ptapp

interface IChatDeepLinkUIHandler {
    fun GetLocaleDisplayString(localeType: Int, inputString: String, outputString: String) {
    }

    fun OnActionReceived(funcName: String, payLoad: String) {
    }

    fun OnEventReceived(eventName: String, payLoad: String) {
    }
}
