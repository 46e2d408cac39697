package us.zoom.zapp.fragment

class UIViewModelCollector(private val component: ZappAppComponent) {

    // Never completes normally: the page state flow is collected until the scope is cancelled.
    suspend fun collect() {
        // A null view model or a null flow makes this return at once without collecting.
        component.getUiViewModel()?.let { viewModel ->
            viewModel.getPageStateFlow()?.let { stateFlow ->
                stateFlow.collect(ZappAppComponent.PageStateObserver(component))
            }
        }
    }
}
