/*
 * Keeps, per fragment, one ActivityResultLauncher and the latest SaverExternal in process-wide
 * maps, and clears both entries when that fragment is destroyed. support must run for a fragment
 * to get a launcher. createExternal or createExternalWithOrigin store the data to save, replacing
 * any earlier entry for that fragment. setResultUri later passes the chosen document Uri to that
 * stored SaverExternal.
 */
package us.zoom.hybrid

import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

object SaverFactory {

    /**
     * Shared by all fragments; getLaunchers returns this live map itself rather than a copy.
     */
    private val launchers: HashMap<Fragment, ActivityResultLauncher> = HashMap()

    private val externals: HashMap<Fragment, SaverExternal> = HashMap()

    fun getLaunchers(): HashMap<Fragment, ActivityResultLauncher> {
        return launchers
    }

    fun support(fragment: Fragment, config: ActivityResultLauncher.ContractsConfig) {

        launchers[fragment] = ActivityResultLauncher(fragment, config)

        // Drop everything kept for the fragment once it is destroyed
        fragment.lifecycle.run {
            addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> {
                            launchers.remove(fragment)
                            externals.remove(fragment)
                            removeObserver(this)
                        }
                        else -> {

                        }
                    }
                }
            })
        }
    }

    fun createExternal(fragment: Fragment, data: ByteArray): SaverExternal {
        // Passes a null fileName and leaves originMimeType at its default.
        return createExternalWithOrigin(fragment, data, null)
    }

    fun createExternalWithOrigin(fragment: Fragment, data: ByteArray, fileName: String?, originMimeType: String = ""): SaverExternal {
        val external = SaverExternal(fragment, SaverExternal.Info(data, fileName, originMimeType))
        externals[fragment] = external
        return external
    }

    /**
     * Does nothing when result is null, as when the picker is cancelled, or when no SaverExternal
     * was created for the fragment.
     */
    fun SaverFactory.setResultUri(fragment: Fragment, result: Uri?) {
        result?.let {
            externals[fragment]?.let {
                it.processCreateDocumentAction(result)
            }
        }
    }
}
