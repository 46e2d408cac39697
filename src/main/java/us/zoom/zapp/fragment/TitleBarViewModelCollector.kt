package us.zoom.zapp.fragment

class TitleBarViewModelCollector(private val component: ZappAppComponent) {

    // Never completes normally: the title bar flow is collected until the scope is cancelled.
    suspend fun collect() {
        // If either the view model or its flow is null, this returns at once without collecting.
        component.getTitleBarViewModel()?.let { viewModel ->
            viewModel.actionFlow?.let { stateFlow ->
                stateFlow.collect(ZappAppComponent.TitleBarActionObserver(component))
            }
        }
    }
}
