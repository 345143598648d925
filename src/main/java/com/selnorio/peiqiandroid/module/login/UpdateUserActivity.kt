/*
 * Collects a name and a playing level, stores them as a RegisterUserData in the cache, then starts
 * RoleActivity. Tapping the level field hides the keyboard and opens a popup whose RecyclerView
 * lists the dans labels. Tapping a row shows its label in the field and sets userDan from dansNum
 * at the same position. The next button goes on only when both the name and the level field hold
 * text.
 */
package com.selnorio.peiqiandroid.module.login

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.view.showPopup
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.RegisterUserData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.android.synthetic.main.activity_user.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class UpdateUserActivity : BaseActivity() {

    private var userInfo: UserBaseModel? = null
    /**
     * Stays 0 until a row is tapped. Since dansNum[0] is also 0, the next button checks the level
     * field's text rather than this value.
     */
    var userDan: Int = 0
    /**
     * dans and dansNum are parallel lists read by row position: tapping row 2 shows dans[2] and
     * sets userDan to dansNum[2], which is 8. Both lists must keep the same length and order.
     */
    var dans = mutableListOf("从未学过（16K）", "刚刚学会（12K）", "初具基础（8K）", "冲段水平（5K）", "拥有段位（1D）", "高段棋手（3D）", "业余顶级（5D）", "职业棋手（P）")
    var dansNum = mutableListOf(0, 4, 8, 11, 16, 18, 20, 22)

    override fun initData() {
        userInfo = UserBaseModel().reset(this)
    }

    override fun initView() {
        setContentView(R.layout.activity_user)
        TextStyleUtil.setFont(this, btn_user_next)
        btn_user_next.onClick {
            // The second test matches the same case as isEmpty(), so only an empty name is
            // rejected; a name of only spaces passes.
            if (et_user_name.text.toString().isEmpty() || et_user_name.text.toString() == "") {
                toast("名字不能为空")
            } else if (tv_user_dan.text.toString().isEmpty()) {
                toast("请选择您的水平")
            } else {
                val data = RegisterUserData(et_user_name.text.toString(), userDan, "")
                // Hand the entered data over to RoleActivity through the cache
                Cache.putCache(this@UpdateUserActivity::class.java.name + "to" + RoleActivity::class.java.name + "-data", data)
                startActivity(Intent(this@UpdateUserActivity, RoleActivity::class.java))
            }
        }
        tv_user_dan.onClick {
            hideKeyBord()
            val view: View = inflate { R.layout.pop_dan_select }
            val pop = view.showPopup(view.dip(850)) { }
            view.findViewById<TextView>(R.id.tv_dan_cancel).onClick {
                pop.dismiss()
            }
            view.findViewById<RecyclerView>(R.id.rv_dan_select).dazzle {
                vertical()
                val createView: DazzleAdapter.(Context) -> View = { it.inflate { R.layout.item_pop_dan_select } }
                line.put(String::class.java, 1)
                // Register the item view factory for String rows, keeping any existing binder
                if (_createViews.containsKey(String::class.java)) {
                    _createViews.put(String::class.java, Pair(createView, _createViews[String::class.java]?.second))
                } else {
                    _createViews.put(String::class.java, Pair(createView, null))
                }
                // i is the tapped row's position in dans, and it is used as the index into
                // dansNum.
                val bindView: DazzleAdapter.(View, Int, String) -> Unit = { item, i, data ->
                    item.findViewById<TextView>(R.id.tv_item_dan_select).text = data
                    item.onClick {
                        pop.dismiss()
                        tv_user_dan.text = data
                        userDan = dansNum[i]
                    }
                }
                // Register the binder for String rows, keeping any existing view factory
                if (_createViews.containsKey(String::class.java)) {
                    _createViews.put(String::class.java, Pair(_createViews[String::class.java]?.first, bindView))
                } else {
                    _createViews.put(String::class.java, Pair(null, bindView))
                }
            }
            // Rows are supplied only after the block above has registered a factory and a binder
            // for String items.
            view.findViewById<RecyclerView>(R.id.rv_dan_select).toBpAdapter().notifyDataSetChanged(dans)
        }
    }
}
