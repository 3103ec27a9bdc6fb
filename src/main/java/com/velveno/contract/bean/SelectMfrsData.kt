package com.velveno.contract.bean

/**
 * filledMfrsData sets sortLetters to one letter A-Z or "#".
 */
data class SelectMfrsData(
    var mfrsName: String?,
    var sortLetters: String
)
