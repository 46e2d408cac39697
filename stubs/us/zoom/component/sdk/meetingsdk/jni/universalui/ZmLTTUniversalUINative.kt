// Stands in for the JNI wrapper over the meeting SDK's native live-transcription calls (no native library here).
package us.zoom.component.sdk.meetingsdk.jni.universalui

import us.zoom.proguard.LttNative

class ZmLTTUniversalUINative : LttNative
