// Replacement for the app's REST backend (model/api/ApiRequest.kt): an in-memory server on the JDK's HTTP server, seeded from seed.json beside this file.
package com.se.passionfruitroom.stubserver

import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName
import com.se.passionfruitroom.model.data.TranslatedRoomDetailLabelData
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

object BackendServer {
    const val HOST_PROPERTY = "passionfruitroom.api.host"
    const val PUSH_PROPERTY = "chat.push.url"
    private const val PAGE_SIZE = 10
    private const val NEAR_KM = 10.0
    private const val PLACE_KM = 50.0
    private const val UNLIMITED_DAYS = 30
    private const val VND_PER_USD = 25000.0
    private const val THB_PER_USD = 35.0
    private val AMENITIES = listOf("AIRCONDITIONING", "FAN", "WATERHEATER", "FURNISHED", "CABLETV", "PHONE", "INTERNETWIFI",
        "PETSALLOWED", "SMOKINGALLOWED", "CLEANINGSERVICE", "PARKING", "CCTV", "INTERNETCAFEINBUILDING", "SECURITYKEYCARD",
        "ELEVATORINBUILDING", "POOL", "SCHOOL", "PARK", "HOSPITAL", "FITNESS", "LAUNDRY", "BEAUTYSALONINBUILDING", "TRUEVISION")
    private val AMENITY_KEYS = mapOf("AIRCONDITIONING" to "r_air_conditioning", "WATERHEATER" to "r_water_heater",
        "SMOKINGALLOWED" to "r_smoking_allowed", "CABLETV" to "r_cable_tv", "PHONE" to "r_phone_room",
        "INTERNETWIFI" to "r_internet_wifi", "PETSALLOWED" to "r_pets_allowed", "CLEANINGSERVICE" to "r_cleaning",
        "SECURITYKEYCARD" to "r_security_keycard")
    private val ROOM_FIELDS = mapOf("TITLEOP" to "r_title", "ROOM_DESCRIPTION" to "r_description", "LOC" to "r_address",
        "COUNTRY" to "r_country", "REGION" to "r_district", "LAT" to "r_lat", "LNG" to "r_lng", "MONTHLYRENT" to "r_monthlyfee",
        "DEPOSIT" to "r_monthlydeposit", "WEEKLYRENT" to "r_weeklyfee", "WEEKLYDEPOSIT" to "r_weeklydeposit", "SQM" to "r_sqm",
        "BUILDINGTYPE" to "r_property_type", "ROOMCOUNT" to "r_bedroom", "RESTROOMCOUNT" to "r_bathroom")
    private val TEXT_FIELDS = setOf("TITLEOP", "ROOM_DESCRIPTION", "LOC")

    private val gson = Gson()
    private var server: HttpServer? = null
    var baseUrl = ""
        private set
    private val images = HashMap<String, ByteArray>()
    private val users = LinkedHashMap<Int, JsonObject>()
    private val rooms = LinkedHashMap<Int, JsonObject>()
    private var districts = listOf<JsonObject>()
    private var places = listOf<JsonObject>()
    private var seq = 1000
    /** Bodies of the pushes the chat posted, in order. */
    val pushes = CopyOnWriteArrayList<JsonObject>()
    /** Fields of each chat/sethistory call, in order. */
    val chatHistory = CopyOnWriteArrayList<Map<String, String>>()

    private class Fail(val code: Int, message: String) : Exception(message)
    private class Req(val f: Map<String, String>, val files: List<ByteArray>) {
        operator fun get(k: String) = f[k].orEmpty()
        fun int(k: String) = f[k]?.trim()?.toDoubleOrNull()?.toInt()
        fun num(k: String) = f[k]?.trim()?.toDoubleOrNull()
    }

