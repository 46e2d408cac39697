/*
 * Wraps a ZappAppComponent as a one-argument function that hands each verified URL result to its
 * onOpenVerifiedZappPage method.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.FunctionReferenceImpl
import us.zoom.proguard.ZappVerifyUrlResult

/**
 * The base-class arguments bind the component and one parameter, so the object also identifies
 * itself as a reference to that method.
 */
internal class VerifiedZappPageOpener(
    private val component: ZappAppComponent,
) : Function1<ZappVerifyUrlResult, Any?>,
    FunctionReferenceImpl(
        1,
        component,
        ZappAppComponent::class.java,
        "onOpenVerifiedZappPage",
        "onOpenVerifiedZappPage(Lus/zoom/zapp/data/ZappVerifyUrlResult;)V",
        0
    ) {

    override fun invoke(result: ZappVerifyUrlResult) {
        component.onOpenVerifiedZappPage(result)
    }
}
