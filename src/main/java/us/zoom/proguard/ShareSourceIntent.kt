/*
 * Defines the messages a share-source view model receives: status changes of a share source,
 * control requests and refresh requests. It also defines the reasons that
 * ShareSourceRepository.applyReason acts on. Each group is a sealed class, so a when over it can
 * be exhaustive. The objects carry nothing, and the data classes carry the source or flag they
 * report and compare by value.
 */
package us.zoom.proguard

/** Base of everything the share-source view model accepts in sendIntent. */
interface ShareSourceIntent

sealed class ShareSourceStatusIntent : ShareSourceIntent {
    object ShareSourceStartedIntent : ShareSourceStatusIntent()
    object ShareSourceStoppedIntent : ShareSourceStatusIntent()
    object ShareSourceChangedIntent : ShareSourceStatusIntent()
    data class RecommendedShareSourceIntent(val info: ShareSourceInfo?) : ShareSourceStatusIntent()
    data class ShareSourceSelectedIntent(val selected: Boolean) : ShareSourceStatusIntent()
    data class ShareSourceActivatedIntent(val activated: Boolean) : ShareSourceStatusIntent()
    data class ShareSourceEnabledIntent(val enabled: Boolean) : ShareSourceStatusIntent()
}

sealed class ShareSourceControlIntent : ShareSourceIntent {
    object ControlStopIntent : ShareSourceControlIntent()
    object ControlIdleIntent : ShareSourceControlIntent()
    data class ControlShareIntent(val info: ShareSourceInfo) : ShareSourceControlIntent()
}

sealed class RefreshIntent : ShareSourceIntent {
    object RefreshSameIntent : RefreshIntent()
    object RefreshKeepIntent : RefreshIntent()
    data class RefreshNewInfoIntent(val info: ShareSourceInfo?) : RefreshIntent()
    object RefreshClearIntent : RefreshIntent()
}

/**
 * ShareSourceRepository.applyReason treats the started, selected, activated and enabled reasons as
 * starting. It treats every other reason except ControlStartedReason as stopping.
 * ControlStartedReason only clears the pending source.
 */
enum class ShareSourceReason {
    ShareStartedReason,
    ShareStoppedReason,
    ShareSelectedReason,
    ShareDeselectedReason,
    ShareActivatedReason,
    ShareDeactivatedReason,
    ShareEnabledReason,
    ShareDisabledReason,
    ControlStartedReason
}
