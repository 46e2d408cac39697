/*
 * A member-less interface that serves only as a type.
 */
package us.zoom.proguard

interface RaiseHandNative
