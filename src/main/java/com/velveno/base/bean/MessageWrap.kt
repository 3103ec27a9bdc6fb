package com.velveno.base.bean

import com.amap.api.services.core.PoiItem
import com.velveno.date.vo.PicArr

/**
 * getInstance is a member, so making a copy needs an existing instance; picArr and poiItem always
 * start null.
 */
class MessageWrap(
    var type: Int,
    var id: Long,
    var message: String,
    var goPage: Int
) {

    /**
     * 返回图片信息
     */
    var picArr: PicArr? = null

    /**
     * 返回位置信息
     */
    var poiItem : PoiItem ? = null

    /**
     * 每次都创建新实例
     * @param type 消息类型
     * @param id 消息id
     * @param message 要返回的消息内容
     */
    fun getInstance(type: Int, id: Long, message: String,goPage: Int):MessageWrap =
        MessageWrap(type, id, message,goPage)

}
