/*
 * Carries non-null disease, SKU and manufacturer ids and names, which CompetitorList.create
 * copies.
 */
package com.velveno.base.bean

data class ContendSku(
        var diseaseName:String,
        var diseaseId:Long,
        var skuId:Long,
        var sku:String,
        var mfrsId:Long,
        var mfrsName:String)
