// Plain stand-in for the game server's HTTP API (not rebuilt): a small server on this machine that
// answers the ConnectApi calls the app's jobs make, in ConnectApi's reply shape
// {success, msg, resultCode, data}, and keeps users and what the app sends in memory. It sends no
// SMS: it makes a code per phone, which a test may read with codeFor. It grants no VIP and refuses
// every card.
package standin

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Random
import java.util.concurrent.ConcurrentHashMap

class GameServer {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val gson = Gson()
    private val random = Random()
    private val codes = ConcurrentHashMap<String, String>()
    val users = ConcurrentHashMap<Long, MutableMap<String, Any?>>()
    private var nextUserId = 1000L

    /** The app version the server offers, with its update's details. */
    var version: MutableMap<String, Any?> = mutableMapOf("type" to 1, "isForce" to 0, "appVersion" to "144", "detail" to "", "path" to "")

    /** Each call's reply, by path: the form it was sent, to a reply. */
    val routes = HashMap<String, (Map<String, String>) -> Reply>()

    /** The socket stand-in's games, which start the games asked for over HTTP. */
    var games: Games? = null

    /** Calls answered in plain text rather than in the reply shape, by path. */
    val text = HashMap<String, (Map<String, String>) -> String>()

    class Reply(val success: Boolean, val msg: String, val data: Any?, val resultCode: Int = 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        routes["login/sendverifycode.do"] = { form ->
            val phone = form["phone"] ?: ""
            codes[phone] = String.format("%06d", random.nextInt(1000000))
            ok(null)
        }
        routes["login/vclogin.do"] = { form ->
            val phone = form["phone"] ?: ""
            if (codes[phone] == null || codes[phone] != form["verifyCode"]) fail("验证码错误")
            else {
                codes.remove(phone)
                ok(login(phone, users.values.firstOrNull { it["phone"] == phone }?.get("name") as String? ?: ""))
            }
        }
        routes["user/updateuserbasicinfo.do"] = { form ->
            user(form)?.let { user ->
                if (form["cardNo"] != "-100001") fail("卡号无效")
                else {
                    user["name"] = form["name"]
                    user["dan"] = form["dan"]?.toIntOrNull() ?: 0
                    user["role"] = form["role"]
                    ok(null)
                }
            } ?: fail("请重新登录")
        }
        routes["match/playwithai.do"] = { form ->
            user(form)?.let {
                if (games?.playWithAi(it["userId"] as Long, form["dan"]?.toIntOrNull() ?: 0, form["rule"]?.toIntOrNull() ?: 1) == true) ok(null)
                else fail("服务连接异常")
            } ?: fail("请重新登录", 9999)
        }
        routes["match/queryfriend.do"] = { form ->
            user(form)?.let { me ->
                ok(page(form, users.values.filter { it !== me && (it["name"] as String).contains(form["name"] ?: "") }.map { friendRow(me, it) }))
            } ?: fail("请重新登录", 9999)
        }
        routes["match/querymyfriend.do"] = { form ->
            user(form)?.let { me -> ok(page(form, friends(me).mapNotNull { users[it] }.map { friendRow(me, it) })) } ?: fail("请重新登录", 9999)
        }
        routes["match/addfriend.do"] = { form ->
            user(form)?.let { me ->
                users[form["friendId"]?.toLongOrNull()]?.let { friends(me).add(it["userId"] as Long); ok(null) } ?: fail("用户不存在")
            } ?: fail("请重新登录", 9999)
        }
        routes["match/applygame.do"] = { form ->
            user(form)?.let { me ->
                users[form["friendId"]?.toLongOrNull()]?.let { friend ->
                    games?.invite(friend, me, form["rule"]?.toIntOrNull() ?: 1)
                    ok(null)
                } ?: fail("用户不存在")
            } ?: fail("请重新登录", 9999)
        }
        routes["match/querygameinfo.do"] = { form ->
            user(form)?.let { games?.finished?.get(form["gameId"]?.toLongOrNull())?.let { g -> ok(gameRecord(g)) } ?: fail("对局不存在") }
                ?: fail("请重新登录", 9999)
        }
        routes["match/history.do"] = { form ->
            user(form)?.let { me ->
                ok(page(form, games?.finished?.values?.filter { it.player == me["userId"] }?.sortedByDescending { it.start }?.map { g ->
                    mapOf("duration" to (g.end - g.start) / 1000, "gameId" to g.id, "gameStartTime" to g.start, "handicap" to 0,
                        "isReplayed" to 0, "opponentDan" to g.opponent["dan"], "opponentId" to g.opponent["userId"],
                        "opponentMedal" to g.opponent["showMedalId"], "opponentName" to g.opponent["name"],
                        "opponentProfile" to g.opponent["skinProfileId"], "opponentSchool" to "", "radio" to "", "replayId" to 0,
                        "result" to g.result, "side" to g.playerLetter, "status" to 0, "score" to -1, "scoreName" to "")
                } ?: listOf()))
            } ?: fail("请重新登录", 9999)
        }
        // The evaluation of a game: only for VIP; the stand-in has no engine to evaluate with, so a
        // game that can be evaluated stays queued.
        routes["match/analysematch.do"] = { form ->
            user(form)?.let { me ->
                games?.finished?.get(form["gameId"]?.toLongOrNull())?.let { g ->
                    ok(when {
                        (me["vipEndTime"] as Long) < System.currentTimeMillis() -> "NOT_VIP"
                        g.steps.size < 20 -> "步数太少"
                        g.steps.any { it.length == 1 } -> "包含PASS"
                        else -> "评测中..."
                    })
                } ?: fail("对局不存在")
            } ?: fail("请重新登录", 9999)
        }
        routes["match/analysewinrate.do"] = { form ->
            user(form)?.let { me ->
                games?.finished?.get(form["gameId"]?.toLongOrNull())?.let { g ->
                    if ((me["vipEndTime"] as Long) < System.currentTimeMillis()) fail("您的VIP已经过期啦")
                    else {
                        analysed.add(g.id)
                        ok(mapOf("score" to area(g.board).let { (owned(it, 1) - 7.5 - owned(it, 2)).toString() },
                            "winRate" to g.winRate.joinToString(",", "[", "]")))
                    }
                } ?: fail("对局不存在")
            } ?: fail("请重新登录", 9999)
        }
        routes["match/gamelist.do"] = { form ->
            val dans = (form["minDan"]?.toIntOrNull() ?: 0)..(form["maxDan"]?.toIntOrNull() ?: 22)
            ok(games?.live()?.map { it to colours(it) }?.filter { (_, players) -> players.first["dan"] as Int in dans }?.map { (g, players) ->
                mapOf("gameId" to g.id, "result" to g.result, "black" to watchPlayer(players.first),
                    "white" to watchPlayer(players.second), "stepNum" to g.steps.size, "gameKey" to g.id.toString(), "startTime" to g.start,
                    "type" to 1, "gameType" to if ((g.opponent["name"]) == "AI") 2 else 0)
            } ?: listOf<Map<String, Any?>>())
        }
        routes["match/watchgame.do"] = { form ->
            user(form)?.let { me ->
                games?.live()?.firstOrNull { it.id.toString() == form["gameKey"] }?.let { g ->
                    g.watchers.add(me["userId"] as Long)
                    val (black, white) = colours(g)
                    ok(mapOf("black" to watchPlayer(black), "white" to watchPlayer(white),
                        "gameInfo" to mapOf("steps" to g.steps.joinToString(","), "rule" to g.rule, "result" to g.result)))
                } ?: fail("对局已结束")
            } ?: fail("请重新登录", 9999)
        }
        routes["match/leavewatch.do"] = { form ->
            user(form)?.let { me -> games?.live()?.forEach { it.watchers.remove(me["userId"]) }; ok(null) } ?: fail("请重新登录", 9999)
        }
        routes["match/situationcompare.do"] = { form ->
            user(form)?.let {
                val owner = area((form["boardStr"] ?: "").split(",").map { row -> row.map { it - '0' }.toIntArray() }.toTypedArray())
                val black = owned(owner, 1)
                val white = owned(owner, 2)
                val lead = black - 7.5 - white
                ok(mapOf("board" to owner, "blackCountPoint" to black, "whiteCountPoint" to white,
                    "result" to if (lead > 0) "黑胜${lead}目" else "白胜${-lead}目"))
            } ?: fail("请重新登录", 9999)
        }
        text["LeelaServer/ai/recommendmove"] = { form -> recommend(form["steps"] ?: "") }
        routes["v/getversion.do"] = { ok(version) }
        routes["user/getuserbasicinfo.do"] = { form -> user(form)?.let { ok(userInfo(it)) } ?: fail("请重新登录", 9999) }
        routes["user/getrankuserinfo.do"] = { form ->
            user(form)?.let { users[form["rankUserId"]?.toLongOrNull()]?.let { ok(userInfo(it)) } } ?: fail("用户不存在")
        }
        routes["user/getallskin.do"] = { form -> user(form)?.let { ok(skins) } ?: fail("请重新登录", 9999) }
        routes["user/updateuserinfo.do"] = { form ->
            user(form)?.let { user ->
                listOf("name", "skinProfileId", "skinBoardId", "showMedalId").forEach { key ->
                    form[key]?.let { user[key] = if (key == "name") it else it.toLong() }
                }
                ok(null)
            } ?: fail("请重新登录", 9999)
        }
        routes["user/rank.do"] = { form ->
            user(form)?.let {
                ok(ranking(form["type"]?.toIntOrNull() ?: 1, form["time"]?.toIntOrNull() ?: 1)
                    .mapIndexed { i, (u, done) ->
                        mapOf("userId" to u["userId"], "name" to u["name"], "dan" to u["dan"], "level" to u["level"],
                            "honorPoint" to u["honorPoint"], "profileId" to u["skinProfileId"], "rankNum" to i + 1,
                            "todayLearnDuration" to done["learn"], "todayMatchNum" to done["match"], "todayTrainNum" to done["train"])
                    })
            } ?: fail("请重新登录", 9999)
        }
        routes["operation/getofficialwechat.do"] = { form -> ok(mapOf("whchat" to "peiqi_service_${form["type"]}", "QRCode" to "")) }
        routes["pay/createorder.do"] = { form ->
            user(form)?.let {
                orders.add(form)
                if (form["channel"] == "1") ok(mapOf("orderString" to "order-${orders.size}&total_amount=${form["totalAmount"]}"))
                else ok(mapOf("appid" to "wx-app", "noncestr" to "n${orders.size}", "package" to "Sign=WXPay", "partnerid" to "p1",
                    "prepayid" to "prepay-${orders.size}", "sign" to "sign", "timestamp" to "${System.currentTimeMillis() / 1000}"))
            } ?: fail("请重新登录", 9999)
        }
        routes["train/trainbasicinfo.do"] = { form ->
            user(form)?.let { u ->
                val amount = u["trainAmount"] as Int? ?: 0
                val right = u["trainRight"] as Int? ?: 0
                ok(mapOf("amount" to amount, "rightCount" to right, "pass" to (u["trainPass"] ?: 0),
                    "accuracy" to if (amount == 0) 0.0 else right.toDouble() / amount, "medal" to mapOf("medalId" to u["showMedalId"])))
            } ?: fail("请重新登录", 9999)
        }
        routes["train/breakthrough.do"] = { form ->
            user(form)?.let { problems.getOrNull((form["pass"]?.toIntOrNull() ?: 1) - 1)?.let { ok(it) } ?: fail("闯关题目已做完") }
                ?: fail("请重新登录", 9999)
        }
        routes["train/completeproblem.do"] = { form ->
            user(form)?.let { u ->
                solved.add(form + ("day" to java.time.LocalDate.now().toString()))
                val right = form["isRight"] == "1"
                u["trainAmount"] = (u["trainAmount"] as Int? ?: 0) + 1
                if (right) u["trainRight"] = (u["trainRight"] as Int? ?: 0) + 1
                form["pass"]?.toIntOrNull()?.let { pass -> if (right) u["trainPass"] = maxOf(pass, u["trainPass"] as Int? ?: 0) }
                ok(null)
            } ?: fail("请重新登录", 9999)
        }
        routes["train/queryprobleminfo.do"] = { form ->
            problem(form["problemId"])?.let { ok(it) } ?: fail("题目不存在")
        }
        routes["train/querywrongproblem.do"] = { form ->
            user(form)?.let {
                ok(page(form, wrong(form)).map {
                    mapOf("accuracy" to accuracy(it), "dan" to it["dan"], "isRight" to 0, "knowledgePoint" to "", "problemId" to it["problemId"],
                        "rightCount" to it["rightCount"], "title" to it["title"], "type" to it["type"], "typeName" to typeName(it),
                        "wrongCount" to it["wrongCount"].toString())
                })
            } ?: fail("请重新登录", 9999)
        }
        routes["train/addfavorite.do"] = { form ->
            user(form)?.let { u -> favorites(u).add(form["problemId"] ?: ""); ok(null) } ?: fail("请重新登录", 9999)
        }
        routes["train/cancelfavorite.do"] = { form ->
            user(form)?.let { u -> favorites(u).remove(form["problemId"]); ok(null) } ?: fail("请重新登录", 9999)
        }
        routes["train/getfavoritelist.do"] = { form ->
            user(form)?.let { u ->
                ok(page(form, favorites(u).toList()).mapNotNull { problem(it) }.map {
                    mapOf("problemId" to it["problemId"], "type" to it["type"], "dan" to it["dan"], "knowledgePoint" to "", "title" to it["title"])
                })
            } ?: fail("请重新登录", 9999)
        }
        routes["train/getproblemtype.do"] = { form ->
            val dan = form["dan"]?.toIntOrNull()
            ok(problems.filter { it["dan"] == dan }.distinctBy { it["type"] }.map { mapOf("type" to it["type"], "typeDan" to dan, "typeName" to typeName(it)) })
        }
        routes["train/queryproblemv2.do"] = { form ->
            user(form)?.let { ok(page(form, graded(form)).map { p -> problemRow(p, form["isRight"]?.toIntOrNull() ?: -1) }) }
                ?: fail("请重新登录", 9999)
        }
        routes["train/querynextproblemv2.do"] = { form -> user(form)?.let { ok(neighbour(form, graded(form))) } ?: fail("请重新登录", 9999) }
        routes["train/querynextknowledgeproblem.do"] = { form ->
            user(form)?.let { ok(neighbour(form, problems.filter { it["knowledgePoint"] == form["knowledgePoint"] })) } ?: fail("请重新登录", 9999)
        }
        routes["train/getnextwrongproblem.do"] = { form -> user(form)?.let { ok(neighbour(form, wrong(form))) } ?: fail("请重新登录", 9999) }
        routes["train/getvideonextoneproblem.do"] = { form ->
            user(form)?.let {
                val at = problemSet.indexOfFirst { it["problemId"].toString() == form["problemId"] }
                ok(if (at < 0) null else neighbour(form + ("num" to at.toString()), problems))
            } ?: fail("请重新登录", 9999)
        }
        routes["train/problemfeedback.do"] = { form -> user(form)?.let { feedbacks.add(form); ok(null) } ?: fail("请重新登录", 9999) }
        routes["train/querytaskhistory.do"] = { form ->
            user(form)?.let { u ->
                val done = teacherTasks.filter { it["userId"] == form["userId"] }
                ok(listOf(mapOf("teacherTaskCompleteId" to u["userId"], "teacherTaskId" to 1L, "record" to teacherTask.getValue(1L).joinToString(","),
                    "createTime" to u["registTime"], "isComplete" to if (done.size >= problemSet.size) 1 else 0,
                    "star" to done.count { it["isRight"] == "1" } * 5 / problemSet.size)))
            } ?: fail("请重新登录", 9999)
        }
        routes["train/querytaskproblem.do"] = { form ->
            user(form)?.let { ok(page(form, teacherTask[form["teacherTaskId"]?.toLongOrNull()].orEmpty().mapNotNull { problem(it) })) }
                ?: fail("请重新登录", 9999)
        }
        routes["train/completeteachertask.do"] = { form -> user(form)?.let { teacherTasks.add(form); ok(null) } ?: fail("请重新登录", 9999) }
        routes["train/querytask.do"] = { form ->
            user(form)?.let { u ->
                ok(listOf(mapOf("taskId" to 1L, "dan" to form["dan"]?.toIntOrNull(), "problem" to problemSet.joinToString(",") { it["problemId"].toString() },
                    "allocateTime" to u["registTime"], "createTime" to u["registTime"],
                    "haveDone" to if (homework.any { it["userId"] == form["userId"] }) 1 else 0)))
            } ?: fail("请重新登录", 9999)
        }
        routes["train/querytaskinfo.do"] = { form ->
            val ids = form["problem"]?.split(",") ?: emptyList()
            ok(problems.filter { it["problemId"].toString() in ids })
        }
        routes["train/completetask.do"] = { form -> user(form)?.let { homework.add(form); ok(null) } ?: fail("请重新登录", 9999) }
        routes["train/queryknowledge.do"] = { form ->
            val parent = form["parentId"]?.toIntOrNull()
            ok(knowledge.filter { it.first == parent }.map { (_, name, point) ->
                mapOf("knowledgeCategory" to name, "knowledgeId" to knowledge.indexOfFirst { it.third == point } + 1, "knowledgePoint" to point,
                    "parentId" to parent)
            })
        }
        routes["train/queryproblembyknowledgepoint.do"] = { form ->
            user(form)?.let {
                ok(problems.filter { it["knowledgePoint"] == form["knowledgePoint"] }
                    .let { page(form, it) }.map { problemRow(it, -1) })
            } ?: fail("请重新登录", 9999)
        }
        routes["pay/usecard.do"] = { form -> user(form)?.let { fail("卡号无效") } ?: fail("请重新登录", 9999) }
        routes["learn/getcourselist.do"] = { form -> user(form)?.let { ok(courses) } ?: fail("请重新登录", 9999) }
        routes["learn/getcourseinfo.do"] = { form -> ok(courses.firstOrNull { it["courseId"].toString() == form["courseId"] }) }
        routes["learn/getvideolistv2.do"] = { form ->
            user(form)?.let {
                ok(listOf(mapOf("type" to 1, "typeBannerUrl" to "", "videoList" to videos.map { v ->
                    mapOf("videoId" to v["videoId"], "series" to v["series"], "cover" to "", "dan" to 0, "danStr" to danName(0),
                        "playTimes" to v["playTimes"], "authorName" to "王老师")
                })))
            } ?: fail("请重新登录", 9999)
        }
        routes["learn/videoinfo.do"] = { form ->
            videos.firstOrNull { it["videoId"].toString() == form["videoId"] }?.let { v ->
                if (v["isVip"] == 1 && (user(form)?.get("vipEndTime") as Long? ?: 0L) < System.currentTimeMillis()) fail("VIP课程，您的VIP已经过期啦")
                else ok(v + mapOf("authorList" to listOf(mapOf("authorId" to 1, "name" to "王老师", "introduction" to "职业棋手")),
                    "danName" to danName(v["dan"]), "videoListVO" to mapOf("seriesTitle" to "入门系列", "videoList" to videos),
                    "problemList" to (1..2).map { p ->
                        mapOf("videoId" to v["videoId"], "problemId" to p.toLong(), "title" to "吃子·第${p}题", "dan" to 0, "isRight" to -1,
                            "accuracy" to 0.0, "knowledgePoint" to "", "rightCount" to 0, "type" to 1, "typeName" to "", "wrongCount" to 0)
                    }))
            } ?: fail("视频不存在")
        }
        routes["learn/videostatus.do"] = { form ->
            val time = form["timePoint"]?.toIntOrNull() ?: 0
            ok(videoStage(form["videoId"]?.toLongOrNull(), time)?.let {
                mapOf("videoStageId" to 1L, "videoId" to form["videoId"]?.toLong(), "timePoint" to time, "status" to it)
            })
        }
        routes["learn/videocomplete.do"] = { form ->
            user(form)?.let { studied.add(form + ("day" to java.time.LocalDate.now().toString())); ok(null) } ?: fail("请重新登录", 9999)
        }
        routes["pay/createcourseorder.do"] = { form ->
            user(form)?.let {
                orders.add(form)
                if (form["channel"] == "1") ok(mapOf("orderString" to "course-order-${orders.size}"))
                else ok(mapOf("appid" to "wx-app", "noncestr" to "n${orders.size}", "package" to "Sign=WXPay", "partnerid" to "p1",
                    "prepayid" to "prepay-${orders.size}", "sign" to "sign", "timestamp" to "${System.currentTimeMillis() / 1000}"))
            } ?: fail("请重新登录", 9999)
        }
        routes["operation/shareproblem.do"] = { form ->
            user(form)?.let {
                problem(form["problemId"])?.let { p -> ok("problem_images/${p["problemId"]}.png") } ?: fail("题目不存在")
            } ?: fail("请重新登录", 9999)
        }
        routes["operation/sharegame.do"] = { form ->
            user(form)?.let { games?.finished?.get(form["gameId"]?.toLongOrNull())?.let { g -> ok(boardImage("share/game-${g.id}.png", g.board)) } ?: fail("对局不存在") }
                ?: fail("请重新登录", 9999)
        }
        routes["login/logout.do"] = { form -> user(form)?.let { it["token"] = null; ok(null) } ?: fail("请重新登录", 9999) }
        routes["user/logoff.do"] = { form -> user(form)?.let { users.remove(it["userId"]); ok(null) } ?: fail("请重新登录", 9999) }
    }

