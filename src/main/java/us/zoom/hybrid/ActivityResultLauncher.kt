/*
 * Wraps a fragment's activity-result contracts. On ON_CREATE it registers one CreateDocument
 * launcher per configured MIME type, plus a RequestPermission launcher if a permission callback is
 * configured. On ON_DESTROY it unregisters them and removes its own lifecycle observer. Callers
 * use dispatchResult, which picks a launcher by Type (and, for documents, by MIME-type key) and
 * launches it with a String input, while results come back through the callbacks in
 * ContractsConfig. dispatchResult must only be called after ON_CREATE, because no launcher exists
 * before then.
 */
package us.zoom.hybrid

import android.net.Uri

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ActivityResultLauncher constructor(
    private val fragment: Fragment,
    val config: ContractsConfig
) {

    /**
     * Keyed by MIME type and rebuilt in registerDocument on each ON_CREATE, so reading it earlier
     * throws.
     */
    lateinit var documents: HashMap<String, androidx.activity.result.ActivityResultLauncher<String>>
    /**
     * Assigned only when config.permission is non-null, which is why readers check isInitialized
     * first.
     */
    lateinit var permission: androidx.activity.result.ActivityResultLauncher<String>

    init {
        // Contracts are registered when the fragment is created and released when it is destroyed
        val lifecycle = fragment.lifecycle
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        registerAll()

                        if (config.permission != null) {
                            permission =
                                fragment.registerForActivityResult(
                                    ActivityResultContracts.RequestPermission()
                                ) {
                                    config.permission.invoke(it)
                                }
                        }

                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        unregisterAll()
                        lifecycle.removeObserver(this)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    enum class Type {
        DOCUMENT,
        PERMISSION
    }

    fun <T> dispatchResult(type: Type, value: T, key: String? = null) {
        when (type) {
            Type.PERMISSION -> {
                // The value is the permission name to request; non-String values and a missing
                // permission callback are silently ignored.
                if (value != null && value is String && ::permission.isInitialized) {
                    permission.launch(value)
                }
            }
            Type.DOCUMENT -> {
                // Example: key "application/pdf" with value "report.pdf" opens the picker
                // registered for that MIME type, suggesting that file name; an unknown key does
                // nothing.
                if (key != null && value != null && value is String) {
                    val handle = documents[key]
                    handle?.launch(value)
                }
            }
        }
    }

    private fun registerAll() {
        registerDocument()
    }

    private fun registerDocument() {
        documents = HashMap();
        val configDocument = config.document;
        configDocument?.let {
            for (mimeType: String in it.mimeTypes) {
                documents.put(
                    mimeType, fragment.registerForActivityResult(
                        ActivityResultContracts.CreateDocument(mimeType),
                        object : ActivityResultCallback<Uri?> {
                            override fun onActivityResult(result: Uri?) {
                                // The !! holds because this callback is only registered inside
                                // config.document?.let.
                                config.document!!.result.invoke(result)
                            }
                        })
                )
            }
        }
    }

    private fun unregisterAll() {
        documents.forEach {
           it.value.unregister()
        }
        if (::permission.isInitialized) {
            permission.unregister()
        }
    }

    data class DocumentLauncher constructor(
        private val mimeType: String,
        val launcher: androidx.activity.result.ActivityResultLauncher<String>
    )

    data class ContractsConfig constructor(
        val document: DocumentConfig? = null,
        val permission: ((Boolean) -> Unit)? = null,
    )

    data class DocumentConfig constructor(
        val mimeTypes: ArrayList<String>,
        val result: (Uri?) -> Unit,
    )
}
