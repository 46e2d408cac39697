/*
 * A mutable bucket whose items grow only through addPhoto; duplicates are kept.
 */
package us.zoom.proguard

/** A folder of the photo picker: the items of one media-store bucket, in the order they were added. */
class PhotoBucket() {
    var bucketId: String? = null
    var bucketName: String? = null
    private val items = ArrayList<PhotoItem>()

    constructor(name: String) : this() {
        bucketName = name
    }

    /**
     * Returns the backing list itself, not a copy, so a reference taken earlier sees later
     * additions.
     */
    val photos: List<PhotoItem>
        get() = items

    val photoCount: Int
        get() = items.size

    fun addPhoto(photo: PhotoItem) {
        items.add(photo)
    }
}
