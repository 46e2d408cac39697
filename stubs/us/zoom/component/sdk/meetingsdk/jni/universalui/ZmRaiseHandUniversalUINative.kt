// Stands in for the JNI wrapper over the meeting SDK's native raise-hand calls (no native library here).
package us.zoom.component.sdk.meetingsdk.jni.universalui

import us.zoom.proguard.RaiseHandNative

class ZmRaiseHandUniversalUINative : RaiseHandNative
