/*
 * Declares the app's backend calls as a Retrofit service: each method posts a URL-encoded form to
 * a path resolved against the base URL and returns an unexecuted Call, which the caller runs with
 * execute or enqueue and may run only once. Nearly every reply is wrapped in CRepModel, whose type
 * argument names the payload the converter builds; recommendmove instead returns the raw
 * ResponseBody for the caller to read and close. No state is kept here: the caller supplies the
 * user id and token on each request that needs them. Some paths are declared twice with different
 * fields or reply types.
 */
package com.selnorio.peiqiandroid.service;

import com.selnorio.peiqiandroid.model.AlipayModel;
import com.selnorio.peiqiandroid.model.AllSkinData;
import com.selnorio.peiqiandroid.model.Board;
import com.selnorio.peiqiandroid.model.CRepModel;
import com.selnorio.peiqiandroid.model.CheckGameData;
import com.selnorio.peiqiandroid.model.ChessRateData;
import com.selnorio.peiqiandroid.model.HomeworkData;
import com.selnorio.peiqiandroid.model.KnowledgeData;
import com.selnorio.peiqiandroid.model.LuboType;
import com.selnorio.peiqiandroid.model.MyChessData;
import com.selnorio.peiqiandroid.model.MyFriendData;
import com.selnorio.peiqiandroid.model.Problem;
import com.selnorio.peiqiandroid.model.ProblemTypeData;
import com.selnorio.peiqiandroid.model.RankingData;
import com.selnorio.peiqiandroid.model.RecordInfoData;
import com.selnorio.peiqiandroid.model.RightProblemTypeData;
import com.selnorio.peiqiandroid.model.ShoucangProblemData;
import com.selnorio.peiqiandroid.model.TeacherHomeworkData;
import com.selnorio.peiqiandroid.model.TrainData;
import com.selnorio.peiqiandroid.model.UserBaseModel;
import com.selnorio.peiqiandroid.model.UserInfoData;
import com.selnorio.peiqiandroid.model.VersionData;
import com.selnorio.peiqiandroid.model.VideoListData;
import com.selnorio.peiqiandroid.model.VideoStatusData;
import com.selnorio.peiqiandroid.model.VideoinfoData;
import com.selnorio.peiqiandroid.model.WatchGameData;
import com.selnorio.peiqiandroid.model.WatchListData;
import com.selnorio.peiqiandroid.model.WchatInfoData;
import com.selnorio.peiqiandroid.model.WexinRespData;
import com.selnorio.peiqiandroid.model.WrongproblemData;
import com.selnorio.peiqiandroid.model.ZhiboData;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ConnectApi {
    // 通过手机和密码登陆
    @FormUrlEncoded
    @POST("login/pwdlogin.do")
    Call<CRepModel<Object>> pwdlogin(@Field("phone") String phone, @Field("password") String password, @Field("cid") String cid);
    // 通过手机和验证码登陆或者注册
    @FormUrlEncoded
    @POST("login/vclogin.do")
    Call<CRepModel<UserBaseModel>> vcLogin(@Field("channel") int channel, @Field("phone") String phone, @Field("verifyCode") String verifyCode, @Field("cid") String cid, @Field("role") int roleId);
    // 发送手机验证码
    @FormUrlEncoded
    @POST("login/sendverifycode.do")
    Call<CRepModel<Object>> sendVerifyCode(@Field("phone") String phone);
    // 退出登陆.
    @FormUrlEncoded
    @POST("login/logout.do")
    Call<CRepModel<Object>> logout(@Field("userId") Long userId, @Field("token") String token);

    // 作业
    // 获取当前展示的作业，传入dan
    @FormUrlEncoded
    @POST("train/querytask.do")
    Call<CRepModel<List<HomeworkData>>> querytask(@Field("userId") Long userId, @Field("dan") int dan, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("token") String token);
    // 传入教师任务问题id和页数和每页条数
    @FormUrlEncoded
    @POST("train/querytaskproblem.do")
    Call<CRepModel<List<Problem>>> querytaskproblem(@Field("userId") Long userId, @Field("teacherTaskId") Long teacherTaskId, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("token") String token);
    // 获取作业的题目
    @FormUrlEncoded
    @POST("train/querytaskinfo.do")
    Call<CRepModel<List<Problem>>> querytaskinfo(@Field("userId") Long userId, @Field("problem") String problem, @Field("dan") Integer dan, @Field("level") Integer level, @Field("token") String token);
    // 保存作业的对错题目
    @FormUrlEncoded
    @POST("train/completetask.do")
    Call<CRepModel<Object>> completetask(@Field("userId") Long userId, @Field("taskId") Long taskId, @Field("right") String right, @Field("wrong") String wrong, @Field("token") String token);

    // 我的作业历史
    // 获取作业历史列表，传入页数和每页对象数
    @FormUrlEncoded
    @POST("train/querytaskhistory.do")
    Call<CRepModel<List<TeacherHomeworkData>>> queryteachertask(@Field("userId") Long userId, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("token") String token);
    // 完成教师作业中的题目
    @FormUrlEncoded
    @POST("train/completeteachertask.do")
    Call<CRepModel<Object>> completeteachertask(@Field("teacherTaskCompleteId") Long teacherTaskCompleteId, @Field("problemId") Integer problemId, @Field("userId") Long userId, @Field("isRight") Integer isRight, @Field("userAnswer") String userAnswer, @Field("num") Integer num, @Field("token") String token);

    // 训练信息主页
    // 获取训练信息主页， 传入userId
    @FormUrlEncoded
    @POST("train/trainbasicinfo.do")
    Call<CRepModel<TrainData>> trainbasicinfo(@Field("userId") Long userId, @Field("token") String token);

    // 闯关检测
    @FormUrlEncoded
    @POST("train/breakthrough.do")
    Call<CRepModel<Problem>> breakthrough(@Field("userId") Long userId, @Field("dan") Integer dan, @Field("pass") Integer pass, @Field("level") Integer level, @Field("token") String token);

    // 我答错的题目列表
    // 查询错题列表，传入userId 页数和每页条数
    @FormUrlEncoded
    @POST("train/querywrongproblem.do")
    Call<CRepModel<List<WrongproblemData>>> querywrongproblem(@Field("userId") Long userId, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("token") String token);
    // 获取下一道错题，通过当前题目序号
    @FormUrlEncoded
    @POST("train/getnextwrongproblem.do")
    Call<CRepModel<Problem>> getnextwrongproblem(@Field("userId") Long userId, @Field("num") Integer num, @Field("status") Integer status, @Field("token") String token);
    // 完成某道题经调用，传入题目id和用户id
    @FormUrlEncoded
    @POST("train/completeproblem.do")
    Call<CRepModel<Object>> trainCompleteProblem(@Field("problemId") Long problemId, @Field("userId") Long userId, @Field("type") int type, @Field("isRight") int isRight, @Field("userAnswer") String userAnswer, @Field("token") String token);
    // 完成闯关中的某道题
    @FormUrlEncoded
    @POST("train/completeproblem.do")
    Call<CRepModel<Object>> completeProblem(@Field("problemId") Long problemId, @Field("userId") Long userId, @Field("type") int type, @Field("pass") int pass, @Field("isRight") int isRight, @Field("userAnswer") String userAnswer, @Field("token") String token);

    // 获取问题视频url
    @FormUrlEncoded
    @POST("train/getproblemvideopath.do")
    Call<CRepModel<Object>> getproblemvideopath(@Field("userId") Long userId, @Field("videoId") Long videoId, @Field("token") String token);
    // 获取视频的下一道题目
    @FormUrlEncoded
    @POST("train/getvideonextoneproblem.do")
    Call<CRepModel<Problem>> getvideonextoneproblem(@Field("userId") Long userId, @Field("videoId") Long videoId, @Field("problemId") Long problemId, @Field("status") Integer status, @Field("token") String token);

    // 得到题目类型目录
    @FormUrlEncoded
    @POST("train/getproblemtype.do")
    Call<CRepModel<List<RightProblemTypeData>>> getproblemtype(@Field("userId") Long userId, @Field("dan") int dan, @Field("token") String token);

    // 问题总结页面
    // 按照知识点类查询分析问题个数
    @FormUrlEncoded
    @POST("train/queryknowledge.do")
    Call<CRepModel<List<KnowledgeData>>> queryknowledge(@Field("userId") Long userId, @Field("parentId") int parentId, @Field("token") String token);

    // 按照知识点查询问题类型分页
    @FormUrlEncoded
    @POST("train/queryproblembyknowledgepoint.do")
    Call<CRepModel<List<ProblemTypeData>>> queryproblembyknowledgepoint(@Field("userId") Long userId, @Field("knowledgePoint") String knowledgePoint, @Field("type") int type, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("token") String token);

    // 查询下一道知识点习题
    @FormUrlEncoded
    @POST("train/querynextknowledgeproblem.do")
    Call<CRepModel<Problem>> querynextknowledgeproblem(@Field("userId") Long userId, @Field("knowledgePoint") String knowledgePoint, @Field("type") Integer type, @Field("num") Integer num, @Field("status") Integer status, @Field("token") String token);

    // 点击单篇问题，传入用户id、问题类型id和分页，数据
    @FormUrlEncoded
    @POST("train/queryproblem.do")
    Call<CRepModel<List<ProblemTypeData>>> queryproblem(@Field("userId") Long userId, @Field("dan") int dan, @Field("type") int type, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("token") String token);
    /**
     * Lists problems page by page for a dan and type like queryproblem, but also posts isRight;
     * its dan, type, isRight, pageNum and pageSize are primitive ints, so each is always sent, and
     * a call with 3, 2, 0, 1, 20 posts dan=3, type=2, isRight=0, pageNum=1 and pageSize=20
     * alongside userId and token. The reply element, ProblemTypeData, is also returned by
     * queryproblem, errorproblem and queryproblembyknowledgepoint. querynextproblemv2 posts the
     * same dan, type and isRight plus num and status, but as boxed Integers, so any of those can
     * be dropped from its form by passing null.
     */
    @FormUrlEncoded
    @POST("train/queryproblemv2.do")
    Call<CRepModel<List<ProblemTypeData>>> queryproblemv2(@Field("userId") Long userId, @Field("dan") int dan, @Field("type") int type, @Field("isRight") int isRight, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("token") String token);

    // 继续上次作答，传入userId、dan、type
    @FormUrlEncoded
    @POST("train/querynextproblemv2.do")
    Call<CRepModel<Problem>> querynextproblemv2(@Field("userId") Long userId, @Field("dan") Integer dan, @Field("type") Integer type, @Field("isRight") Integer isRight, @Field("num") Integer num, @Field("status") Integer status, @Field("token") String token);
    // 题目查询接口
    @FormUrlEncoded
    @POST("train/queryprobleminfo.do")
    Call<CRepModel<Problem>> queryprobleminfo(@Field("userId") Long userId, @Field("problemId") Long problemId, @Field("dan") Integer dan, @Field("level") Integer level, @Field("token") String token);

    // 对局相关
    // 分析对局
    @FormUrlEncoded
    @POST("match/analysematch.do")
    Call<CRepModel<String>> analysematch(@Field("userId") Long userId, @Field("gameId") Long gameId);
    // 我的对局历史
    @FormUrlEncoded
    @POST("match/history.do")
    Call<CRepModel<List<MyChessData>>> history(@Field("userId") Long userId, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("token") String token);

    // 申请对方回放
    @FormUrlEncoded
    @POST("match/applyreplay.do")
    Call<CRepModel<Object>> applyreplay(@Field("userId") Long userId, @Field("side") String side, @Field("gameId") Long gameId, @Field("token") String token);
    // 查询棋局信息
    @FormUrlEncoded
    @POST("match/querygameinfo.do")
    Call<CRepModel<CheckGameData>> querygameinfo(@Field("userId") Long userId, @Field("gameId") Long gameId, @Field("token") String token);

    // 申请与好友对弈
    @FormUrlEncoded
    @POST("match/applygame.do")
    Call<CRepModel<Object>> applygame(@Field("userId") Long userId, @Field("friendId") Long friendId, @Field("rule") Integer rule, @Field("token") String token);

    // 与AI对弈
    @FormUrlEncoded
    @POST("/match/playwithai.do")
    Call<CRepModel<Object>> applyaigame(@Field("userId") Long userId, @Field("dan") Integer dan, @Field("rule") Integer rule);
    // AI推荐落子
    @FormUrlEncoded
    @POST("ai/recommendmove")
    Call<ResponseBody> recommendmove(@Field("steps") String steps);

    // 查询好友
    @FormUrlEncoded
    @POST("match/queryfriend.do")
    Call<CRepModel<List<MyFriendData>>> queryfriend(@Field("userId") Long userId, @Field("name") String name, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("token") String token);

    // 直播相关
    @FormUrlEncoded
    @POST("learn/getcourselist.do")
    Call<CRepModel<List<ZhiboData>>> getcourselist(@Field("userId") Long userId, @Field("token") String token);
    /**
     * Fetches a single course as a ZhiboData object, the same type getcourselist returns inside a
     * list, keyed by an Integer courseId rather than the Long ids used for videos, problems and
     * games. createCourseOrderAli and createCourseOrderWx take courseId as the same Integer type,
     * so no conversion is needed between these calls. Because courseId is boxed, passing null
     * drops the field from the form and the request carries only userId and token.
     */
    @FormUrlEncoded
    @POST("learn/getcourseinfo.do")
    Call<CRepModel<ZhiboData>> getcourseinfo(@Field("userId") Long userId, @Field("courseId") Integer courseId, @Field("token") String token);

    // 用户相关
    @FormUrlEncoded
    @POST("user/getrankuserinfo.do")
    Call<CRepModel<UserInfoData>> getrankuserinfo(@Field("token") String token, @Field("userId") Long userId, @Field("rankUserId") Long rankUserId);
    @FormUrlEncoded
    @POST("user/getuserbasicinfo.do")
    Call<CRepModel<UserInfoData>> getuserbasicinfo(@Field("token") String token, @Field("userId") Long userId);
    // 注销账号
    @FormUrlEncoded
    @POST("user/logoff.do")
    Call<CRepModel<Object>> logoff(@Field("userId") Long userId, @Field("token") String token);
    // 绑定老师
    @FormUrlEncoded
    @POST("user/bindteacher.do")
    Call<CRepModel<Object>> bindteacher(@Field("userId") Long userId, @Field("teacherId") Long teacherId, @Field("token") String token);
    // 好友申请
    @FormUrlEncoded
    @POST("match/addfriend.do")
    Call<CRepModel<Object>> addfriend(@Field("userId") Long userId, @Field("friendId") Long friendId, @Field("token") String token);
    // 查询我的好友列表
    @FormUrlEncoded
    @POST("match/querymyfriend.do")
    Call<CRepModel<List<MyFriendData>>> querymyfriend(@Field("userId") Long userId, @Field("name") String name, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("token") String token);
    // 排行榜
    @FormUrlEncoded
    @POST("user/rank.do")
    Call<CRepModel<List<RankingData>>> rank(@Field("userId") Long userId, @Field("role") int role, @Field("type") int type, @Field("time") int time, @Field("teacherId") Long teacherId, @Field("token") String token);
    // 更新用户基本信息
    @FormUrlEncoded
    @POST("user/updateuserbasicinfo.do")
    Call<CRepModel<Object>> updateuserbasicinfo(@Field("userId") Long userId, @Field("name") String name, @Field("dan") Integer dan, @Field("role") String role, @Field("cardNo") String cardNo, @Field("token") String token);
    /**
     * Posts a name plus skinProfileId, skinBoardId and showMedalId, all boxed, so each can be
     * omitted by passing null; for example, a new name with null for the three ids posts only
     * userId, name and token. getallskin returns AllSkinData on its own path and takes just userId
     * and token. updateuserbasicinfo posts to a separate path with dan as an Integer and role as a
     * String, while vcLogin sends role as an int, so the same role value has to be turned into
     * text for that call.
     */
    @FormUrlEncoded
    @POST("user/updateuserinfo.do")
    Call<CRepModel<Object>> updateuserinfo(@Field("userId") Long userId, @Field("name") String name, @Field("skinProfileId") Long skinProfileId, @Field("skinBoardId") Long skinBoardId, @Field("showMedalId") Long showMedalId, @Field("token") String token);
    // 输入激活码
    @FormUrlEncoded
    @POST("pay/usecard.do")
    Call<CRepModel<Long>> usecard(@Field("userId") Long userId, @Field("cardNo") String cardNo, @Field("token") String token);
    // 支付宝
    @FormUrlEncoded
    @POST("pay/createorder.do")
    Call<CRepModel<AlipayModel>> alipay(@Field("userId") Long userId, @Field("channel") Integer channel, @Field("totalAmount") String totalAmount, @Field("subject") String subject, @Field("body") String body, @Field("token") String token);

    // 微信支付
    @FormUrlEncoded
    @POST("pay/createorder.do")
    Call<CRepModel<WexinRespData>> weixinpay(@Field("userId") Long userId, @Field("channel") Integer channel, @Field("totalAmount") String totalAmount, @Field("subject") String subject, @Field("body") String body, @Field("token") String token);
    // 获取下一道问题
    @FormUrlEncoded
    @POST("train/getnextoneproblem.do")
    Call<CRepModel<Problem>> getnextoneproblem(@Field("userId") Long userId, @Field("dan") Integer dan, @Field("type") Integer type, @Field("status") Integer status, @Field("num") Integer num, @Field("token") String token);
    // 获取题库的错误题库
    @FormUrlEncoded
    @POST("train/queryproblem.do")
    Call<CRepModel<List<ProblemTypeData>>> errorproblem(@Field("userId") Long userId, @Field("type") int type, @Field("isRight") int isRight, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("token") String token);

    // 获取版本信息
    @FormUrlEncoded
    @POST("v/getversion.do")
    Call<CRepModel<VersionData>> getversion(@Field("type") Integer type);

    // 获取视频目录列表
    @FormUrlEncoded
    @POST("learn/getvideolistv2.do")
    Call<CRepModel<List<LuboType>>> getvideolistv2(@Field("userId") Long userId, @Field("token") String token);
    // 获取视频课程列表
    @FormUrlEncoded
    @POST("learn/learnbasicinfo.do")
    Call<CRepModel<List<VideoListData>>> learnbasicinfo(@Field("userId") Long userId, @Field("type") Integer type, @Field("token") String token);
    // 获取视频的详细信息
    @FormUrlEncoded
    @POST("learn/videoinfo.do")
    Call<CRepModel<VideoinfoData>> videoinfo(@Field("userId") Long userId, @Field("videoId") Long videoId, @Field("level") Integer level, @Field("token") String token);
    // 查看视频当前的状态
    @FormUrlEncoded
    @POST("learn/videostatus.do")
    Call<CRepModel<VideoStatusData>> videostatus(@Field("userId") Long userId, @Field("videoId") Long videoId, @Field("timePoint") int timePoint, @Field("token") String token);
    // 更新用户每次在账号在播放课程时，记录学习的时长
    @FormUrlEncoded
    @POST("learn/videocomplete.do")
    Call<CRepModel<Object>> videocomplete(@Field("videoId") Long videoId, @Field("userId") Long userId, @Field("duration") Integer duration, @Field("token") String token);

    // 微信分享相关
    @FormUrlEncoded
    @POST("operation/getofficialwechat.do")
    Call<CRepModel<WchatInfoData>> getofficialwechat(@Field("userId") Long userId, @Field("type") int type);
    /**
     * Posts to operation/shareproblem.do with only userId and problemId and no token field, and
     * returns CRepModel<Object>, so the payload's runtime type is whatever the converter produces
     * for the reply and the caller must check or cast it before use. The problemId is a Long like
     * the one given to queryprobleminfo, addFavorite and problemfeedback. getofficialwechat,
     * declared just above, uses the same two-field shape of userId plus an int type in place of an
     * id.
     */
    @FormUrlEncoded
    @POST("operation/shareproblem.do")
    Call<CRepModel<Object>> problemWechatUrl(@Field("userId") Long userId, @Field("problemId") Long problemId);
    /**
     * Mirrors problemWechatUrl for a game: the same userId field, no token and an untyped
     * CRepModel<Object> reply, but it posts gameId to operation/sharegame.do. The gameId is a
     * Long, matching the gameId taken by analysematch, querygameinfo, applyreplay and
     * analysewinrate, whereas watched games are addressed by a String gameKey, so the two kinds of
     * game reference are not interchangeable in these signatures.
     */
    @FormUrlEncoded
    @POST("operation/sharegame.do")
    Call<CRepModel<Object>> gameWechatUrl(@Field("userId") Long userId, @Field("gameId") Long gameId);
    // 获取下一道收藏夹题目
    @FormUrlEncoded
    @POST("train/getfavoriteproblembynum.do")
    Call<CRepModel<Problem>> getNextShoucangProblem(@Field("userId") Long userId, @Field("num") Integer num, @Field("status") Integer status, @Field("token") String token);
    // 局面对比
    @FormUrlEncoded
    @POST("match/situationcompare.do")
    Call<CRepModel<Board>> situationcompare(@Field("userId") Long userId, @Field("boardStr") String boardStr, @Field("token") String token);
    // 分析胜率
    @FormUrlEncoded
    @POST("match/analysewinrate.do")
    Call<CRepModel<ChessRateData>> analysewinrate(@Field("userId") Long userId, @Field("gameId") Long gameId);
    // 题目反馈
    @FormUrlEncoded
    @POST("train/problemfeedback.do")
    Call<CRepModel<Object>> problemfeedback(@Field("userId") Long userId, @Field("problemId") Long problemId, @Field("feedbackType") Integer feedbackType, @Field("feedbackDesc") String feedbackDesc, @Field("token") String token);

    // 收藏夹接口集合
    // 收藏题目
    @FormUrlEncoded
    @POST("train/addfavorite.do")
    Call<CRepModel<Object>> addFavorite(@Field("userId") Long userId, @Field("problemId") Long problemId, @Field("token") String token);
    // 取消收藏
    @FormUrlEncoded
    @POST("train/cancelfavorite.do")
    Call<CRepModel<Object>> cancelFavorite(@Field("userId") Long userId, @Field("problemId") Long problemId, @Field("token") String token);
    // 得到收藏列表
    @FormUrlEncoded
    @POST("train/getfavoritelist.do")
    Call<CRepModel<List<ShoucangProblemData>>> getFavoriteList(@Field("userId") Long userId, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("token") String token);

    // 观看棋局相关接口集合
    // 获取观看棋局情况
    @FormUrlEncoded
    @POST("match/gamelist.do")
    Call<CRepModel<List<WatchListData>>> getWatchList(@Field("minDan") int minDan, @Field("maxDan") int maxDan);
    /**
     * Opens a watched game by its String gameKey and returns WatchGameData; leaveWatchGame posts
     * the same userId, gameKey and token to match/leavewatch.do, so the key used here is the one
     * the caller keeps to leave later. getWatchList, which takes only minDan and maxDan as
     * primitive ints and no user id or token, is the listing call in this group. A null gameKey is
     * left out of the form, so the request then carries only userId and token.
     */
    @FormUrlEncoded
    @POST("match/watchgame.do")
    Call<CRepModel<WatchGameData>> getWatchGame(@Field("userId") Long userId, @Field("gameKey") String gameKey, @Field("token") String token);
    // 提交离开接口
    @FormUrlEncoded
    @POST("match/leavewatch.do")
    Call<CRepModel<Object>> leaveWatchGame(@Field("userId") Long userId, @Field("gameKey") String gameKey, @Field("token") String token);

    // 购买支付接口相关
    // 用户购买某个课程
    @FormUrlEncoded
    @POST("pay/createcourseorder.do")
    Call<CRepModel<AlipayModel>> createCourseOrderAli(@Field("userId") Long userId, @Field("courseId") Integer courseId, @Field("type") Integer type, @Field("channel") Integer channel, @Field("token") String token);
    // 用户购买某个课程_微信
    @FormUrlEncoded
    @POST("pay/createcourseorder.do")
    Call<CRepModel<WexinRespData>> createCourseOrderWx(@Field("userId") Long userId, @Field("courseId") Integer courseId, @Field("type") Integer type, @Field("channel") Integer channel, @Field("token") String token);
    // 查询回放信息
    @FormUrlEncoded
    @POST("match/queryreplayinfo.do")
    Call<CRepModel<RecordInfoData>> queryreplayinfo(@Field("userId") Long userId, @Field("replayId") Long replayId, @Field("token") String token);

    // 返回皮肤
    @FormUrlEncoded
    @POST("user/getallskin.do")
    Call<CRepModel<AllSkinData>> getallskin(@Field("userId") Long userId, @Field("token") String token);
}
