/*
 * Creates a new VisitManageAdapter with its default constructor on each call.
 */
package com.velveno.census

import com.velveno.census.adapter.VisitManageAdapter

val VisitManageAdapterFactory: () -> VisitManageAdapter = {
    VisitManageAdapter()
}
