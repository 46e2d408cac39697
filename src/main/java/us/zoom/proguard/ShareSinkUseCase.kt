package us.zoom.proguard

/** Sink side of the share source; it shares the one repository with ShareSourceUseCase. */
class ShareSinkUseCase(private val shareSourceRepository: ShareSourceRepository)
