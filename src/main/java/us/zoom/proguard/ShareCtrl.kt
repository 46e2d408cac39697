/*
 * Declares a marker interface with no members, so implementers owe nothing.
 */
package us.zoom.proguard

interface ShareCtrl