    /** Files served as they are, by path: the app's update among them. */
    val files = ConcurrentHashMap<String, ByteArray>()

    /** The live courses on offer. */
    val courses: List<Map<String, Any?>> = (1..2).map {
        mapOf("courseId" to it, "courseCover" to "", "courseDetailCover" to "", "courseTitle" to "直播课$it", "courseScope" to "入门",
            "courseTarget" to "掌握基本吃子", "courseMoney" to 9900 * it, "haveBuy" to 0,
            "courseImgs" to (0 until 12).joinToString(",") { i -> url + boardImage("course_images/$it-$i.png", Array(19) { IntArray(19) }) })
    }

    /** The recorded lessons: a series of two videos, the second for VIP members; each has two problems. */
    val videos: List<Map<String, Any?>> = (1..2).map {
        mapOf("videoId" to it.toLong(), "title" to "第${it}课 吃子", "series" to "入门系列", "author" to "王老师", "duration" to 600,
            "size" to 0, "introduction" to "讲解基本吃子方法", "playTimes" to 10 * it, "updateTime" to 0L, "createTime" to 0L,
            "dan" to 0, "problem" to "", "seriesOrder" to it, "type" to 1, "exp" to 5, "cover" to "",
            "path" to url + boardImage("lessons/$it/wechat.png", Array(19) { IntArray(19) }).replace("wechat.png", "lesson.mp4"),
            "isVip" to (if (it == 2) 1 else 0), "isLock" to 0)
    }

