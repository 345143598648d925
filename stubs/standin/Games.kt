// Plain stand-in for the game server's games (not rebuilt): a player who asks for a match is paired
// with a stand-in opponent, and one who asks for the computer with an "AI" of that dan; each move is
// answered with a plain legal move that captures nothing; the situation and the count are the board
// counted by area; resign, time-out and the count end the game, which is then kept for the records.
package standin

import kotlin.concurrent.thread

class Games(private val server: SocketServer) {
    /** The stand-in opponent of every game. */
    val opponent = mapOf("userId" to 900001L, "name" to "陪练", "dan" to 3, "skinProfileId" to 1,
            "showMedalId" to 1, "victory" to 0, "defeat" to 0, "record" to "")

    class Game(val id: Long, val player: Long, val rule: Int, val basicTime: Int, val opponent: Map<String, Any?>, val playerSide: Int,
               val human: Boolean = false) {
        /** The player's colour as a move's letter. */
        val playerLetter = letter(playerSide)
        /** Each colour's basic time left in seconds (1 black, 2 white), as its player last reported it. */
        val timeLeft = intArrayOf(0, basicTime, basicTime)
        val opponentId get() = (opponent["userId"] as Number).toLong()
        /** The colour of the user [id] in this game. */
        fun sideOf(id: Long?) = if (id == player) playerSide else 3 - playerSide
        /** Whether the user [id] won this game: a result above 0 is black's win. */
        fun won(id: Long) = (result.toDouble() > 0) == (sideOf(id) == 1)
        /** Indexed by the letters of a point less 'A': 1 black, 2 white. */
        val board = Array(19) { IntArray(19) }
        val start = System.currentTimeMillis()
        var end = start
        var result = "0"
        /** The moves in the app's form: "B|DD", "B|DD|CC", or "B" for a pass. */
        val steps = mutableListOf<String>()
        /** After each move, black's share of the board counted by area. */
        val winRate = mutableListOf<Double>()
        /** The users watching the game live. */
        val watchers = java.util.concurrent.CopyOnWriteArraySet<Long>()

        /** Records [step], played on [board] already. */
        fun played(step: String) {
            steps.add(step)
            val owner = area(board)
            val black = owned(owner, 1)
            val white = owned(owner, 2)
            winRate.add(if (black + white == 0) 0.5 else black.toDouble() / (black + white))
        }
    }

    private val games = HashMap<Long, Game>()
    private var nextGameId = 1L

    /** The games being played. */
    fun live() = synchronized(games) { games.values.toList() }

    /** Sends each of [g]'s watchers its last move. */
    private fun showWatchers(g: Game) {
        val step = g.steps.last()
        g.watchers.forEach { clients[it]?.send(mapOf("action" to 5013, "moveInfo" to mapOf("side" to step.substring(0, 1),
            "position" to step.drop(2).take(2), "take" to step.drop(5)))) }
    }

    /** The games that have ended, by id. */
    val finished = java.util.concurrent.ConcurrentHashMap<Long, Game>()

    /** The finished games the user [id] played, oldest first. */
    fun played(id: Long) = finished.values.filter { it.player == id || (it.human && it.opponentId == id) }.sortedBy { it.id }

    /**
     * The user [id]'s figures from the games they finished: wins, losses, the latest 20 results
     * oldest first ("1" a win, "0" a loss) with their tally (e.g. "2胜1负"), and the tally of the latest 10.
     */
    fun record(id: Long): Map<String, Any> {
        val won = played(id).map { it.won(id) }
        fun tally(results: List<Boolean>) = if (results.isEmpty()) "" else "${results.count { it }}胜${results.count { !it }}负"
        return mapOf("victory" to won.count { it }, "defeat" to won.count { !it }, "gameRecordCode" to won.takeLast(20).joinToString("") { if (it) "1" else "0" },
                "gameRecord" to tally(won.takeLast(20)), "record" to tally(won.takeLast(10)))
    }

