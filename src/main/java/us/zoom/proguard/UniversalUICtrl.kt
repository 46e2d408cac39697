/*
 * Supplies a RaiseHandNative and an LttNative to whoever holds it.
 */
package us.zoom.proguard

interface UniversalUICtrl {
    fun provideRaiseHandNative(): RaiseHandNative
    fun provideLttNative(): LttNative
}