    /** Each lesson's moves, one every [moveSeconds] seconds of its video from the first. */
    val lessonMoves = mapOf(1L to listOf("DD", "PD", "DP", "PP"), 2L to listOf("QD", "DC", "CQ"))

    val moveSeconds = 30

    /** The board of lesson [videoId] at second [time]: the side to move and the stones ("B|blacks|whites"), or null before its first move. */
    private fun videoStage(videoId: Long?, time: Int): String? {
        val played = (lessonMoves[videoId] ?: return null).take(time / moveSeconds + 1).takeIf { time >= 0 } ?: return null
        val (blacks, whites) = played.withIndex().partition { it.index % 2 == 0 }
        return (if (played.size % 2 == 0) "B" else "W") + "|" + blacks.joinToString(" ") { it.value } + "|" + whites.joinToString(" ") { it.value }
    }

    /**
     * The problems in the app's shapes: initStatus "blacks|whites", a right line "B|xy,W|xy,..." and
     * wrong lines joined by "&". The first takes a white stone in atari; in the second black
     * ataris along the edge and takes both stones, while the atari from the other side lets white out.
     */
    private val problemSet: List<Map<String, Any?>> = listOf(Triple("CB BC DC|CC", "B|CD", ""), Triple("BA DB|CA", "B|CB,W|DA,B|EA", "B|DA,W|CB"))
            .mapIndexed { i, (stones, answer, wrong) ->
        mapOf("problemId" to i + 1, "firstPlayer" to 1, "exp" to 5, "dan" to 0, "hint" to "黑先吃白", "title" to "吃子·第${i + 1}题",
            "type" to 1, "initStatus" to stones, "rightAnswer" to answer, "wrongAnswer" to wrong,
            "boardSize" to 19, "mark" to "", "knowledgePoint" to "chizi")
    }

