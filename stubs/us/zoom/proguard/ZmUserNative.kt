// Stands in for the JNI wrapper over the meeting SDK's native user calls (no native library here).
package us.zoom.proguard

class ZmUserNative : UserNative
