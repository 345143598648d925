/*
 * Shows a row's state from a string response: for NOT_VIP it sets a fixed label and opens a VIP
 * dialog, otherwise it shows the data itself. The dialog goes into a shared Ref, so the close and
 * confirm handlers can dismiss it later.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.CRepModel
import com.ppx.kotlin.utils.inject.inflate
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class VipCheckHandler(val itemView: View, val activity: MyChessActivity) : (CRepModel<String>) -> Unit {
    override fun invoke(it: CRepModel<String>) {
        it.logi("tv_item_my_class_state: ${it.data}")
        // Only this exact value opens the dialog; null or any other text goes to the else branch.
        if (it.data == "NOT_VIP") {
            itemView.findViewById<TextView>(R.id.tv_item_my_class_state).text = "申请评测"
            // The reference starts empty and is filled when showDialog returns; both click
            // handlers share this same reference.
            val dialog: Ref.ObjectRef<Any?> = Ref.ObjectRef()
            activity.inflate { R.layout.dialog_vip }.let { view ->
                dialog.element = view.showDialog(view.context.dip(600),
                    view.context.dip(550),
                    EmptyDialogSetup)
                view.findViewById<TextView>(R.id.tv_vip_dialog_content).text =
                    "您还不是VIP\n今天的免费次数已用完"
                //关闭dialog
                view.findViewById<ImageView>(R.id.iv_vip_dialog_close).onClick(handler = DismissDialogClick(
                    dialog))

                // Passing this handler lets the click reach its activity and open the rules
                // screen.
                view.findViewById<Button>(R.id.btn_vip_dialog_sure).onClick(handler = VipRuleClick(
                    dialog,
                    this))
            }
        } else {
            // The response data becomes the label as it is, so a null value sets the text to null.
            itemView.findViewById<TextView>(R.id.tv_item_my_class_state).text = it.data
        }

    }
}
