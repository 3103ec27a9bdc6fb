/*
 * Wraps a list of sign-in records inside the generic Pages type.
 */
package com.velveno.base.bean

import java.util.ArrayList

data class VisitSignStatisticalBean(
    var visitList: Pages<ArrayList<VisitSignStatistical>>
)
