/*
 * Key type for the conference observer map in BaseRenderDelegate.
 */
package com.belrozo.videobox.conference.viewmodel.livedata

/** Conference-wide live values a render delegate can observe. */
enum class ZmConfLiveDataType {
    ON_TOOLBAR_VISIBILITY
}
