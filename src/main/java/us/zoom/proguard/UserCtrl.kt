/*
 * Supplies a UserListNative and a UserNative to whoever holds it.
 */
package us.zoom.proguard

interface UserCtrl {
    fun provideUserListNative(): UserListNative
    fun provideUserNative(): UserNative
}
