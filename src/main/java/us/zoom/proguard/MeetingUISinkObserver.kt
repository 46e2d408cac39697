/*
 * Declares the observer of meeting UI sink events and a shorter alias for it. Every callback takes
 * confInstType and roomID first, then the event's own values. Observers are reached through
 * ISinkObservable.dispatchToObservers on the sink that ObservablesContainer returns.
 */
package us.zoom.proguard

/**
 * Receives the meeting UI events that the ZmMeetingUISinkOn* objects replay. Every method has an
 * empty body, so an observer overrides only the events it cares about.
 */
interface MeetingUISinkObserver {
    /**
     * An override must match the exact name and parameter list, so the capitalized names must be
     * kept as they stand.
     */
    fun OnChatMessageDeleted(confInstType: Int, roomID: Int, msgID: String, deleteBy: Int) {}
    fun OnCheckCMRPrivilege(
        confInstType: Int, roomID: Int, result: Int, hasCMREdit: Boolean, detailLink: String,
        isOverUsed: Boolean, latestOverusedDate: Long, gracePeriodDate: Long
    ) {}
    fun OnCheckIfMeBelongsToSession(
        confInstType: Int, roomID: Int, isBelongTo: Boolean, sessionID: String, isNewSession: Boolean
    ) {}
    /**
     * contentBytes is non-null here and in OnCommonNoticeDeleted, but nullable in the two
     * Indicator callbacks below.
     */
    fun OnCommonDiclaimerReceived(confInstType: Int, roomID: Int, contentBytes: ByteArray) {}
    fun OnCommonNoticeDeleted(confInstType: Int, roomID: Int, contentBytes: ByteArray) {}
    /**
     * Overloaded: this form and the cmd/ret form below are separate callbacks, so overriding one
     * does not receive the other.
     */
    fun OnConfStatusChanged(confInstType: Int, roomID: Int, eStatus: Int) {}
    fun OnConfStatusChanged(confInstType: Int, roomID: Int, cmd: Int, ret: Long) {}
    fun OnConfirmMultiVanityURLs(confInstType: Int, roomID: Int) {}
    fun OnConfirmUnreliableVanityURL(confInstType: Int, roomID: Int) {}
    fun OnConnectingMMR(confInstType: Int, roomID: Int) {}
    /**
     * The avatar and makeup download callbacks share the result, type and index parameters, and
     * the element and makeup forms add category.
     */
    fun OnCustom3DAvatarAllElementsInAvatarDownloaded(confInstType: Int, roomID: Int, result: Boolean, type: Int, index: Int) {}
    fun OnCustom3DAvatarAllElementsInDefaultComponentDownloaded(confInstType: Int, roomID: Int, result: Boolean) {}
    fun OnCustom3DAvatarDataUpdated(confInstType: Int, roomID: Int) {}
    fun OnCustom3DAvatarElementDataUpdated(confInstType: Int, roomID: Int) {}
    fun OnCustom3DAvatarElementDownloaded(
        confInstType: Int, roomID: Int, result: Boolean, type: Int, index: Int, category: Int
    ) {}
    fun OnCustom3DAvatarElementThumbDownloaded(confInstType: Int, roomID: Int, type: Int, index: Int, category: Int) {}
    fun OnDeviceStatusChanged(confInstType: Int, roomID: Int, cmd: Int, ret: Int) {}
    fun OnDownLoadTempVBStatus(confInstType: Int, roomID: Int, status: Int) {}
    /**
     * senderID and the other user ids in this interface are Long, while confInstType and roomID
     * stay Int.
     */
    fun OnEmojiReactionReceived(confInstType: Int, roomID: Int, senderID: Long, emojiContent: String) {}
    /**
     * Unlike OnEmojiReactionReceived, this carries no sender, only an array of emoji strings and
     * an IntArray of counts.
     */
    fun OnEmojiReactionReceivedInWebinar(confInstType: Int, roomID: Int, emojis: Array<String>, counts: IntArray) {}
    fun OnFaceMakeupDataDownloaded(
        confInstType: Int, roomID: Int, result: Boolean, type: Int, index: Int, category: Int
    ) {}
    fun OnGalleryPlusTransparencyChanged(confInstType: Int, roomID: Int, senderId: Long, transparency: Int) {}
    fun OnGalleryPlusWallpaperChanged(confInstType: Int, roomID: Int, senderId: Long, wallPaperId: String) {}
    fun OnGetPtUserZappStatus(confInstType: Int, roomID: Int, state: Int) {}
    fun OnHostBindTelNotification(
        confInstType: Int, roomID: Int, operatorUserID: Long, boundUserID: Long, isBound: Boolean
    ) {}
    fun OnIdpVerifyResult(confInstType: Int, roomID: Int, userID: Long, verifyError: Int) {}
    fun OnIndicatorAppStatusUpdated(confInstType: Int, roomID: Int, contentBytes: ByteArray?) {}
    fun OnIndicatorTabDeleted(confInstType: Int, roomID: Int, tabID: String) {}
    fun OnIndicatorTabReceived(confInstType: Int, roomID: Int, contentBytes: ByteArray?) {}
    fun OnJumpToExternalURL(confInstType: Int, roomID: Int, externalURL: String) {}
    fun OnLaunchConfParamReady(confInstType: Int, roomID: Int) {}
    fun OnLeaveCompanionModeReqReceived(confInstType: Int, roomID: Int, senderID: Long) {}
    fun OnLeaveCompanionModeRspReceived(confInstType: Int, roomID: Int, isAgree: Boolean, senderID: Long) {}
    fun OnLeavingSilentModeStatusChanged(confInstType: Int, roomID: Int, userID: Long, isLeavingSilentMode: Boolean) {}
    fun OnLocalRecordPermissionReqReceived(confInstType: Int, roomID: Int, requestID: String, senderID: Long) {}
    fun OnLoginSuccess(confInstType: Int, roomID: Int, type: Int) {}
    fun OnMsgAppInit(confInstType: Int, roomID: Int) {}
    fun OnMyRosterCompleted(confInstType: Int, roomID: Int) {}
    fun OnMyVideoDeviceRunStarted(confInstType: Int, roomID: Int, renderInfo: Long, eRunType: Int, deviceID: String) {}
    fun OnNeedPromptBiometricDisclaimer(confInstType: Int, roomID: Int) {}
    fun OnPTAskToLeave(confInstType: Int, roomID: Int, reason: Int) {}
}

/** The sink events from OnChatMessageDeleted to OnEmojiReactionReceivedInWebinar name the observer so. */
typealias MeetingUIObserver = MeetingUISinkObserver