    /** Each player's connection, from the first message of the connection (5000). */
    private val clients = java.util.concurrent.ConcurrentHashMap<Long, SocketServer.Client>()

    /** The invitations waiting for an answer, by the invited friend: the inviter, the friend and the rule. */
    private val invitations = java.util.concurrent.ConcurrentHashMap<Long, Triple<Map<String, Any?>, Map<String, Any?>, Int>>()

    /** How long the count's result stays on the player's screen before the game ends. */
    var countResultMillis = 10_000L

    // A resign or a time-out is the player's loss.
    init {
        // A player who connects again with a game still going is told so (5103), and asking to
        // reconnect (5050) gets the game as it stands (5054).
        server.handlers[5000] = { m, c ->
            id(m, "userInfo", "userId")?.let { clients[it] = c; if (game(m, "userInfo", "userId") != null) c.send(mapOf("action" to 5103)) }
        }
        server.handlers[5050] = { m, c -> game(m, "userInfo", "userId")?.let { c.send(start(it, 5054)) } }
        server.handlers[5032] = { m, c ->
            id(m, "userInfo", "userId")?.let { begin(it, ((m["gameInfo"] as? Map<*, *>)?.get("rule") as? Number)?.toInt() ?: 1, opponent, c) }
        }
        server.handlers[5010] = { m, c -> game(m, "moveInfo", "senderId")?.let { move(it, m, c) } }
        server.handlers[5040] = { m, c -> game(m, "moveInfo", "senderId")?.let { over(it, loss(it.sideOf(id(m, "moveInfo", "senderId")), 1000), c) } }
        server.handlers[5053] = { m, c -> game(m, "moveInfo", "senderId")?.let { over(it, loss(it.sideOf(id(m, "moveInfo", "senderId")), 3000), c) } }
        // The claim that the absent opponent has run out of time ends the game as that opponent's time-out.
        server.handlers[5052] = { m, c -> game(m, "moveInfo", "senderId")?.let { over(it, loss(3 - it.sideOf(id(m, "moveInfo", "senderId")), 3000), c) } }
        // The invited friend accepts (5036): the game starts for both, the inviter with black; a
        // refusal (5037, 5038) is passed on to the inviter.
        server.handlers[5036] = { m, c ->
            val friend = id(m, "moveInfo", "senderId")
            invitations.remove(friend)?.takeIf { it.first["userId"] == id(m, "moveInfo", "receiverId") }?.let { (from, to, rule) ->
                clients[from["userId"] as Long]?.let { inviter -> beginWithFriend(from, to, rule, inviter, c) }
            }
        }
        server.handlers[5037] = { m, _ -> invitations.remove(id(m, "moveInfo", "senderId")); clients[id(m, "moveInfo", "receiverId")]?.send(m) }
        server.handlers[5038] = server.handlers[5037]!!
        server.handlers[5206] = { m, c ->
            game(m, "userInfo", "userId")?.let { c.send(mapOf("action" to 5206, "gameInfo" to mapOf("board" to area(it.board)))) }
        }
        server.handlers[5041] = { m, c -> game(m, "moveInfo", "senderId")?.let { count(it, c) } }
    }

    private fun id(m: Map<String, Any?>, part: String, key: String) = ((m[part] as? Map<*, *>)?.get(key) as? Number)?.toLong()

    private fun game(m: Map<String, Any?>, part: String, key: String) = synchronized(games) { games[id(m, part, key)] }

    private fun gameInfo(g: Game, vararg more: Pair<String, Any?>) = mapOf("gameId" to g.id,
            "blackPlayer" to if (g.playerSide == 1) g.player else g.opponent["userId"],
            "whitePlayer" to if (g.playerSide == 1) g.opponent["userId"] else g.player, *more)

    /**
     * A game against the computer at [dan], asked for over HTTP: the computer has black and has
     * played its first move when the game starts. False when the player is not connected.
     */
    fun playWithAi(player: Long, dan: Int, rule: Int): Boolean {
        val c = clients[player] ?: return false
        begin(player, rule, opponent + mapOf("userId" to 900100L + dan, "name" to "AI", "dan" to dan), c, 2)
        return true
    }

