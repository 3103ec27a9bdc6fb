/*
 * Fetches dictionary and education-type lists with GET requests that send the stored token as the
 * Authorization header, blocking the calling thread in runBlocking until each response arrives;
 * any exception goes to Utils.showError and an empty list is returned.
 */
package com.velveno.home.net

import com.drake.net.Get
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.bean.visit.ResultDictType
import com.velveno.base.bean.visit.ResultTypeList
import com.velveno.base.bean.visit.ResultTypeListData
import com.velveno.base.utils.SpUtils
import com.velveno.base.utils.Utils
import kotlinx.coroutines.runBlocking

object UtilsNet {
    /**
     * Token delegated to SpUtils under key "token", defaulting to an empty string.
     */
    var variable by SpUtils("token", "")


    fun getTypeList(typePath: String):List<ResultDictData>{
        try {
            return runBlocking {
                val resultList:ResultDictType = Get<ResultDictType>("/tgsAPI/dict/data/type/$typePath"){
                    addHeader("Authorization", variable)
                }.await()
                resultList.data
            }
        }catch (e:Exception){
            Utils.showError(e)
            // Callers cannot tell a failed request from a genuinely empty result.
            return arrayListOf()
        }
    }

    fun getTypeListByLine(typePath: String,isOnline:String):List<ResultTypeListData>{
        try {
            return runBlocking {
                // With typePath "a" and isOnline "1" the query becomes ?type=a&isOnline=1.
                val resultList:ResultTypeList = Get<ResultTypeList>("/tgsAPI/education/selectOnlineType?type=${typePath}&isOnline=${isOnline}"){
                    addHeader("Authorization", variable)
                }.await()
                resultList.data
            }
        }catch (e:Exception){
            Utils.showError(e)
            return arrayListOf()
        }
    }



}
