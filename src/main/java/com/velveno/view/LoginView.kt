/*
 * Login view contract receiving an Entity wrapping ResultLogin.
 */
package com.velveno.view

import com.velveno.base.bean.Entity
import com.velveno.base.view.BaseView
import com.velveno.date.ResultLogin

interface LoginView:BaseView<Entity<ResultLogin>> {
}
