/*
 * Uploads local files to Alibaba Cloud OSS using temporary STS credentials and object names
 * assigned by the server. Each upload first calls getAssumeRole for the endpoint, bucket, callback
 * URL and credentials, and builds a client with getOss. It then posts the file list to
 * getFileName, which answers with one PicBean per file, and pairs each PicBean with its local path
 * by file name. Files go either synchronously through upDataOss, which returns the parsed PicArr,
 * or asynchronously through upOss, which reports progress and results to an OSSCallback. Both HTTP
 * calls send the stored token in the Authorization header.
 */
package com.velveno.base.utils

import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.drake.net.Get
import com.drake.net.Post
import com.velveno.base.BaseApp
import com.velveno.base.bean.AssumeRoleBean
import com.velveno.base.bean.EntityAssumeRoleBean
import com.velveno.base.bean.EntityPic
import com.velveno.base.bean.PicBean
import com.velveno.base.bean.Pics
import com.velveno.date.vo.PicArr
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object PicUtils {
    /**
     * Token read and written through SpUtils under the key "token", defaulting to empty;
     * getAssumeRole and getFileName send it as the Authorization header, so it must be set before
     * any upload.
     */
    var variable: String by SpUtils("token","")
    /**
     * 单个文件上传
     */
    suspend fun singleUpLoadPicture(path:String,type:Int):PicArr{
        // Wraps the path in a one-element list and takes the first result, so a reply with no
        // names makes the index throw; async plus await inside coroutineScope only suspends until
        // the upload ends and rethrows its failure.
        return coroutineScope {
            async {
                multipleUpLoadPicture(arrayListOf(path),type)[0]
            }
        }.await()
    }
    /**
     * 多个文件上传
     */
    suspend fun multipleUpLoadPicture(paths:List<String>,type: Int):ArrayList<PicArr>{
        return coroutineScope {
            async {
                val picList:ArrayList<PicArr> = ArrayList()
                    // The credentials are fetched once and shared by every file in this batch.
                    val assumeRoleBean = getAssumeRole()?:throw Exception("oss获取参数失败")
                    //获取oss对象
                    val oss = getOss(assumeRoleBean)

                    //必要的身份参数
                    val body2PicFileNameList = ArrayList<Pics>()
                    // Builds the request list in path order; each Pics carries the type, the bare
                    // file name and the full path, e.g. "/sdcard/a.jpg" gives the name "a.jpg".
                    for(picPath in paths){
                        val file = File(picPath)
                        body2PicFileNameList.add(Pics(type,file.name,picPath))
                    }
                    val map = GsonUtils.toJson(body2PicFileNameList)

                    //返回应该使用的文件名
                    val picFileNameList = getFileName(map)
                     // Files are uploaded one after another, each upDataOss finishing before the
                     // next starts, so picList follows the order of the server's reply rather than
                     // the order of paths.
                     picFileNameList.forEach { picBean->
                    //找到这个picBean对应的本地文件
                    var localFile:String = ""
                        // The server's oldNameSuffix is matched against the bare file name; break
                        // keeps the first hit, so two paths ending in the same name both resolve
                        // to the earlier path, and no hit leaves localFile as an empty string.
                        for (pics in body2PicFileNameList) {
                            if(pics.oldName == picBean.oldNameSuffix){
                                localFile = pics.localFile!!
                                break
                            }
                        }
                    // The escaped dollar keeps the literal text ${size} instead of a Kotlin
                    // template, and it goes out inside the callback body JSON.
                    picBean.fileSize = "\${size}"
                   picList.add(upDataOss(oss, assumeRoleBean, picBean,localFile))
                }
                picList
            }
        }.await()
    }

    //获取oss对象的具体数据
    private fun getOss(assumeRoleBean: AssumeRoleBean):OSSClient{
        // Each upload entry point fetches fresh credentials and builds its own client from these
        // fields; expiration is passed through unchanged.
        val endpoint = assumeRoleBean.endpoint
        val accessKeyId = assumeRoleBean.assumeRole.accessKeyId
        val accessKeySecret = assumeRoleBean.assumeRole.accessKeySecret
        val expiration = assumeRoleBean.assumeRole.expiration
        val securityToken = assumeRoleBean.assumeRole.securityToken

        val ossFederationToken =
            OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration)
        //获取凭证
        val credentialProvider: OSSCredentialProvider =
            OSSStsTokenCredentialProvider(ossFederationToken)
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时15秒
        conf.socketTimeout = 15 * 1000 // socket超时15秒
        conf.maxConcurrentRequest = 5 // 最大并发请求数5个
        conf.maxErrorRetry = 2 // 失败后最大重试次数2次
        return OSSClient(BaseApp.context, endpoint, credentialProvider, conf)
    }

    //实际上传
    private suspend fun upDataOss(oss: OSSClient, assumeRoleBean: AssumeRoleBean, picBean:PicBean,localFile:String):PicArr{
        return coroutineScope {
            async {
                // replaceFirst drops the first slash, turning "/img/a.jpg" into the object key
                // "img/a.jpg".
                val s = picBean.picFilepath?.replaceFirst("/","")
                //上传
                var put = PutObjectRequest(assumeRoleBean.bucketName,s, localFile)
                //创建map，内部含有callbackUrl和callbackBody和callbackBodyType
                val params = object :HashMap<String,String>(){
                    // The anonymous subclass's init fills the callback settings: after storing the
                    // object, OSS posts picBean as JSON to callBackUrl, and the server's reply
                    // comes back through the put result.
                    init {
                        put("callbackUrl", assumeRoleBean.callBackUrl)
                        put("callbackBodyType","application/json")
                        put("callbackBody",GsonUtils.toJson(picBean))
                    }
                }
                put.callbackParam = params
                //上传进度回调
                put.progressCallback = object :OSSProgressCallback<PutObjectRequest>{
                    override fun onProgress(
                        request: PutObjectRequest?,
                        currentSize: Long,
                        totalSize: Long
                    ) {
                        Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize")
                        // Integer percentage from Long division, e.g. 512 of 2048 bytes gives 25.
                        Log.d("ETag", "上传进度: ${(100 * currentSize / totalSize).toInt()}%")
                    }
                }
                // putObject blocks this coroutine's thread until both the upload and the server
                // callback have finished.
                val putObject = oss.putObject(put)
                val coreVggData = putObject.getServerCallbackReturnBody()
                val jsonObject = JSONObject(coreVggData)
                // The callback reply must carry code "200", otherwise its msg is thrown; because
                // getString is used, a reply without msg throws JSONException instead.
                if ("200" != jsonObject.getString("code")) {
                    val msg = jsonObject.getString("msg")
                    throw Exception("oss上传失败$msg")
                }
                // data holds the server's record for the file; it is parsed into PicArr and tagged
                // with the local path so callers can link it back to its source.
                val data = GsonUtils.fromJson(jsonObject.getString("data").toString(), PicArr::class.java)
                data.loadPicPath = localFile
                data }
        }.await()
    }


    /**
     * Prepares a single file the same way as the batch path, but queues the upload with
     * asyncPutObject and returns once it is enqueued; results arrive only through ossClallback.
     */
    suspend fun asyncSingleUpLoadVideo(path: String,type: Int,ossClallback:OSSCallback){
        //获取oss对象
        val assumeRoleBean = getAssumeRole()
        val oss = getOss(assumeRoleBean)

        //必要的身份参数
        val body2PicFileNameList = ArrayList<Pics>()
        val file = File(path)
        body2PicFileNameList.add(Pics(type,file.name,path))
        val map = GsonUtils.toJson(body2PicFileNameList)

        //返回应该使用的文件名
        val picBean = getFileName(map)[0]
        //找到这个picBean对应的本地文件
        var localFile:String = ""
        for (pics in body2PicFileNameList) {
            if(pics.oldName == picBean.oldNameSuffix){
                localFile = pics.localFile!!
                break
            }
        }
        picBean.fileSize = "\${size}"

        val s = picBean.picFilepath?.replaceFirst("/","")
        //上传
        val put = PutObjectRequest(assumeRoleBean.bucketName,s, localFile)
        //创建map，内部含有callbackUrl和callbackBody和callbackBodyType
        val params = object :HashMap<String,String>(){
            init {
                put("callbackUrl", assumeRoleBean.callBackUrl)
                put("callbackBodyType","application/json")
                put("callbackBody",GsonUtils.toJson(picBean))
            }
        }
        put.callbackParam = params
        //上传进度回调
        put.progressCallback = object :OSSProgressCallback<PutObjectRequest>{
            override fun onProgress(
                request: PutObjectRequest?,
                currentSize: Long,
                totalSize: Long
            ) {
                Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize")
                val percent = (100 * currentSize / totalSize).toInt()
                Log.d("ETag", "上传进度: ${percent}%")
                // Reports progress as text such as "25%".
                ossClallback.onProgress("$percent%")
            }
        }
        // onSuccess maps the server's callback reply the same way upDataOss does. A non-"200" code
        // is logged instead of calling ossClallback.
        val callback = object :OSSCompletedCallback<PutObjectRequest,PutObjectResult>{
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                val coreVggData = result.getServerCallbackReturnBody()
                val jsonObject = JSONObject(coreVggData)
                if ("200" != jsonObject.getString("code")) {
                    val msg = jsonObject.optString("msg")
                    LogUtils.e("oss上传失败$msg")
                    return
                }
                val data = GsonUtils.fromJson(jsonObject.getString("data").toString(), PicArr::class.java)
                data.loadPicPath = localFile
                ossClallback.onSuccess(data)
            }

            // Failures are only logged, preferring the service message over the client one;
            // ossClallback is not called here.
            override fun onFailure(
                request: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                LogUtils.e("oss上传失败${serviceException?.message ?: clientException?.message}")

            }
        }
        upOss(oss,put,callback)
    }

    //实际上传
    fun upOss(oss: OSSClient, put: PutObjectRequest,ossCompletedCallback:OSSCompletedCallback<PutObjectRequest,PutObjectResult>){
        // Thin wrapper: the SDK runs the upload in the background and delivers the outcome to the
        // given callback.
        oss.asyncPutObject(put,ossCompletedCallback)

    }
    //获取assumeRoleBean
    private suspend fun getAssumeRole():AssumeRoleBean{
        return coroutineScope {
            async {
                // The request runs on Dispatchers.IO, and the fresh SupervisorJob becomes its
                // parent in place of this scope's job; await still returns the body or rethrows
                // the error.
                val s = async(Dispatchers.IO + SupervisorJob()) {
                    Get<String>("/file/getAssumeRole") {
                        addHeader("Authorization", variable)
                    }.await()
                }.await()
                LogUtils.d(s)
                // The GET response is the whole envelope, and only its data field, the
                // AssumeRoleBean with endpoint, bucket, callback URL and STS credentials, is
                // returned.
                GsonUtils.fromJson(s, EntityAssumeRoleBean::class.java).data
            }
        }.await()

    }
    //获取服务端生成的文件名
    private suspend fun getFileName(json:String):List<PicBean>{
        return coroutineScope {
            async {
                // The JSON array of Pics is sent as the raw request body with a UTF-8 JSON content
                // type.
                val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())

                val s = async(Dispatchers.IO + SupervisorJob()) {
                    Post<String>("/file/getFileName") {
                        addHeader("Authorization", variable)
                        setBody(requestBody)
                    }.await()
                }.await()
                LogUtils.d(s)
                // Returns the data list of the EntityPic envelope; each PicBean names its source
                // file through oldNameSuffix and its target key through picFilepath.
                GsonUtils.fromJson(s, EntityPic::class.java).data
            }
        }.await()
    }
}
