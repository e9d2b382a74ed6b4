/*
 * Stand-in for the member API, which can't be had here: an HTTP server on 127.0.0.1 (a free port)
 * that serves each member's achievements and a badge's details from achievements.json (keyed by
 * member id), and the badge images in img/. "$BASE" in the data becomes the server's own address.
 * An unknown member, badge or image answers 404 with a JSON description.
 */
package com.albelix.stubs

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class StubServer(private val dir: File = File("stubs")) : Closeable {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}"
    private val members = JsonParser.parseString(
        File(dir, "achievements.json").readText().replace("\$BASE", baseUrl)
    ).asJsonObject

    init {
        server.createContext("/") { exchange ->
            val (status, type, body) = answer(exchange.requestURI.path.trim('/').split('/'))
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    private fun answer(path: List<String>): Triple<Int, String, ByteArray> {
        if (path.size == 2 && path[0] == "img") {
            val image = File(dir, "img/" + path[1])
            return if (image.isFile) Triple(200, "image/png", image.readBytes()) else error("Unknown image ${path[1]}")
        }
        if (path.size !in 3..4 || path[0] != "members" || path[2] != "achievements") return error("Unknown path")
        val member = members.getAsJsonObject(path[1]) ?: return error("Unknown member ${path[1]}")
        if (path.size == 3) return json(200, member)
        val badge = member.getAsJsonArray("categories")
            .flatMap { it.asJsonObject["badgeConfigs"].takeIf(JsonElement::isJsonArray)?.asJsonArray ?: emptyList() }
            .find { it.asJsonObject["id"].asString == path[3] }
        return if (badge != null) json(200, badge) else error("Unknown achievement ${path[3]}")
    }

    private fun error(description: String) = json(404, JsonObject().apply { addProperty("description", description) })

    private fun json(status: Int, body: JsonElement) = Triple(status, "application/json", body.toString().toByteArray())

    override fun close() = server.stop(0)
}
