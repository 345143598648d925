/*
 * Wires up the train screen once its layout is inflated, since every view is found by id under
 * root. It styles the badge title, loads user info into the TrainView and attaches click listeners
 * to six entry images. One image passes the click to the TrainView's breakthroughHandler. The
 * other five each play a sound and then start an activity through the TrainView's context.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Sets up the train view: badge title, user info and the click handlers of the entry images.
 */
internal class TrainViewInitView(val trainView:TrainView): (View) -> Unit {
    override fun invoke(root: View) {
        val view = root.findViewById<TextView>(R.id.tv_train_badge)
        view.setTextCoustomStyle(trainView.context, root.findViewById(R.id.tv_train_badge), "训练徽章")
        // Each call to invoke replaces userInfo with a fresh UserBaseModel reset from root's
        // context.
        trainView.userInfo = UserBaseModel().reset(root.context)


        // No sound is played here, so any sound or navigation for this entry depends on
        // breakthroughHandler, which receives the clicked view.
        root.findViewById<ImageView>(R.id.iv_breakthrough_model).onClick{
            trainView.breakthroughHandler(it)
        }
        root.findViewById<ImageView>(R.id.iv_classify_class).onClick{
            // Every navigation entry plays the same sound id first, and no extras go on the
            // intent.
            SoundPlayUtils.play(4)
            trainView.context.startActivity(
                Intent(
                    trainView.context,
                    ClassifyClassActivity::class.java
                )
            )
        }
        // This id opens NewClassifyClassActivity, while the homework list is reached through
        // iv_train_finish_homework below.
        root.findViewById<ImageView>(R.id.iv_finish_work).onClick{
            SoundPlayUtils.play(4)
            trainView.context.startActivity(
                Intent(
                    trainView.context,
                    NewClassifyClassActivity::class.java
                )
            )
        }
        root.findViewById<ImageView>(R.id.iv_error_class).onClick{
            SoundPlayUtils.play(4)
            trainView.context.startActivity(
                Intent(
                    trainView.context,
                    WrongProblemListActivity::class.java
                )
            )
        }
        root.findViewById<ImageView>(R.id.iv_shoucang_class).onClick{
            SoundPlayUtils.play(4)
            trainView.context.startActivity(
                Intent(
                    trainView.context,
                    ShoucangProblemListActivity::class.java
                )
            )
        }
        root.findViewById<ImageView>(R.id.iv_train_finish_homework).onClick{
            SoundPlayUtils.play(4)
            trainView.context.startActivity(
                Intent(
                    trainView.context,
                    FinishTeacherHomeworkListActivity::class.java
                )
            )
        }
    }

}