    /** The knowledge points by category (the left rows, from 1): category, name, point. */
    val knowledge = listOf(Triple(1, "吃子", "chizi"), Triple(2, "双打吃", "shuangdachi"), Triple(2, "征子", "zhengzi"), Triple(3, "对杀", "duisha"))

    /** The problems, each with its rightCount and wrongCount from the answers recorded for it (counted at each read; [problemSet] for ids alone). */
    val problems: List<Map<String, Any?>> get() = problemSet.map { p ->
        solved.filter { it["problemId"] == p["problemId"].toString() }
            .let { answers -> p + mapOf("rightCount" to answers.count { it["isRight"] == "1" }, "wrongCount" to answers.count { it["isRight"] != "1" }) }
    }

    /** The problems of each teacher homework, by its id. */
    val teacherTask = mapOf(1L to problemSet.map { it["problemId"].toString() })

    init {
        // Each problem's picture, where the app's lists and shares ask the image host for it.
        problemSet.forEach { p ->
            val board = Array(19) { IntArray(19) }
            (p["initStatus"] as String).split('|').forEachIndexed { side, stones ->
                stones.split(' ').forEach { board[it[0] - 'A'][it[1] - 'A'] = side + 1 }
            }
            boardImage("problem_images/${p["problemId"]}.png", board)
        }
    }

