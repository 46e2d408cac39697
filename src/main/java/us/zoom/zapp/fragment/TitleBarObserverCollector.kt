package us.zoom.zapp.fragment

// The flow never completes, so collecting suspends until the scope is cancelled.
internal suspend fun ZappLauncherComponent.collectTitleBarEvents() {
    // Without a title bar view model this returns at once and collects nothing.
    var flow = titleBarViewModel()?.actionFlow ?: return
    flow.collect(TitleBarActionCollector(this))
}
