/*
 * Starts a LocalServer with port 0 when constructed, so the real port is read back from
 * server.port. The server is routed, and both example hosts are mapped to it through one system
 * property, so each instance must be stopped to clear that property. Tests put packages on disk
 * with addPackage, and waitUntil polls for background work.
 */
package com.bytedance.ug.sdk.luckycat.offline

import com.bytedance.retrofit2.SsHttpCall
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import localserver.GeckoCheckHandler
import localserver.LocalServer

/**
 * The local server for the offline and prefetch tests: Gecko packages under /gecko/, and /api/ answering
 * {"n": count, "body": request body} (or 500 for /api/fail) while counting its calls. gecko.example and api.example point at it.
 */
class GeckoTestServer {
    val packages: File = Files.createTempDirectory("gecko-packages").toFile()
    val apiCalls = AtomicInteger()
    val server = LocalServer(Files.createTempDirectory("site").toFile(), 0).start()

    init {
        server.route("/gecko/", GeckoCheckHandler(packages))
        server.route("/api/") { exchange ->
            val body = String(exchange.requestBody.readAllBytes())
            val fail = exchange.requestURI.path.endsWith("/fail")
            val n = apiCalls.incrementAndGet()
            LocalServer.send(exchange, if (fail) 500 else 200, org.json.JSONObject().put("n", n).put("body", body).toString().toByteArray(), "application/json")
        }
        val here = "127.0.0.1:" + server.port
        // One property holds both mappings, separated by ';'. A second live instance would
        // overwrite the first one's mapping.
        System.setProperty(SsHttpCall.HOSTS_PROPERTY, "gecko.example=$here;api.example=$here")
    }

    /** Writes <accessKey>/<channel>/<version>.zip holding the given files. */
    fun addPackage(accessKey: String, channel: String, version: Long, files: Map<String, String>) {
        // For ("ak", "home", 3) this writes <packages>/ak/home/3.zip. mkdirs creates the key and
        // channel folders first.
        val zip = File(packages, "$accessKey/$channel/$version.zip")
        zip.parentFile.mkdirs()
        ZipOutputStream(FileOutputStream(zip)).use { out ->
            for ((name, text) in files) {
                out.putNextEntry(ZipEntry(name))
                out.write(text.toByteArray())
                out.closeEntry()
            }
        }
    }

    fun stop() {
        server.stop()
        // Cleared after stopping, so no host mapping is left behind for later tests.
        System.clearProperty(SsHttpCall.HOSTS_PROPERTY)
    }

    companion object {
        fun waitUntil(what: String, condition: () -> Boolean) {
            // Polls every 20 ms for up to 10 s. The condition is tested before each deadline
            // check, so a condition that turns true at the deadline still passes.
            val end = System.currentTimeMillis() + 10_000
            while (!condition()) {
                if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
                Thread.sleep(20)
            }
        }
    }
}
