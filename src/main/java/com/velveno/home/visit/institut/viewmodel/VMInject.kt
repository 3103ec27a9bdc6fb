package com.velveno.home.visit.institut.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The shared stores, one per @VMScope name; a store leaves when its last owner is destroyed (VMStore). */
val vMStores = HashMap<String, VMStore>()

/**
 * Sets each field of [owner] marked @VMScope(scopeName) to the view model of that scope, so screens that name the
 * same scope share one instance while any of them lives.
 */
fun LifecycleOwner.injectViewModel(owner: LifecycleOwner = this) {
    var type: Class<*>? = owner.javaClass
    while (type != null) {
        for (field in type.declaredFields) {
            val scope = field.getAnnotation(VMScope::class.java) ?: continue
            val store = vMStores.getOrPut(scope.scopeName) { VMStore() }
            store.register(owner)
            @Suppress("UNCHECKED_CAST")
            val model = ViewModelProvider(store, VMFactory()).get(field.type as Class<ViewModel>)
            field.isAccessible = true
            field.set(owner, model)
        }
        type = type.superclass
    }
}
