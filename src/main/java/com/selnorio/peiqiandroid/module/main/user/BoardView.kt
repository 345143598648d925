/*
 * Shows a horizontal list of five game boards, drawn in colour once unlocked and in grey
 * otherwise, and lets the user open a detail dialog for an unlocked board and pick it. initView
 * registers the row layout and row binder with the list adapter. initData and onShow both call
 * loadData, which fetches the skin list from the server, unlocks boards where the user's level in
 * BApplication.userDanMessage reaches the skin's level, then hands the list to the adapter. In the
 * dialog, the use button sends the chosen board id in a user-info update and saves the board
 * locally in the call's callback.
 */
package com.selnorio.peiqiandroid.module.main.user

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.img.loadImage
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.AllSkinData
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.model.GameBoardModel
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.ppx.kotlin.utils.inject.inflate
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class BoardView(context: Context) : BaseView(context) {


    override fun initData() {
        loadData()
    }

    /**
     * Five fixed entries, each pairing an id with a colour and a grey image resource, and all
     * starting locked. loadData overwrites entries by position, so the server's i-th skin fills
     * boards[i].
     */
    private var boards = mutableListOf(
        GameBoardModel(
            100001,
            R.mipmap.game_board_1,
            R.mipmap.game_board_1_gray,
            false
        ),
        GameBoardModel(
            100002,
            R.mipmap.game_board_2,
            R.mipmap.game_board_2_gray,
            false
        ),
        GameBoardModel(
            100003,
            R.mipmap.game_board_3,
            R.mipmap.game_board_3_gray,
            false
        ),
        GameBoardModel(
            100004,
            R.mipmap.game_board_4,
            R.mipmap.game_board_4_gray,
            false
        ),
        GameBoardModel(
            100005,
            R.mipmap.game_board_5,
            R.mipmap.game_board_5_gray,
            false
        )
    )
    /**
     * Filled by loadData from UserBaseModel().reset(context). showGameBoardDetail later reads its
     * userId, name and token when a board is chosen.
     */
    var userInfo: UserBaseModel? = null
    fun loadData() {
        userInfo = UserBaseModel().reset(context)
        load(ConnectApi::class.java).getallskin(userInfo?.userId, userInfo!!.token).call<CRepModel<AllSkinData>> { m ->
            m.logi("userDanMessage ${BApplication.userDanMessage}")
            // When userDanMessage or its dan is null, the callback returns before any board is
            // unlocked and before the list is refreshed.
            if (BApplication.userDanMessage?.dan==null){
                return@call
            }
            m.data?.skinBoardList!!.forEachIndexed { index, x ->
                println("the element at $index is $x")
                // A skin unlocks when the user's level is at least the skin's level. For example,
                // user level 3 unlocks skins of level 1 to 3 and leaves a level-4 entry grey.
                // Nothing here sets isObtain back to false, so boards unlocked by an earlier load
                // stay unlocked.
                if (BApplication.userDanMessage!!.level >= x.level) {
                    boards[index].isObtain = true
                    boards[index].gameBoardId =x.boardId.toInt()
                    boards[index].name = x.name
                    boards[index].level = x.level
                    boards[index].price =x.price
                    boards[index].introduction = x.introduction

                }
            }
            m.logi("the element at skins is ${boards.toString()}")
            // The whole boards list is passed to the adapter of rv_board, reached through v, so
            // every row rebinds with the new isObtain values.
            v?.findViewById<RecyclerView>(R.id.rv_board)!!.toBpAdapter()
                .notifyDataSetChanged(boards)


        }

    }

    override  fun onShow() {
        super.onShow()
        loadData()
    }

    override fun initView() {
        initContentView(R.layout.board_view) {
            val rv = findViewById<RecyclerView>(R.id.rv_board)
            rv.dazzle {
                horizontal()
                // register the item layout and the binder for GameBoardModel rows
                val createView: DazzleAdapter.(Context) -> View = { it.inflate { R.layout.item_board_view } }
                line.put(GameBoardModel::class.java, 1)
                // The adapter keeps a creator and a binder per item class as a pair. Each
                // registration replaces only its own half of the pair and keeps whatever the other
                // half already holds.
                if (_createViews.containsKey(GameBoardModel::class.java)) {
                    _createViews.put(GameBoardModel::class.java, Pair(createView, _createViews[GameBoardModel::class.java]?.second))
                } else {
                    _createViews.put(GameBoardModel::class.java, Pair(createView, null))
                }
                // The image is picked from isObtain on every bind, so a rebind after loadData
                // switches unlocked entries from grey to colour. A click always plays a sound, but
                // only unlocked boards open the dialog.
                val bindView: DazzleAdapter.(View, Int, GameBoardModel) -> Unit = { item, _, data ->
                    item.onClick {
                        SoundPlayUtils.play(4)
                        if (data.isObtain){
                            showGameBoardDetail(data)
                        }
                    }
                    if (data.isObtain) {
                        item.findViewById<ImageView>(R.id.iv_item_board).setImageResource(data.gameboardUrl)
                    } else {
                        item.findViewById<ImageView>(R.id.iv_item_board).setImageResource(data.gameboardGaryUrl)
                    }
                }
                if (_createViews.containsKey(GameBoardModel::class.java)) {
                    _createViews.put(GameBoardModel::class.java, Pair(_createViews[GameBoardModel::class.java]?.first, bindView))
                } else {
                    _createViews.put(GameBoardModel::class.java, Pair(null, bindView))
                }
            }
        }
    }

    /**
     * Builds a 600 by 750 dp dialog with the board's image, name, level and introduction. The
     * close icon and the cancel button only dismiss it.
     */
    fun showGameBoardDetail(data: GameBoardModel ) {
        val view = context.inflate { R.layout.dialog_view_skin_detail }
        val btn_skin_cancel = view.findViewById<Button>(R.id.btn_skin_cancel)
        val btn_skin_use = view.findViewById<Button>(R.id.btn_skin_use)
        TextStyleUtil.setFont(context, btn_skin_cancel)
        TextStyleUtil.setFont(context, btn_skin_use)
        val window = view.showDialog(view.context.dip(600), view.context.dip(750)) {
        }

        view.findViewById<ImageView>(R.id.iv_skin_head).loadImage(data.gameboardUrl)
        view.findViewById<TextView>(R.id.tv_skin_name).text = data.name
        // The level is shown after "LV.", so level 3 reads "LV.3".
        view.findViewById<TextView>(R.id.tv_skin_level).text = "LV."+ data.level.toString()
        view.findViewById<TextView>(R.id.tv_skin_introduction).text = data.introduction.toString()
        view.findViewById<ImageView>(R.id.iv_dialog_skin_close).onClick {
            window.dismiss()
        }
        view.findViewById<Button>(R.id.btn_skin_cancel).onClick {
            window.dismiss()
        }
        // Sends the board id with the user's existing id, name and token and leaves the other two
        // fields null. The dialog closes right after the request is sent, and data.save runs only
        // later, inside the call's callback.
        view.findViewById<Button>(R.id.btn_skin_use).onClick {
            logi("SkinView         更新棋具信息 userId:=== ${userInfo?.userId}  name :${userInfo?.name}   SkinId")
           load(ConnectApi::class.java).updateuserinfo(
               userInfo?.userId,
               userInfo?.name,
               null,
               data.gameBoardId.toLong(),
               null,
               userInfo!!.token
           ).call<CRepModel<Any>> { m ->
                data.save(context)
           }
            window.dismiss()
        }
    }

}
