/*
 * One selectable entry; filledCdcData overwrites its non-null sortLetters.
 */
package com.velveno.contract.bean

data class SelectCdcData(
    var cdcId: Int?,
    var cdcName: String?,
    var sortLetters: String
)