    /** The finished system homework, each as sent. */
    val homework = java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>()

    /** The answers to teacher homework, each as sent. */
    val teacherTasks = java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>()

    /** The problem feedback, each as sent. */
    val feedbacks = java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>()

    /** The solved-problem reports, each as sent. */
    val solved = java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>()

    /** The study time reports, each as sent. */
    val studied = java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>()

    /** The orders the app created, each as sent. */
    val orders = java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>()

    /** The avatar frames on offer, each unlocked from its level. */
    val skinProfiles = (0 until 18).map {
        mapOf("profileId" to 100001L + it, "name" to "头像框${it + 1}", "level" to it * 3, "price" to 0, "introduction" to "第${it + 1}个头像框")
    }

    /** The skins, boards and badges on offer, each unlocked from its level. */
    val skins: Map<String, Any?> = mapOf(
        "skinProfileList" to skinProfiles,
        "skinBoardList" to (0 until 5).map {
            mapOf("boardId" to 100001L + it, "name" to "棋盘${it + 1}", "level" to it * 5, "price" to 0, "introduction" to "第${it + 1}种棋盘")
        },
        "medalList" to listOf(
            mapOf("medalId" to 100001L, "type" to 1, "level" to 1, "isHave" to 1, "name" to "初出茅庐", "introduction" to "完成第一局对弈")
        ))

