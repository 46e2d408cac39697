/*
 * Checks that ZmSpeakerDIContainer and ZmDriverDIContainer build each dependency once and return
 * it on every read. It also checks that the speaker page controller uses its container's event bus
 * and that both containers take their context from the Robolectric application.
 */
package us.zoom.component.features

import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import us.zoom.component.features.driver.di.ZmDriverDIContainer
import us.zoom.component.features.speaker.di.ZmSpeakerDIContainer

@RunWith(RobolectricTestRunner::class)
class ZmSpeakerDIContainerTest {

    @Test
    fun containersBuildEachDependencyOnceAndShareTheBus() {
        val speaker = ZmSpeakerDIContainer()
        // Read once and kept, so the same-instance and bus checks refer to one object.
        val ctrl = speaker.speakerPageCtrl
        assertSame(ctrl, speaker.speakerPageCtrl)
        assertSame(speaker.eventBus, ctrl.eventBus)
        assertSame(RuntimeEnvironment.getApplication(), ctrl.getContext())
        val driver = ZmDriverDIContainer()
        assertSame(driver.mainScope, driver.mainScope)
        assertSame(RuntimeEnvironment.getApplication(), driver.context)
    }
}
