/*
 * Singleton function object whose invoke builds a new ContractData2Adapter on every call.
 */
package com.velveno.contract.fragment

import com.velveno.contract.adapter.ContractData2Adapter

object ContractData2AdapterFactory : () -> ContractData2Adapter {
    override fun invoke(): ContractData2Adapter {
        return ContractData2Adapter()
    }
}