    /** Starts the server once per JVM, points the app's settings at it and returns its base URL. */
    @Synchronized
    fun start(): String {
        if (server == null) {
            reset()
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/") { handle(it) }
                start()
            }
            baseUrl = "http://127.0.0.1:${server!!.address.port}/"
        }
        System.setProperty(HOST_PROPERTY, baseUrl)
        System.setProperty(PUSH_PROPERTY, baseUrl + "fcm/send")
        return baseUrl
    }

    /** Drops everything written since the start and loads the seed again. */
    @Synchronized
    fun reset() {
        val seed = (javaClass.getResourceAsStream("seed.json")
            ?: File(System.getProperty("passionfruitroom.api.seed", "stubs/com/se/passionfruitroom/stubserver/seed.json")).inputStream())
            .reader(Charsets.UTF_8).use { gson.fromJson(it, JsonObject::class.java) }
        listOf(images, users, rooms).forEach { it.clear() }
        pushes.clear()
        chatHistory.clear()
        images["avatar.png"] = png("#9e9e9e")
        districts = seed.arr("districts").map { it.asJsonObject }
        places = seed.arr("places").map { it.asJsonObject }
        seed.arr("users").map { it.asJsonObject }.forEach { u ->
            users[u.i("u_idx")] = u
            u.addProperty("u_avatar", seedImage(u.s("u_avatar"), "user${u.i("u_idx")}.png"))
        }
        seed.arr("rooms").map { it.asJsonObject }.forEach { r ->
            val id = r.i("r_idx")
            rooms[id] = r
            r.add("images", gson.toJsonTree(r.arr("images").mapIndexed { i, c -> seedImage(c.asString, "room$id-$i.png") }))
        }
        seq = 1000
    }

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimStart('/')
        val bytes = ex.requestBody.readBytes()
        if (ex.requestMethod == "GET") {
            val image = images[path.removePrefix("images/")]
            return send(ex, if (image == null) 404 else 200, image ?: ByteArray(0), if (path.endsWith(".png")) "image/png" else "image/jpeg")
        }
        val (code, answer) = try {
            200 to if (path == "fcm/send") {
                pushes.add(gson.fromJson(String(bytes, Charsets.UTF_8), JsonObject::class.java))
                obj("success" to 1, "failure" to 0)
            } else route(path, read(ex, bytes))
        } catch (e: Fail) {
            e.code to obj("result" to false, "status" to 0, "message" to e.message)
        } catch (e: Exception) {
            500 to obj("result" to false, "status" to 0, "message" to e.toString())
        }
        send(ex, code, gson.toJson(answer).toByteArray(), "application/json; charset=utf-8")
    }

    private fun send(ex: HttpExchange, code: Int, body: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    private fun read(ex: HttpExchange, bytes: ByteArray): Req {
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        if (!type.startsWith("multipart/")) return Req(String(bytes, Charsets.UTF_8).split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }, emptyList())
        val fields = LinkedHashMap<String, String>()
        val files = ArrayList<ByteArray>()
        String(bytes, Charsets.ISO_8859_1).split("--" + type.substringAfter("boundary=").trim('"')).forEach { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
            val data = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            if ("filename=" in head) files.add(data) else fields[name] = String(data, Charsets.UTF_8)
        }
        return Req(fields, files)
    }

    private fun route(path: String, q: Req): Any = when (path) {
        "room/search" -> search(q)
        "room/detail" -> obj("list" to listOfNotNull(rooms[q.int("R_IDX")]?.let { roomJson(it, -1) }))
        "room/setroom" -> setRoom(q)
        "room/setstatus" -> {
            val room = rooms[q.int("RIDX")]
            val ok = room != null && room.i("r_owner_idx") == q.int("USER_IDX")
            if (ok) rooms.remove(room!!.i("r_idx"))
            obj("list" to listOf(obj("result" to ok, "message" to if (ok) "Deleted" else "Not your room")))
        }
        "user/bookmark" -> {
            val marks = user(q, "USER_IDX").arr("bookmarks")
            val id = (rooms[q.int("RIDX")] ?: throw Fail(404, "Unknown room")).i("r_idx")
            val old = marks.find { it.asInt == id }
            if (old == null) marks.add(id) else marks.remove(old)
            obj("bookmark" to if (old == null) 1 else 0)
        }
        "user/signinwithemail" -> users.values.find {
            it.s("u_email").equals(q["EMAIL"], true) && it.s("password").isNotEmpty() && it.s("password") == q["PASSWORD"]
        }?.let { obj("result" to true, "message" to "Signed in", "user" to userJson(it)) }
            ?: obj("result" to false, "message" to "Wrong email or password")
        "user/signupwithemail" -> {
            if (q["EMAIL"].isBlank() || users.values.any { it.s("u_email").equals(q["EMAIL"], true) }) throw Fail(409, "Email already registered")
            val u = newUser(q.int("TYPE") ?: 5, "${q["NAME"]} ${q["SURNAME"]}".trim(), q["EMAIL"], "")
            u.addProperty("password", q["PASSWORD"])
            addPhone(u, q)
            obj("user" to userJson(u))
        }
        "user/signinwithapp" -> {
            if (q["APP_ID"].isEmpty()) throw Fail(400, "APP_ID missing")
            val u = users.values.find { it.s("app_id") == q["APP_ID"] && it.s("source") == q["SOURCE"] }
                ?: users.values.find { q["EMAIL"].isNotEmpty() && it.s("u_email").equals(q["EMAIL"], true) }
                ?: newUser(q.int("TYPE") ?: 5, q["NAME"], q["EMAIL"], q["APP_AVATAR"])
            u.addProperty("app_id", q["APP_ID"])
            u.addProperty("source", q["SOURCE"])
            obj("user" to userJson(u))
        }
        "user/updateinfo" -> user(q, "USER_IDX").let { u ->
            q.f["NAME"]?.let { u.addProperty("u_name", it) }
            q.f["EMAIL"]?.let { u.addProperty("u_email", it) }
            addPhone(u, q)
            obj("user" to userJson(u))
        }
        "user/setphone" -> user(q, "USER_IDX").let { u ->
            val phones = u.arr("phones")
            if (q["ACTION"] == "DELETE") {
                phones.remove(phones.find { it.asJsonObject.i("id") == q.int("ID") } ?: throw Fail(404, "Unknown phone"))
            } else {
                val p = gson.fromJson(q["ADD_MORE"], JsonObject::class.java) ?: throw Fail(400, "ADD_MORE missing")
                val phone = phones.map { it.asJsonObject }.find { it.i("id") == p.i("id") } ?: obj("id" to ++seq).also { phones.add(it) }
                phone.addProperty("dial_code", p.s("dial_code"))
                phone.addProperty("phone_number", p.s("phone_number"))
                phone.add("language_code", p.arr("selected_language"))
            }
            obj("user" to userJson(u))
        }
        "user/getphone" -> obj("list" to phones(user(q, "U_IDX")))
        "user/detail" -> obj("list" to listOfNotNull(users[q.int("USER_IDX")]?.let { userJson(it) }))
        "user/whensignout" -> {
            user(q, "USER_IDX").arr("udids").remove(JsonPrimitive(q["UDID"]))
            obj("result" to true, "message" to "Signed out")
        }
        "user/setgooglepay" -> user(q, "USER_IDX").let { u ->
            val (key, amount) = when (q.int("PACKAGE_IDX")) {
                1 -> "u_standard_ticket" to 1
                2 -> "u_upload_ticket" to 1
                3, 4 -> "golden_ticket_day" to UNLIMITED_DAYS
                else -> throw Fail(400, "Unknown package")
            }
            u.addProperty(key, u.i(key) + amount)
            if (amount == UNLIMITED_DAYS) u.addProperty("u_priority", if (q.int("PACKAGE_IDX") == 4) 2 else 1)
            obj("list" to listOf(obj("result" to true, "message" to "Purchase recorded", "description" to "$key +$amount")))
        }
        "agent/detail" -> obj("list" to users.values.filter { it.i("u_type") == 4 }.map { userJson(it) })
        "fn/getversion" -> obj("message" to "2.0.5")
        "fn/setstatistic" -> obj("message" to "Recorded")
        "location/district" -> districtList(q)
        "location/place" -> obj("list" to places.filter { it.s("type") == q["TYPE"] && it.i("province") == q.int("COUNTRY") })
        "search_place_within_map" -> {
            val key = fold(q["KEYWORD"])
            val lat = q.num("CAMERA_PROJECTION_LAT") ?: 0.0
            val lng = q.num("CAMERA_PROJECTION_LNG") ?: 0.0
            val named = places.map { Triple(it.s("title"), it.d("lat"), it.d("lng")) } + districts.flatMap { d ->
                listOf(d.s("name"), d.s("nameEN")).distinct().map { Triple(it, d.d("center_lat"), d.d("center_lng")) }
            }
            obj("list" to named.filter { key.isNotEmpty() && key in fold(it.first) && km(lat, lng, it.second, it.third) <= PLACE_KM }
                .sortedBy { km(lat, lng, it.second, it.third) }
                .map { obj("name" to it.first, "location" to obj("lat" to it.second, "lng" to it.third)) })
        }
        "translation" -> {
            val room = rooms[q.int("R_IDX")] ?: throw Fail(404, "Unknown room")
            val labels = JsonObject()
            TranslatedRoomDetailLabelData::class.java.declaredFields.mapNotNull { it.getAnnotation(SerializedName::class.java)?.value }
                .forEach { labels.addProperty(it, mark(q["LANG"], it.replace('_', ' '))) }
            obj("result" to obj("r_title" to mark(q["LANG"], room.s("r_title")),
                "r_description" to mark(q["LANG"], room.s("r_description")), "labels" to labels))
        }
        "chat/translation" -> obj("result" to "success", "text_original" to q["TEXT"], "text" to mark(q["LANG"], q["TEXT"]))
        "chat/setuser" -> users[q.int("USER_IDX")]?.let { u ->
            addUdid(u, q["UDID"])
            writeChatUser(u)
            obj("result" to true, "nodeUser" to node(u))
        } ?: obj("result" to false, "nodeUser" to "")
        "chat/setchatroom" -> {
            val me = user(q, "USER_IDX")
            val other = user(q, "OTHER_USER_IDX")
            if (me === other) throw Fail(400, "A chat needs two users")
            addUdid(me, q["UDID"])
            val id = "room-" + listOf(me.i("u_idx"), other.i("u_idx")).sorted().joinToString("-")
            listOf(me, other).forEach { u ->
                val doc = firestore().collection("ChatRooms").document(id).collection("Users").document(node(u))
                if (u.arr("chat_rooms").any { it.asString == id }) doc.update(profile(u))
                else {
                    u.arr("chat_rooms").add(id)
                    doc.set(profile(u) + mapOf("lastMsg" to "", "type" to 1L, "updated" to Date()))
                }
                writeChatUser(u)
            }
            obj("nodeChatRoom" to id)
        }
        "chat/updateuser" -> user(q, "USER_IDX").let { u ->
            if (u.has("node")) {
                writeChatUser(u)
                u.arr("chat_rooms").forEach {
                    firestore().collection("ChatRooms").document(it.asString).collection("Users").document(node(u)).update(profile(u))
                }
            }
            obj("result" to true, "message" to "Chat user updated")
        }
        "chat/sethistory" -> {
            chatHistory.add(q.f)
            obj("result" to true)
        }
        else -> throw Fail(404, "No endpoint $path")
    }

    private fun search(q: Req): Any {
        val uid = q.int("U_IDX") ?: -1
        val country = q.int("COUNTRY") ?: -1
        val district = q.int("DISTRICT") ?: 0
        val own = q["USEROWNROOM"] == "1"
        val fav = q["FAVORITE"] == "1"
        val drawn = q["DRAW_IDX"].split(',').mapNotNull { it.trim().toIntOrNull() }
        val camLat = q.num("CAMERAPOSITIONLAT")
        val camLng = q.num("CAMERAPOSITIONLNG")
        val text = fold(q["SEARCHTEXT"])
        val filter = if (q["JSON"] == "1") gson.fromJson(q["JSONVALUE"], JsonObject::class.java) else null
        val list = rooms.values.filter { r ->
            (own || fav || drawn.isNotEmpty() || country < 0 || r.i("r_country") == country) &&
                (district <= 0 || r.i("r_district") == district) &&
                (!own || r.i("r_owner_idx") == uid) &&
                (!fav || bookmarked(uid, r)) &&
                (drawn.isEmpty() || r.i("r_idx") in drawn) &&
                (camLat == null || camLng == null || km(camLat, camLng, r.d("r_lat"), r.d("r_lng")) <= NEAR_KM) &&
                (text.isEmpty() || text in fold(searchText(r))) &&
                (filter == null || matches(r, filter))
        }
        val lat = q.num("CURRENT_LAT")
        val lng = q.num("CURRENT_LNG")
        val sorted = when {
            q["SORTING"] == "PRICELOW" -> list.sortedBy { it.d("r_monthlyfee") }
            q["SORTING"] == "PRICEHIGH" -> list.sortedByDescending { it.d("r_monthlyfee") }
            q["SORTING"] == "RECENT" -> list.sortedByDescending { it.s("r_created_date") }
            q["SORTING"] == "DISTANCE" && lat != null && lng != null -> list.sortedBy { km(lat, lng, it.d("r_lat"), it.d("r_lng")) }
            else -> list.sortedWith(compareByDescending<JsonObject> { it.i("VIP") }.thenByDescending { it.s("r_created_date") })
        }
        if (q["ONLYLATLNG"] == "1") return obj("list" to sorted.map { obj("r_idx" to it.i("r_idx"), "r_lat" to it.d("r_lat"), "r_lng" to it.d("r_lng")) })
        val skip = (((q.int("PAGE") ?: 1) - 1) * PAGE_SIZE).coerceAtLeast(0)
        return obj("list" to sorted.drop(skip).take(PAGE_SIZE).map { roomJson(it, uid) })
    }

    /** The Search tab's JSON filter: rent and deposit in millions (VND) or thousands (THB), area in m², minimum room counts. */
    private fun matches(r: JsonObject, f: JsonObject): Boolean {
        val unit = if (r.i("r_country") == 0) 1000.0 else 1000000.0
        fun inRange(key: String, min: String, max: String, scale: Double) =
            r.d(key) >= f.d(min) * scale && (f.d(max) <= 0 || r.d(key) <= f.d(max) * scale)
        val langs = f.arr("SPEAKABLE_LANGUAGE").map { it.asString }
        return inRange("r_monthlyfee", "MONTHLYRENTMIN", "MONTHLYRENTMAX", unit) &&
            inRange("r_monthlydeposit", "DEPOSITMIN", "DEPOSITMAX", unit) &&
            inRange("r_sqm", "AREASIZE_MIN", "AREASIZE_MAX", 1.0) &&
            (f.i("BUILDINGTYPE") == 0 || r.i("r_property_type") == f.i("BUILDINGTYPE")) &&
            r.i("r_bedroom") >= f.i("ROOMCOUNT") && r.i("r_bathroom") >= f.i("RESTROOMCOUNT") &&
            AMENITIES.all { f.s(it) != "1" || r.i(amenityKey(it)) == 1 } &&
            (langs.isEmpty() || languages(users[r.i("r_owner_idx")]).any { it in langs })
    }

    private fun setRoom(q: Req): Any {
        val u = user(q, "USER_IDX")
        val room = if (q["ACTION"].equals("UPDATE", true)) {
            rooms[q.int("R_IDX")]?.takeIf { it.i("r_owner_idx") == u.i("u_idx") } ?: throw Fail(403, "Not your room")
        } else {
            val vip = when (q["TICKET_TYPE"]) {
                "STANDARD" -> spend(u, "u_standard_ticket", 1)
                "VIP" -> spend(u, "u_upload_ticket", 2)
                "UNLIMITED" -> spend(u, "golden_ticket_day", if (u.i("u_priority") == 2) 2 else 1)
                else -> throw Fail(402, "No ticket type")
            }
            obj("r_idx" to ++seq, "r_owner_idx" to u.i("u_idx"), "VIP" to vip, "r_created_date" to now()).also { rooms[seq] = it }
        }
        ROOM_FIELDS.forEach { (param, key) ->
            val v = q.f[param] ?: return@forEach
            val n = v.replace(",", "").trim()
            room.add(key, if (param in TEXT_FIELDS) JsonPrimitive(v) else JsonPrimitive(n.toLongOrNull() ?: n.toDoubleOrNull() ?: 0))
        }
        AMENITIES.forEach { a -> q.f[a]?.let { room.addProperty(amenityKey(a), if (it == "1" || it == "true") 1 else 0) } }
        if (q.files.isNotEmpty() || !room.has("images")) room.add("images", gson.toJsonTree(q.files.map { b -> "photo${++seq}.jpg".also { images[it] = b } }))
        room.addProperty("r_last_update", now())
        return obj("status" to 1, "r_idx" to room.i("r_idx"))
    }

    private fun spend(u: JsonObject, key: String, vip: Int): Int {
        if (u.i(key) <= 0) throw Fail(402, "No upload ticket left")
        u.addProperty(key, u.i(key) - 1)
        return vip
    }

    private fun districtList(q: Req): Any {
        if (q.f.containsKey("IDX")) return obj("list" to districts.filter { it.i("idx") == q.int("IDX") })
        val lat = q.num("CURRENT_LAT")
        val lng = q.num("CURRENT_LNG")
        val list = districts.filter { it.i("province") == q.int("COUNTRY") }
        return obj("list" to if (q["REORDER"] == "1" && lat != null && lng != null) list.sortedBy { km(lat, lng, it.d("center_lat"), it.d("center_lng")) } else list)
    }

    private fun roomJson(r: JsonObject, uid: Int): JsonObject {
        val owner = users[r.i("r_owner_idx")] ?: JsonObject()
        val thb = r.i("r_country") == 0
        val pictures = r.arr("images").map { url(it.asString) }
        fun price(key: String) = (r.d(key) / if (thb) THB_PER_USD else VND_PER_USD).let {
            obj("USD" to it.roundToInt(), "VND" to (it * VND_PER_USD).roundToInt(), "THB" to (it * THB_PER_USD).roundToInt())
        }
        val phones = phones(owner)
        return r.deepCopy().apply {
            add("images", gson.toJsonTree(pictures))
            addProperty("r_cover", pictures.firstOrNull().orEmpty())
            addProperty("r_status", 1)
            addProperty("currency", if (thb) "THB" else "VND")
            addProperty("book_mark", if (bookmarked(uid, r)) 1 else 0)
            addProperty("r_name", r.s("r_title"))
            addProperty("r_deposit", r.i("r_monthlydeposit"))
            addProperty("r_address_local", r.s("r_address"))
            if (!has("r_address_EN")) addProperty("r_address_EN", districts.find { it.i("idx") == r.i("r_district") }?.s("nameEN") ?: r.s("r_address"))
            if (!has("r_last_update")) addProperty("r_last_update", r.s("r_created_date"))
            AMENITIES.forEach { if (!has(amenityKey(it))) addProperty(amenityKey(it), 0) }
            listOf("r_monthlyfee", "r_weeklyfee", "r_monthlydeposit", "r_weeklydeposit").forEach { add(it + "_currency", price(it)) }
            add("user_info", obj("company" to owner.s("u_company_name"), "logo" to avatar(owner), "website" to owner.get("website"),
                "phone" to phones.firstOrNull()?.let { it.s("dial_code") + it.s("phone_number") }.orEmpty(),
                "communicable_lang" to languages(owner)))
            add("more_phone", gson.toJsonTree(phones))
            addProperty("chat_enable", 1)
            addProperty("show_info", if (owner.i("u_type") == 4) 1 else 0)
            addProperty("r_sharing_url", "${baseUrl}room/${r.i("r_idx")}")
        }
    }

    private fun userJson(u: JsonObject): JsonObject {
        val days = u.i("golden_ticket_day")
        return obj("u_idx" to u.i("u_idx"), "u_type" to u.i("u_type"), "u_priority" to u.i("u_priority"), "u_name" to u.s("u_name"),
            "u_company_name" to u.s("u_company_name"), "u_email" to u.s("u_email"), "u_avatar" to avatar(u),
            "need_update_info" to (u.s("u_name").isEmpty() || u.s("u_email").isEmpty()),
            "u_upload_ticket" to u.i("u_upload_ticket"), "u_standard_ticket" to u.i("u_standard_ticket"),
            "is_single_upload" to (u.i("u_type") == 5), "single_upload_count" to u.i("u_upload_ticket") + u.i("u_standard_ticket"),
            "golden_ticket" to (days > 0), "golden_ticket_day" to days,
            "golden_ticket_expire_date" to if (days > 0) day(Date(System.currentTimeMillis() + days * 86400000L)) else "",
            "more_phone" to phones(u))
    }

    private fun newUser(type: Int, name: String, email: String, avatar: String) =
        obj("u_idx" to ++seq, "u_type" to type, "u_priority" to 1, "u_name" to name, "u_email" to email, "u_avatar" to avatar).also { users[seq] = it }

    private fun addPhone(u: JsonObject, q: Req) {
        if (q["PHONE_NUMBER"].isBlank()) return
        u.arr("phones").add(obj("id" to ++seq, "dial_code" to q["DIAL_CODE"], "phone_number" to q["PHONE_NUMBER"],
            "language_code" to gson.fromJson(q["SPEAKABLE_LANGUAGE"].ifBlank { "[]" }, JsonArray::class.java)))
    }

    private fun phones(u: JsonObject) = u.arr("phones").map { p -> p.asJsonObject.deepCopy().apply { add("selected_language", get("language_code")) } }

    private fun languages(u: JsonObject?) = u?.arr("phones")?.flatMap { it.asJsonObject.arr("language_code").map { l -> l.asString } }?.distinct().orEmpty()

    private fun bookmarked(uid: Int, r: JsonObject) = users[uid]?.arr("bookmarks")?.any { it.asInt == r.i("r_idx") } == true

    private fun searchText(r: JsonObject) = (listOf("r_title", "r_description", "r_address", "r_address_EN").map { r.s(it) } +
        districts.filter { it.i("idx") == r.i("r_district") }.flatMap { listOf(it.s("name"), it.s("nameEN")) }).joinToString(" ")

    private fun user(q: Req, key: String) = users[q.int(key)] ?: throw Fail(404, "Unknown user")

    private fun node(u: JsonObject) = u.s("node").ifEmpty { "user-${u.i("u_idx")}".also { u.addProperty("node", it) } }

    private fun addUdid(u: JsonObject, udid: String) {
        if (udid.isNotEmpty() && u.arr("udids").none { it.asString == udid }) u.arr("udids").add(udid)
    }

    private fun profile(u: JsonObject): Map<String, Any> = mapOf("userID" to u.i("u_idx").toLong(), "displayName" to u.s("u_name"),
        "avatarURL" to avatar(u), "UDID" to u.arr("udids").map { it.asString })

    private fun writeChatUser(u: JsonObject) {
        firestore().collection("Users").document(node(u)).set(profile(u) + ("ChatRooms" to u.arr("chat_rooms").map { it.asString }))
    }

    private fun firestore() = FirebaseFirestore.getInstance()

    private fun amenityKey(param: String) = AMENITY_KEYS[param] ?: "r_" + param.lowercase()

    private fun avatar(u: JsonObject) = url(u.s("u_avatar").ifEmpty { "avatar.png" })

    private fun url(name: String) = if (name.isEmpty() || "://" in name) name else "${baseUrl}images/$name"

    private fun mark(lang: String, text: String) = "[$lang] $text"

    private fun fold(s: String) = Normalizer.normalize(s.lowercase(), Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").replace('đ', 'd').trim()

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    private fun day(date: Date) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)

    private fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val rad = Math.PI / 180
        val a = sin((lat2 - lat1) * rad / 2).pow(2) + cos(lat1 * rad) * cos(lat2 * rad) * sin((lng2 - lng1) * rad / 2).pow(2)
        return 12742 * asin(sqrt(a))
    }

    private fun seedImage(value: String, name: String) = if (value.startsWith("#")) name.also { images[it] = png(value) } else value

    private fun png(color: String): ByteArray {
        val image = BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, 160, 120, IntArray(160 * 120).apply { fill(Integer.decode(color)) }, 0, 160)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { (k, v) -> add(k, gson.toJsonTree(v)) } }

    private fun JsonObject.s(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private fun JsonObject.d(k: String) = s(k).toDoubleOrNull() ?: 0.0

    private fun JsonObject.i(k: String) = d(k).toInt()

    private fun JsonObject.arr(k: String): JsonArray = get(k)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray().also { add(k, it) }
}
