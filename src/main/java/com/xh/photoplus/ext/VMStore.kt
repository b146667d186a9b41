/*
 * Provides a ViewModelStore that several lifecycle owners share and that lasts until the last of
 * them is destroyed. Each host passed to register gets its own lifecycle observer, and the store
 * is only created on the first getViewModelStore call. When the final bound host reaches
 * ON_DESTROY, the store's view models are cleared and the vMStores entry holding this instance is
 * removed.
 */
package com.xh.photoplus.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import java.util.ArrayList

class VMStore : ViewModelStoreOwner
{
    private val bindTargets = ArrayList<LifecycleOwner>()
    private var vmStore: ViewModelStore? = null

    fun register(host: LifecycleOwner)
    {
        // Registering the same host twice does nothing, so each host carries at most one observer.
        if (bindTargets.contains(host)) return
        bindTargets.add(host)
        host.lifecycle.addObserver(object : LifecycleEventObserver
        {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event)
            {
                if (event == Lifecycle.Event.ON_DESTROY)
                {
                    host.lifecycle.removeObserver(this)
                    bindTargets.remove(host)
                    // Once no host is bound any more, clear the store and drop it from the shared map
                    if (bindTargets.isEmpty())
                    {
                        vMStores.entries
                            .firstOrNull {
                                // The entry is found by its value being this instance, and the
                                // clearing below runs only when such an entry exists.
                                it.value == this@VMStore
                            }
                            ?.run {
                                vmStore?.clear()
                                vMStores.remove(key)
                            }
                    }
                }
            }
        })
    }

    override fun getViewModelStore(): ViewModelStore
    {
        if (vmStore == null)
            vmStore = ViewModelStore()
        return vmStore!!
    }
}
