/*
 * Shows a list of visit detail items passed in by intent as vertical pages, one item per page, and
 * on confirm hands the list to a second view model before closing. startActivity packs the list
 * and a start index as extras. initView reads them, loads the list into
 * addVisitViewModel.selectSkuList and the adapter, and jumps to that page. The arrow buttons, the
 * page callback and upView keep `position` and the arrow visibility in step. Pressing back asks
 * through QuitDialog before closing.
 */
package com.velveno.home.visit.institut

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.base.activity.BaseActivity
import com.velveno.base.selector.QRPhotoManager
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R
import com.velveno.home.adapter.AddVisitItemAdapter
import com.velveno.home.dialog.QuitDialog
import com.velveno.home.visit.institut.viewmodel.AddVisitViewModel
import com.velveno.home.visit.institut.viewmodel.ModelVisitViewModel
import com.velveno.home.visit.institut.viewmodel.VMScope
import com.velveno.home.visit.institut.viewmodel.injectViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.dialog_visit_add_content.*

class AddVisitDataActivity : BaseActivity() {

    // Scoped to this activity and passed to the adapter, so the pages and the confirm handler
    // share one selectSkuList.
    private val addVisitViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(AddVisitViewModel::class.java)
    }

    // lateinit: reading it before assignment throws UninitializedPropertyAccessException. It is
    // read only in the confirm listener.
    @VMScope("mainModel")
    lateinit var modelVisitViewModel: ModelVisitViewModel

    private val adapter by lazy { AddVisitItemAdapter(this, addVisitViewModel) }

    var list: ArrayList<TgsVisitDetail>? = null
    // Index of the current page. The arrows and onPageSelected both write it.
    var position: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.dialog_visit_add_content
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        viewpager.adapter = adapter
        viewpager.orientation = ViewPager2.ORIENTATION_VERTICAL
        injectViewModel(this)
        // This is null if the extra is missing. Nothing is then loaded, and the arrows keep their
        // layout visibility.
        list =
            intent.getParcelableArrayListExtra("list")
        position = intent.getIntExtra("position", 0)
        if (!list.isNullOrEmpty()) {
            addVisitViewModel.selectSkuList.value = list
            adapter.addData(list!!)
            // Setting the limit to the item count keeps every page alive, so edits on a page are
            // not lost to recycling while paging.
            viewpager.offscreenPageLimit = list!!.size
            // Passing false jumps straight to the page with no scroll animation.
            viewpager.setCurrentItem(position, false)
            upView()
        }
        ivUp.setOnClickListener {
            // position changes before setCurrentItem. onPageSelected later writes the same index
            // again.
            position--
            viewpager.setCurrentItem(position)
            upView()
        }
        ivDown.setOnClickListener {
            position++
            viewpager.setCurrentItem(position)
            upView()
        }
        viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The qualified this is needed because the callback parameter shadows the field.
                this@AddVisitDataActivity.position = position
                upView()
            }
        })
        adapter.setOnAllSureLinsener(object : AddVisitItemAdapter.OnAllSureLinsener {
            override fun onItemLinsenter() {
                // The list is taken from the shared view model, so it holds what the adapter
                // recorded.
                var data =
                    addVisitViewModel.selectSkuList.value as java.util.ArrayList<TgsVisitDetail>?
                modelVisitViewModel.selectSkuList.value = data
                finish()
            }
        })
    }

    // Shows the previous/next arrows depending on the current page
    private fun upView() {
        // With 3 items: index 0 hides up and shows down, index 1 shows both, and index 2 shows up
        // only. With a single item, both arrows are hidden.
        if (position == 0) {
            var count = adapter.getItemCount();
            if (count == 1) {
                ivUp.visibility = View.GONE
                ivDown.visibility = View.GONE
            } else {
                ivUp.visibility = View.GONE
                ivDown.visibility = View.VISIBLE
            }
        } else {
            if (position == adapter.getItemCount() - 1) {
                ivUp.visibility = View.VISIBLE
                ivDown.visibility = View.GONE
            } else {
                ivUp.visibility = View.VISIBLE
                ivDown.visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to QRPhotoManager bound to this activity.
        QRPhotoManager.getInstance().with(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // super is not called, so back closes the screen only when the dialog's QuitDialog
        // callback runs finish.
        var dialog = QuitDialog(this)
        dialog.setQuitDialogLinsener(object :QuitDialog.QuitDialogLinsener{
            override fun QuitDialog() {
                finish()
            }
        })
        XPopup.Builder(this).asCustom(dialog).show()
    }

    companion object {
        fun startActivity(
            activity: Activity,
            list: ArrayList<TgsVisitDetail>?,
            position: Int
        ) {
            // The extra keys "position" and "list" must match the ones read in initView.
            val intent = Intent(activity, AddVisitDataActivity::class.java)
            intent.putExtra("position", position)
            intent.putExtra("list", list)
            activity.startActivity(intent)
        }

    }

}