    /** Sends [friend], when connected, [from]'s invitation to a game with [rule]. */
    fun invite(friend: Map<String, Any?>, from: Map<String, Any?>, rule: Int) {
        invitations[friend["userId"] as Long] = Triple(from, friend, rule)
        clients[friend["userId"] as Long]?.send(mapOf("action" to 5033, "userInfo" to mapOf("userId" to from["userId"], "name" to from["name"],
                "dan" to from["dan"]), "gameInfo" to mapOf("rule" to rule)))
    }

    /** Pairs [player] with [opponent] and starts the game: the player has [playerSide], black unless told. */
    private fun begin(player: Long, rule: Int, opponent: Map<String, Any?>, c: SocketServer.Client, playerSide: Int = 1) {
        val basic = when (rule) { 2 -> 900; 3 -> 1800; else -> 300 }
        val g = Game(synchronized(games) { nextGameId++ }, player, rule, basic, opponent, playerSide)
        synchronized(games) { games[player] = g }
        if (playerSide == 2) reply(g)
        c.send(mapOf("action" to 5023, "userInfo" to opponent))
        c.send(start(g, 5100))
    }

    /** Starts a game of [inviter] (black) against [friend] (white) and tells both. */
    private fun beginWithFriend(inviter: Map<String, Any?>, friend: Map<String, Any?>, rule: Int, inviterClient: SocketServer.Client,
                                friendClient: SocketServer.Client) {
        val basic = when (rule) { 2 -> 900; 3 -> 1800; else -> 300 }
        val g = Game(synchronized(games) { nextGameId++ }, inviter["userId"] as Long, rule, basic, player(friend), 1, true)
        synchronized(games) { games[g.player] = g; games[g.opponentId] = g }
        inviterClient.send(start(g, 5100))
        friendClient.send(start(g, 5100) + ("userInfo" to player(inviter)))
    }

    /** A user as the other player of a game sees them. */
    private fun player(user: Map<String, Any?>) = user.filterKeys { it in setOf("userId", "name", "dan", "skinProfileId", "showMedalId") } +
            record(user["userId"] as Long)

    /** The result of a game lost by [side] by [points]. */
    private fun loss(side: Int, points: Int) = if (side == 1) "-$points" else "$points"

    /** The message [action] (game start or game info) with [g] as it stands. */
    private fun start(g: Game, action: Int) = mapOf("action" to action, "userInfo" to g.opponent, "gameInfo" to gameInfo(g,
            "rule" to g.rule, "result" to "0", "stepNum" to g.steps.size, "basicCostTime" to g.basicTime, "blackBasicTime" to g.timeLeft[1],
            "whiteBasicTime" to g.timeLeft[2], "blackCostTime" to 3, "whiteCostTime" to 3, "steps" to g.steps.joinToString(",")))

    private fun move(g: Game, m: Map<String, Any?>, c: SocketServer.Client) {
        val move = m["moveInfo"] as Map<*, *>
        val position = move["position"] as? String ?: ""
        val take = move["take"] as? String ?: ""
        val sender = id(m, "moveInfo", "senderId")
        val side = g.sideOf(sender)
        val letter = letter(side)
        (move["basicTimeLeft"] as? Number)?.let { g.timeLeft[side] = it.toInt() }
        if (position.length == 2) g.board[position[0] - 'A'][position[1] - 'A'] = side
        take.split(" ").filter { it.length == 2 }.forEach { g.board[it[0] - 'A'][it[1] - 'A'] = 0 }
        g.played(if (position.length != 2) letter else if (take.isEmpty()) "$letter|$position" else "$letter|$position|$take")
        showWatchers(g)
        // Against a friend the move goes to the friend as it was sent.
        if (g.human) return clients[if (sender == g.player) g.opponentId else g.player]?.send(m) ?: Unit
        // The stand-in answers at once, so its clock keeps the time it had.
        val reply = reply(g)
        c.send(mapOf("action" to 5010, "moveInfo" to mapOf("senderId" to g.opponent["userId"], "receiverId" to g.player,
                "side" to letter(3 - g.playerSide), "position" to reply, "take" to "",
                "stepNum" to ((move["stepNum"] as? Number)?.toInt() ?: 0) + 1, "basicTimeLeft" to g.timeLeft[3 - g.playerSide],
                "countDownTimesLeft" to 3)))
    }

