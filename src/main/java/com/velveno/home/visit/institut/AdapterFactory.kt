/*
 * Supplier that builds a new AddVisitAdapter on every invocation.
 */
package com.velveno.home.visit.institut

import com.velveno.home.visit.institut.adapter.AddVisitAdapter

object AdapterFactory : () -> AddVisitAdapter {
    override fun invoke() = AddVisitAdapter()
}
