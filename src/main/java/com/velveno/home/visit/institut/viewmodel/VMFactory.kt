/*
 * Builds view models by reflection, so each requested class needs a public no-argument
 * constructor.
 */
package com.velveno.home.visit.institut.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VMFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.newInstance()
    }
}