    /** The home screen's view of a user. */
    fun userInfo(user: Map<String, Any?>): Map<String, Any?> {
        val profileId = user["skinProfileId"] as Long
        // Today's hard-work ranking holds the user's place and today's figures.
        val daily = ranking(2, 1)
        val place = daily.indexOfFirst { it.first["userId"] == user["userId"] }
        val today = daily[place].second
        return user + games?.record(user["userId"] as Long).orEmpty() + mapOf(
            "classOfSchool" to mapOf("classId" to "0", "name" to "", "schoolId" to "0", "teacherId" to "0", "createTime" to "", "updateTime" to ""),
            "school" to mapOf("schoolId" to "1", "name" to "示例围棋学校", "address" to "", "deanId" to "", "license" to "", "scale" to ""),
            "teacher" to mapOf("userId" to 0L, "name" to "王老师"),
            "showMedal" to mapOf("medalId" to user["showMedalId"], "name" to "初出茅庐", "level" to 1, "introduction" to "完成第一局对弈"),
            "skinProfile" to skinProfiles.first { it["profileId"] == profileId },
            "skinBoard" to mapOf("boardId" to user["skinBoardId"], "name" to "棋盘", "level" to 0),
            "userActiveness" to mapOf("todayLearnDuration" to today["learn"].toString(), "todayMatchNum" to today["match"].toString(),
                "todayTrainNum" to today["train"].toString(),
                "schoolId" to "1", "teacherId" to "0", "userActivenessId" to "1", "userId" to user["userId"].toString(),
                "createTime" to 0L, "updateTime" to 0L),
            "todayRank" to place + 1,
            "problemScore" to score(solved.filter { it["userId"] == user["userId"].toString() }.map { it["isRight"] == "1" }),
            "matchScore" to score(played(user).map { g -> g.won(user["userId"] as Long) }))
    }

    /** The finished games [user] played. */
    private fun played(user: Map<String, Any?>) = games?.played(user["userId"] as Long).orEmpty()

    /** What [user] did in the last [days] days, today among them, as the server recorded it: seconds studied, problems solved, games played. */
    private fun today(user: Map<String, Any?>, days: Long = 1): Map<String, Int> {
        val from = java.time.LocalDate.now().minusDays(days - 1)
        val id = user["userId"].toString()
        return mapOf("learn" to studied.filter { it["userId"] == id && it["day"].orEmpty() >= from.toString() }.sumOf { it["duration"]?.toIntOrNull() ?: 0 },
            "train" to solved.count { it["userId"] == id && it["day"].orEmpty() >= from.toString() },
            "match" to played(user).count { !java.time.Instant.ofEpochMilli(it.end).atZone(java.time.ZoneId.systemDefault()).toLocalDate().isBefore(from) })
    }

    /**
     * The ranking asked for, each user with what they did: role 1 the user's school, 2 everyone (every
     * user here is of the one school, so both rank everyone); [type] 1 overall, by honour points, level
     * and dan, 2 hard work, by problems solved, time studied and games played over [time] 1 today,
     * 2 the last 7 days, 3 the last 30.
     */
    private fun ranking(type: Int, time: Int): List<Pair<Map<String, Any?>, Map<String, Int>>> {
        val days = when (time) { 2 -> 7L; 3 -> 30L; else -> 1L }
        val rows = users.values.map { it to today(it, days) }
        return if (type == 2) rows.sortedWith(compareByDescending<Pair<Map<String, Any?>, Map<String, Int>>> { it.second["train"] }
            .thenByDescending { it.second["learn"] }.thenByDescending { it.second["match"] })
        else rows.sortedWith(compareByDescending<Pair<Map<String, Any?>, Map<String, Int>>> { it.first["honorPoint"] as Int }
            .thenByDescending { it.first["level"] as Int }.thenByDescending { it.first["dan"] as Int })
    }

