package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.reflect.TypeToken

// 拜访人列表请求转换类
class PeopleListTypeToken :TypeToken<String>()
