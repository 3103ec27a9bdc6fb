package com.velveno.contract.bean

/**
 * filledMfrsData sets sortLetters to one letter A-Z or "#".
 * Only sortLetters is non-null; mfrsId and mfrsName may both be null.
 */
data class SelectMfrsData(
    var mfrsId: Int?,
    var mfrsName: String?,
    var sortLetters: String
)