    /** A score from results, right or won: the share of them out of 100, or "暂无评分" when there are none. */
    private fun score(results: List<Boolean>) = if (results.isEmpty()) "暂无评分" else "${results.count { it } * 100 / results.size}分"

    fun codeFor(phone: String): String? = codes[phone]

    /** The user of [phone], registered with [name] if new, as the login calls would leave it. */
    fun login(phone: String, name: String): MutableMap<String, Any?> =
        (users.values.firstOrNull { it["phone"] == phone } ?: newUser(phone)).also {
            it["name"] = name
            it["token"] = "token-${it["userId"]}-${random.nextInt(100000)}"
        }

    /** The ids of the problems a user keeps as favourites, in the order added. */
    @Suppress("UNCHECKED_CAST")
    private fun favorites(user: MutableMap<String, Any?>) = user.getOrPut("favorites") { LinkedHashSet<String>() } as MutableSet<String>

    /** A player as the watch screens show one. */
    private fun watchPlayer(u: Map<String, Any?>) = mapOf("dan" to u["dan"], "level" to (u["level"] ?: 1), "showMedalId" to u["showMedalId"],
        "name" to u["name"], "skinProfileId" to u["skinProfileId"], "honorPoint" to (u["honorPoint"] ?: 0), "schoolName" to "示例围棋学校",
        "userId" to u["userId"]) + games?.record(u["userId"] as? Long ?: 0).orEmpty()

    /** [g]'s black and white players. */
    private fun colours(g: Games.Game): Pair<Map<String, Any?>, Map<String, Any?>> {
        val me = users[g.player] ?: mapOf<String, Any?>()
        return if (g.playerSide == 1) me to g.opponent else g.opponent to me
    }

    /** The games whose win rates a VIP user has had analysed; only these carry their win-rate line in the review. */
    private val analysed = ConcurrentHashMap.newKeySet<Long>()

    /** A finished game as the review shows it. */
    private fun gameRecord(g: Games.Game): Map<String, Any?> {
        val (black, white) = colours(g)
        return mapOf("blackPlayerDan" to black["dan"], "blackPlayerDanName" to danName(black["dan"]), "blackPlayerId" to black["userId"],
            "blackPlayerName" to black["name"], "blackPlayerProfileId" to black["skinProfileId"], "blackPlayerMedalId" to black["showMedalId"],
            "duration" to (g.end - g.start) / 1000, "gameId" to g.id, "gameStartTime" to g.start, "handicap" to 0, "result" to g.result,
            "rule" to g.rule, "stepCount" to g.steps.size, "steps" to g.steps.joinToString(","), "type" to 1,
            "whitePlayerDan" to white["dan"], "whitePlayerDanName" to danName(white["dan"]), "whitePlayerId" to white["userId"],
            "whitePlayerName" to white["name"], "whitePlayerProfileId" to white["skinProfileId"],
            "whitePlayerMedalId" to white["showMedalId"], "winRate" to if (g.id in analysed) g.winRate.joinToString(",", "[", "]") else "")
    }

    /**
     * The recommendation server's answer for the position after [steps]: for the side to move, the
     * legal empty point with the most empty neighbours, nearest the centre, as "point|side|line";
     * "pass" when there is none.
     */
    private fun recommend(steps: String): String {
        val board = Array(19) { IntArray(19) }
        var side = "B"
        steps.split(",").filter { it.isNotEmpty() }.forEach { step ->
            if (step.length >= 4) board[step[2] - 'A'][step[3] - 'A'] = if (step[0] == 'B') 1 else 2
            if (step.length > 5) step.substring(5).split(" ").filter { it.length == 2 }.forEach { board[it[0] - 'A'][it[1] - 'A'] = 0 }
            side = if (step[0] == 'B') "W" else "B"
        }
        val best = (0 until 361).map { it % 19 to it / 19 }
            .filter { (x, y) -> board[x][y] == 0 && neighbours(x, y).any { (a, b) -> board[a][b] == 0 } }
            .maxWithOrNull(compareBy<Pair<Int, Int>>({ (x, y) -> neighbours(x, y).count { (a, b) -> board[a][b] == 0 } },
                { (x, y) -> -(Math.abs(x - 9) + Math.abs(y - 9)) })) ?: return "pass"
        val point = "${'A' + best.first}${'A' + best.second}"
        return "$point|$side|$point"
    }

    @Suppress("UNCHECKED_CAST")
    private fun friends(user: MutableMap<String, Any?>) = user.getOrPut("friends") { LinkedHashSet<Long>() } as MutableSet<Long>

    /** [other] as the friend lists show it to [me]. */
    private fun friendRow(me: MutableMap<String, Any?>, other: Map<String, Any?>) = mapOf("createTime" to other["registTime"],
        "dan" to other["dan"], "danName" to danName(other["dan"]), "friendId" to other["userId"], "friendName" to other["name"],
        "isFriend" to if (friends(me).contains(other["userId"])) 1 else 0, "schoolId" to 1L, "schoolName" to "示例围棋学校")

    /** The page of [items] that a list call's pageNum and pageSize ask for. */
    private fun <T> page(form: Map<String, String>, items: List<T>): List<T> {
        val size = form["pageSize"]?.toIntOrNull() ?: 20
        return items.drop((form["pageNum"]?.toIntOrNull() ?: 0) * size).take(size)
    }

