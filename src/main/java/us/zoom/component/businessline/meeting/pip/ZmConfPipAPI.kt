/*
 * Supplies PipAPI with a conference data source and action controller, each created on first
 * access and then reused.
 */
package us.zoom.component.businessline.meeting.pip

import us.zoom.proguard.ConfPipActionController
import us.zoom.proguard.ConfPipDataSource
import us.zoom.proguard.PipAPI
import us.zoom.proguard.PipActionController
import us.zoom.proguard.PipDataSource

class ZmConfPipAPI: PipAPI {

    companion object {
        private const val TAG = "ZmConfPipAPI"
    }

    /**
     * NONE mode skips locking, so first reads must come from one thread.
     */
    override val pipDataSource: PipDataSource by lazy(mode = LazyThreadSafetyMode.NONE) {
        ConfPipDataSource()
    }

    override val pipActionController: PipActionController by lazy(mode = LazyThreadSafetyMode.NONE) {
        ConfPipActionController()
    }

}
