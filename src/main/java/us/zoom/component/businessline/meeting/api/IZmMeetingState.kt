/*
 * Orders meeting lifecycle stages; nameOf turns an ordinal into its stage name, or an error text
 * when out of range.
 */
package us.zoom.component.businessline.meeting.api

enum class IZmMeetingState {
    Idle,
    Preparing,
    Prepared,
    Ready,
    Leaving,
    Leaved,
    ;

    companion object {
        fun nameOf(ordinal: Int): String {
            return entries.getOrElse(ordinal) {
                return "Error! Invalid Ordinal"
            }.name
        }
    }
}
