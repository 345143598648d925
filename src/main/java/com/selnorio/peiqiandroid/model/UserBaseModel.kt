/*
 * Holds a user's profile, game results and login fields as one mutable record, and mirrors every
 * field to key-value storage under a key equal to the property name. save writes all fields out in
 * a single putSpData call, reset reads each key back into the same object one field at a time, and
 * delete removes each key one by one. The three methods share nothing but that storage, so they
 * only stay in step while their key lists match exactly. A key spelled differently in one of them
 * quietly breaks the round trip for that field.
 */
package com.selnorio.peiqiandroid.model

import android.content.Context
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.putSpData
import com.renlalix.base_lib.data.sp.rmSpTag

/**
 * Every property defaults to zero or an empty string, so UserBaseModel() is a valid empty user to
 * call reset on. As a data class, its equals, hashCode, copy and toString cover all 32 constructor
 * properties.
 */
data class UserBaseModel (
    var classOfSchoolId: Long = 0,
    var classScore : Double = 0.0,
    var dan : Int = 0,
    var exp :Int = 0,
    var gender :Int = 0,
    var honorPoint :Int = 0,
    var idCard : String = "",//身份证
    var inviteCode :Long = 0,//推荐码
    var inviterId :Long = 0,//邀请人 是谁推荐的 就是谁的id
    var ip : String = "",
    var lastActiveTime  :Long = 0,//最后的活跃时间
    var level :Int = 0,//等级
    var money :Int = 0,//金钱
    var name : String = "",//名字
    var nickname : String = "",//昵称
    var password : String = "",//密码
    var phone : String = "",//电话号码
    var registTime :Long = 0,//注册时间
    var replayScore :Double = 0.0,
    var role : String = "",//角色
    var schoolId :Long = 0,//学校id
    var showMedalId :Long = 0,//大小厅勋章id
    var skinBoardId : Long = 0,//房间风格id
    var skinProfileId :Long = 0,//用户框皮肤id
    var teacherId :Long = 0,//老师id
    var token : String = "",
    var updateTime :Long = 0,//更新时间
    var userId :Long = 0,
    var vipEndTime :Long = 0,
    var victory: Int = 0,
    var defeat: Int = 0,
    var gameRecord: String = ""
) {
    /**
     * Writes every field in one call, so a later reset with the same context can read them back.
     * For example, saving a model whose userId is 42 and then calling
     * UserBaseModel().reset(context) gives a model whose userId is 42.
     */
    fun save(context: Context) : Unit {
        // Each pair keeps its value's own Kotlin type (Long, Double, Int or String), and reset
        // reads the key back into a field of that same type. Changing a property's type therefore
        // means changing it in the constructor and keeping these lists consistent.
        putSpData(context,
            arrayOf(
                "classOfSchoolId"   to   classOfSchoolId,
                "classScore"        to             classScore,
                "dan"               to                    dan,
                "exp"               to                    exp,
                "gender"            to                 gender,
                "honorPoint"        to             honorPoint,
                "idCard"            to                 idCard,
                "inviteCode"        to             inviteCode,
                "inviterId"         to              inviterId,
                "ip"                to                     ip,
                "lastActiveTime"    to         lastActiveTime,
                "level"             to                  level,
                "money"             to                  money,
                "name"              to                   name,
                "nickname"          to               nickname,
                "password"          to               password,
                "phone"             to                  phone,
                "registTime"        to             registTime,
                "replayScore"       to            replayScore,
                "role"              to                   role,
                "schoolId"          to               schoolId,
                "showMedalId"       to            showMedalId,
                "skinBoardId"       to            skinBoardId,
                "skinProfileId"     to          skinProfileId,
                "teacherId"         to              teacherId,
                "token"             to                  token,
                "updateTime"        to             updateTime,
                "userId"            to                 userId,
                "vipEndTime"        to             vipEndTime,
                "victory"           to                victory,
                "defeat"            to                 defeat,
                "gameRecord"        to            gameRecord
            )
        )
    }

    /**
     * Overwrites each field in place and returns this, so it mutates the receiver rather than
     * producing a copy, and it can be chained as UserBaseModel().reset(context).
     */
    fun reset(context: Context) : UserBaseModel {
        // The third argument is the field's value before the read, so on a fresh instance it is
        // the constructor default, such as 0 or an empty string.
        classOfSchoolId = getSpData(context,"classOfSchoolId",classOfSchoolId)
        classScore = getSpData(context,"classScore",classScore)
        dan = getSpData(context,"dan",dan)
        exp = getSpData(context,"exp",exp)
        gender = getSpData(context,"gender",gender)
        honorPoint = getSpData(context,"honorPoint",honorPoint)
        idCard = getSpData(context,"idCard",idCard)
        inviteCode = getSpData(context,"inviteCode",inviteCode)
        inviterId = getSpData(context,"inviterId",inviterId)
        ip = getSpData(context,"ip",ip)
        lastActiveTime = getSpData(context,"lastActiveTime",lastActiveTime)
        level = getSpData(context,"level",level)
        money = getSpData(context,"money",money)
        name = getSpData(context,"name",name)
        nickname = getSpData(context,"nickname",nickname)
        password = getSpData(context,"password",password)
        phone = getSpData(context,"phone",phone)
        registTime = getSpData(context,"registTime",registTime)
        replayScore = getSpData(context,"replayScore",replayScore)
        role = getSpData(context,"role",role)
        schoolId = getSpData(context,"schoolId",schoolId)
        showMedalId = getSpData(context,"showMedalId",showMedalId)
        skinBoardId = getSpData(context,"skinBoardId",skinBoardId)
        skinProfileId = getSpData(context,"skinProfileId",skinProfileId)
        teacherId = getSpData(context,"teacherId",teacherId)
        token = getSpData(context,"token",token)
        updateTime = getSpData(context,"updateTime",updateTime)
        userId = getSpData(context,"userId",userId)
        vipEndTime = getSpData(context,"vipEndTime",vipEndTime)
        victory = getSpData(context,"victory",victory)
        defeat = getSpData(context,"defeat",defeat)
        gameRecord = getSpData(context,"gameRecord",gameRecord)
        return this
    }

    /**
     * Removes the 32 keys one call at a time but leaves this object's fields unchanged. A caller
     * that also wants an empty user in memory needs a fresh UserBaseModel().
     */
    fun delete(context: Context) {
        rmSpTag(context,"classOfSchoolId")
        rmSpTag(context,"classScore")
        rmSpTag(context,"dan")
        rmSpTag(context,"exp")
        rmSpTag(context,"gender")
        rmSpTag(context,"honorPoint")
        rmSpTag(context,"idCard")
        rmSpTag(context,"inviteCode")
        rmSpTag(context,"inviterId")
        rmSpTag(context,"ip")
        rmSpTag(context,"lastActiveTime")
        rmSpTag(context,"level")
        rmSpTag(context,"money")
        rmSpTag(context,"name")
        rmSpTag(context,"nickname")
        rmSpTag(context,"password")
        rmSpTag(context,"phone")
        rmSpTag(context,"registTime")
        rmSpTag(context,"replayScore")
        rmSpTag(context,"role")
        rmSpTag(context,"schoolId")
        rmSpTag(context,"showMedalId")
        rmSpTag(context,"skinBoardId")
        rmSpTag(context,"skinProfileId")
        rmSpTag(context,"teacherId")
        rmSpTag(context,"token")
        rmSpTag(context,"updateTime")
        rmSpTag(context,"userId")
        rmSpTag(context,"vipEndTime")
        rmSpTag(context,"victory")
        rmSpTag(context,"defeat")
        // gameRecord is the last key here, as in save and reset. Any new property needs a line in
        // all three lists as well as in the constructor.
        rmSpTag(context,"gameRecord")
    }
}
