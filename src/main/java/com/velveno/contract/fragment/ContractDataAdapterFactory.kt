/*
 * Singleton function object returning a fresh ContractDataAdapter each time it is invoked.
 */
package com.velveno.contract.fragment

import com.velveno.contract.adapter.ContractDataAdapter

object ContractDataAdapterFactory : () -> ContractDataAdapter {
    override fun invoke(): ContractDataAdapter {
        return ContractDataAdapter()
    }
}
