/*
 * Groups the picture-in-picture data source and action controller. Both are member-less
 * interfaces, each implemented by one meeting class.
 */
package us.zoom.proguard

interface PipAPI {
    val pipDataSource: PipDataSource
    val pipActionController: PipActionController
}

interface PipDataSource

interface PipActionController

/** Meeting picture-in-picture data source (its callers use the type only). */
class ConfPipDataSource : PipDataSource

/** Meeting picture-in-picture actions (its callers use the type only). */
class ConfPipActionController : PipActionController
