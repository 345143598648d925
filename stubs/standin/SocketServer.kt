// Plain stand-in for the game server's socket (not rebuilt): a small server on this machine that
// speaks the app's protocol, JSON messages each ended by "_#*". It keeps every message it gets, and
// answers the actions it has handlers for; push sends a message of its own to every client.
package standin

import com.google.gson.Gson
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class SocketServer {
    private val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    private val gson = Gson()
    private val clients = CopyOnWriteArrayList<Client>()

    /** Every message received, in order, as parsed JSON. */
    val received = CopyOnWriteArrayList<Map<String, Any?>>()

    /** Each action's answer: the message and the client it came from. */
    val handlers = HashMap<Int, (Map<String, Any?>, Client) -> Unit>()

    /** The games it plays with the app: matching, moves, situation, count, resign and time-out. */
    val games = Games(this)

    val port: Int get() = server.localPort

    val connections: Int get() = clients.size

    inner class Client(private val socket: Socket) {
        private val out: OutputStream = socket.getOutputStream()

        fun send(message: Map<String, Any?>) = synchronized(out) {
            out.write((gson.toJson(message) + "_#*").toByteArray(Charsets.UTF_8))
            out.flush()
        }

        fun read() {
            val reader = InputStreamReader(socket.getInputStream(), Charsets.UTF_8)
            val buffer = StringBuilder()
            val chunk = CharArray(4096)
            while (true) {
                val n = try { reader.read(chunk) } catch (e: Exception) { -1 }
                if (n < 0) break
                buffer.append(chunk, 0, n)
                var end = buffer.indexOf("_#*")
                while (end >= 0) {
                    val text = buffer.substring(0, end)
                    buffer.delete(0, end + 3)
                    @Suppress("UNCHECKED_CAST")
                    val message = gson.fromJson(text, Map::class.java) as Map<String, Any?>
                    received.add(message)
                    (message["action"] as? Number)?.toInt()?.let { handlers[it]?.invoke(message, this) }
                    end = buffer.indexOf("_#*")
                }
            }
            clients.remove(this)
        }
    }

    fun start(): SocketServer {
        thread(isDaemon = true) {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                val client = Client(socket)
                clients.add(client)
                thread(isDaemon = true) { client.read() }
            }
        }
        return this
    }

    /** Sends [message] to every connected client. */
    fun push(message: Map<String, Any?>) = clients.forEach { it.send(message) }

    /** The received messages of [action]. */
    fun of(action: Int) = received.filter { (it["action"] as? Number)?.toInt() == action }

    fun stop() = server.close()
}
