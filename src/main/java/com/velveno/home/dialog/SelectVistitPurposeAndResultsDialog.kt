/*
 * Shows a bottom popup that loads entries of the given type from the server, lists them and hands
 * the tapped entry to a listener before closing. The request runs in a coroutine under one Job,
 * sends the stored token as its Authorization header, and is cancelled when the view leaves the
 * window.
 */
package com.velveno.home.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drake.net.Get
import com.lxj.xpopup.core.BottomPopupView
import com.velveno.base.utils.SpUtils
import com.velveno.date.ResultPurposeAnResultsData
import com.velveno.date.ResultPurposeAnResultsList
import com.velveno.home.R
import com.velveno.home.adapter.SelectVistitPurposeAndResultsAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 选择拜访目的和结果的dialog
 */
class SelectVistitPurposeAndResultsDialog(
    context: Context,
    var title: String,
    var type: Int
) :
    BottomPopupView(context) {

    var onItemClickListenner: OnItemClickListenner? = null
    /**
     * JvmName is needed because the property above already produces a JVM setter with this name;
     * Java callers see this function as onItemClickListennerValue.
     */
    @JvmName("onItemClickListennerValue") fun setOnItemClickListenner(value: OnItemClickListenner?) { onItemClickListenner = value }

    /**
     * Each access goes through the SpUtils delegate under the key "token", so the header uses the
     * value stored when the request is built.
     */
    var variable by SpUtils("token", "")
    private val job by lazy { Job() }
    private val adapter by lazy { SelectVistitPurposeAndResultsAdapter() }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_purpose_results
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dialog.dismiss()
        }
        findViewById<TextView>(R.id.tvTitle).text = title

        CoroutineScope(job).launch(Dispatchers.Main) {
            val list: Deferred<ResultPurposeAnResultsList> =
                Get<ResultPurposeAnResultsList>("/tgsAPI/visit/selectVisitRemark?type=$type") {
                    addHeader("Authorization", variable)
                }
            // Any failure while awaiting ends the coroutine quietly, so the list stays empty and
            // the user sees no error.
            val await = try {
                list.await()
            } catch (e: Exception) {
                return@launch
            }
            if (await.success) {
                adapter.addData(await.data)
            }

        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            var bean: ResultPurposeAnResultsData = adapter.data[position]
            //条目的点击事件回调
            onItemClickListenner?.OnClickListener(position, bean)
            dialog.dismiss()
        }

    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job.cancel()
    }

    interface OnItemClickListenner {
        fun OnClickListener(
            position: Int, bean: ResultPurposeAnResultsData
        )
    }
}
