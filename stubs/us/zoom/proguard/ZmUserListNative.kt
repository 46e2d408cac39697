// Stands in for the JNI wrapper over the meeting SDK's native user-list calls (no native library here).
package us.zoom.proguard

class ZmUserListNative : UserListNative
