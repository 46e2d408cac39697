/*
 * Key type for the UI command observer map in BaseRenderDelegate.
 */
package com.belrozo.videobox.conference.model.message

/** Conference UI commands a render delegate can observe. */
enum class ZmConfUICmdType {
    SHARE_SOURCE_CHANGED
}
