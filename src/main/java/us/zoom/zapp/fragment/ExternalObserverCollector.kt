package us.zoom.zapp.fragment

// The flow never completes, so collecting suspends until the scope is cancelled.
internal suspend fun ZappLauncherComponent.collectExternalEvents() {
    // Without an external view model this returns at once and collects nothing.
    var flow = externalViewModel()?.eventFlow ?: return
    flow.collect(DetailPageCollector(this))
}
