package us.zoom.proguard

/** One image or video the media store lists for the photo picker. */
class PhotoItem(
    val id: Int,
    val bucketId: String,
    val path: String,
    val size: Long,
    val date: Long,
    val mimeType: String,
    val duration: Long
)
