package com.velveno.date

import com.velveno.base.bean.MeProduceSkuBean

/**
 * A row of MeSkuList: the SKU the user is responsible for, the same shape as MeProduceSkuBean.
 */
typealias MeSkuListData = MeProduceSkuBean
