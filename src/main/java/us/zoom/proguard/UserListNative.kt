/*
 * A marker type with no members; UserCtrl hands instances out.
 */
package us.zoom.proguard

interface UserListNative
