/*
 * Carries an integer type; post() publishes this same instance on the default EventBus.
 */
package com.velveno.base.bean.post

import org.greenrobot.eventbus.EventBus

data class PostVisitMsg (val type: Int){
    fun post() {
        EventBus.getDefault().post(this);
    }
}