    /**
     * Draws [board] (1 black, 2 white, by the letters of a point less 'A') as a picture, keeps it
     * among the files at [path] and gives the path, which the app appends to its image host.
     */
    private fun boardImage(path: String, board: Array<IntArray>): String {
        val cell = 20
        val image = java.awt.image.BufferedImage(cell * 20, cell * 20, java.awt.image.BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = java.awt.Color(0xDC, 0xB3, 0x5C)
        g.fillRect(0, 0, image.width, image.height)
        g.color = java.awt.Color.BLACK
        for (i in 1..19) {
            g.drawLine(cell, i * cell, 19 * cell, i * cell)
            g.drawLine(i * cell, cell, i * cell, 19 * cell)
        }
        for (x in 0..18) for (y in 0..18) if (board[x][y] != 0) {
            g.color = if (board[x][y] == 1) java.awt.Color.BLACK else java.awt.Color.WHITE
            g.fillOval(x * cell + cell / 2, y * cell + cell / 2, cell, cell)
        }
        g.dispose()
        files[path] = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
        return path
    }

    /** The graded problems of a call's dan and type whose status for the user is its isRight: -1 not done, 0 wrong, 1 right. */
    private fun graded(form: Map<String, String>) = problems.filter { p ->
        p["dan"].toString() == form["dan"] && p["type"].toString() == form["type"] &&
            (solved.lastOrNull { s -> s["userId"] == form["userId"] && s["problemId"] == p["problemId"].toString() }?.get("isRight") ?: "-1") == form["isRight"]
    }

    /** The problems the call's user answered wrong, once each. */
    private fun wrong(form: Map<String, String>) =
        solved.filter { it["userId"] == form["userId"] && it["isRight"] == "0" }.map { it["problemId"] }.distinct().mapNotNull { problem(it) }

    /** The item after (status 1) or before (status -1) the call's index num in [items], or null at either end. */
    private fun <T> neighbour(form: Map<String, String>, items: List<T>) =
        items.getOrNull((form["num"]?.toIntOrNull() ?: 0) + (form["status"]?.toIntOrNull() ?: 1))

    /** The app's name of [dan]: 16级 to 1级, 1段 to 6段, then 职业. */
    private fun danName(dan: Any?) = (dan as? Number)?.toInt()?.let { if (it < 16) "${16 - it}级" else if (it < 22) "${it - 15}段" else "职业" }

    /** The problem with the id [id], or null. */
    private fun problem(id: String?) = problems.firstOrNull { it["problemId"].toString() == id }

    /** The share of the recorded answers to problem [p] that were right, 0 when there are none. */
    private fun accuracy(p: Map<String, Any?>): Double {
        val right = p["rightCount"] as Int
        val answers = right + p["wrongCount"] as Int
        return if (answers == 0) 0.0 else right.toDouble() / answers
    }

    /** The name of problem [p]'s knowledge point. */
    private fun typeName(p: Map<String, Any?>) = knowledge.first { it.third == p["knowledgePoint"] }.second

    /** A problem as the problem lists show it, with the user's [status]: -1 not done, 0 wrong, 1 right. */
    private fun problemRow(p: Map<String, Any?>, status: Int) = mapOf("dan" to p["dan"], "typeName" to typeName(p), "isRight" to status,
        "knowledgePoint" to p["knowledgePoint"], "problemId" to p["problemId"], "title" to p["title"], "type" to p["type"],
        "rightCount" to p["rightCount"], "wrongCount" to p["wrongCount"], "accuracy" to (accuracy(p) * 100).toInt(), "gradingType" to 0, "gradeType" to 0)

    fun ok(data: Any?) = Reply(true, "", data)

    fun fail(msg: String, resultCode: Int = 0) = Reply(false, msg, null, resultCode)

    /** The user a call's userId and token name, or null. */
    fun user(form: Map<String, String>): MutableMap<String, Any?>? {
        val user = users[form["userId"]?.toLongOrNull() ?: return null] ?: return null
        return if (form["token"] == null || form["token"] == user["token"]) user else null
    }

    private fun newUser(phone: String): MutableMap<String, Any?> {
        val id = synchronized(this) { nextUserId++ }
        val user = mutableMapOf<String, Any?>("userId" to id, "phone" to phone, "name" to "", "dan" to 0, "level" to 1,
            "exp" to 0, "token" to "token-$id-${random.nextInt(100000)}", "role" to "", "vipEndTime" to 0L,
            "skinProfileId" to 100001L, "skinBoardId" to 100001L, "showMedalId" to 0L,
            "honorPoint" to 0, "registTime" to System.currentTimeMillis())
        users[id] = user
        return user
    }

    fun start(): GameServer {
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        files[path]?.let { return respond(exchange, 200, it) }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val form = body.split('&').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        text[path]?.let { return respond(exchange, 200, it(form).toByteArray()) }
        val route = routes[path]
        val reply = route?.invoke(form) ?: fail("未知接口 $path")
        val json = gson.toJson(mapOf("success" to reply.success, "msg" to reply.msg, "resultCode" to reply.resultCode, "data" to reply.data))
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        respond(exchange, if (route == null) 404 else 200, json.toByteArray())
    }

    private fun respond(exchange: HttpExchange, status: Int, bytes: ByteArray) {
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
