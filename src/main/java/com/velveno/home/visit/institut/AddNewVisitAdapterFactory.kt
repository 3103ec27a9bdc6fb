/*
 * Returns a new AddVisitAdapter each time this factory object is invoked.
 */
package com.velveno.home.visit.institut

import com.velveno.home.visit.institut.adapter.AddVisitAdapter

internal object AddNewVisitAdapterFactory : () -> AddVisitAdapter {

    override fun invoke(): AddVisitAdapter = AddVisitAdapter()
}
