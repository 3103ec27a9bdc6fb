package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.reflect.TypeToken

//定义泛型String
class StringTypeToken : TypeToken<String>() {}
