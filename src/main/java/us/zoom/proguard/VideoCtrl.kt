/*
 * A marker type with no members; ZmVideoCtrl implements it.
 */
package us.zoom.proguard

interface VideoCtrl
