/*
 * Deprecated wrapper holding a list of community visit items.
 */
package com.velveno.base.bean

import java.util.ArrayList

@Deprecated("第一版本 可以删除了。")
data class TaskVisitingCommunity(
        var visitList: ArrayList<VisitingCommunityItem>
)