    /**
     * The stand-in's move: a point next to none of the player's stones and with an empty
     * neighbour, so legal and taking nothing; "" for a pass when there is none.
     */
    private fun reply(g: Game): String {
        val own = 3 - g.playerSide
        val point = (0 until 361).map { it % 19 to it / 19 }.firstOrNull { (x, y) ->
            g.board[x][y] == 0 && neighbours(x, y).none { (a, b) -> g.board[a][b] == g.playerSide } && neighbours(x, y).any { (a, b) -> g.board[a][b] == 0 }
        }?.let { (x, y) -> g.board[x][y] = own; "${'A' + x}${'A' + y}" } ?: ""
        g.played(if (point.isEmpty()) letter(own) else "${letter(own)}|$point")
        showWatchers(g)
        return point
    }

    /** The stand-in opponent accepts the count; the game ends with its result once the result has been shown. */
    private fun count(g: Game, c: SocketServer.Client) {
        c.send(mapOf("action" to 5042, "moveInfo" to mapOf("senderId" to g.opponent["userId"], "receiverId" to g.player)))
        val owner = area(g.board)
        val black = owned(owner, 1)
        val white = owned(owner, 2)
        val result = (black - 7.5 - white).toString()
        c.send(mapOf("action" to 5210, "gameInfo" to gameInfo(g, "board" to owner, "blackCountPoint" to black,
                "whiteCountPoint" to white, "result" to result)))
        thread(isDaemon = true) { Thread.sleep(countResultMillis); over(g, result, c) }
    }

    private fun over(g: Game, result: String, c: SocketServer.Client) {
        synchronized(games) { games.remove(g.player); if (g.human) games.remove(g.opponentId) }
        g.end = System.currentTimeMillis()
        g.result = result
        finished[g.id] = g
        val message = mapOf("action" to 5107, "gameInfo" to gameInfo(g, "result" to result))
        c.send(message)
        if (g.human) listOf(g.player, g.opponentId).mapNotNull { clients[it] }.filter { it !== c }.forEach { it.send(message) }
    }
}

/** A colour (1 black, 2 white) as a move's letter. */
internal fun letter(colour: Int) = if (colour == 1) "B" else "W"

internal fun neighbours(x: Int, y: Int) = listOf(x - 1 to y, x + 1 to y, x to y - 1, x to y + 1).filter { (a, b) -> a in 0..18 && b in 0..18 }

/** How many points of [owner] the colour [colour] has. */
fun owned(owner: Array<IntArray>, colour: Int) = owner.sumOf { row -> row.count { it == colour } }

/** Each point's owner by area: its stone, or the one colour that an empty region touches. */
fun area(board: Array<IntArray>): Array<IntArray> {
    val owner = Array(19) { x -> board[x].clone() }
    val seen = Array(19) { BooleanArray(19) }
    for (x in 0..18) for (y in 0..18) {
        if (board[x][y] != 0 || seen[x][y]) continue
        val region = mutableListOf(x to y)
        val touched = HashSet<Int>()
        seen[x][y] = true
        var i = 0
        while (i < region.size) {
            val (a, b) = region[i++]
            neighbours(a, b).forEach { (p, q) ->
                if (board[p][q] != 0) touched.add(board[p][q]) else if (!seen[p][q]) { seen[p][q] = true; region.add(p to q) }
            }
        }
        if (touched.size == 1) region.forEach { (a, b) -> owner[a][b] = touched.first() }
    }
    return owner
}
