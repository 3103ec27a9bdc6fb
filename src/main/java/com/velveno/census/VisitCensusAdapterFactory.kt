/*
 * Creates a VisitCensusAdapter that starts with an empty list.
 */
package com.velveno.census

import com.velveno.census.adapter.VisitCensusAdapter

val VisitCensusAdapterFactory: () -> VisitCensusAdapter = {
    VisitCensusAdapter(arrayListOf())
}
