/*
 * Declares no members, so implementing it adds no methods.
 */
package us.zoom.proguard

interface AudioCtrl
