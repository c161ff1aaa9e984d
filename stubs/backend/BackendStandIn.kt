// Stand-in for the app's own backend (route engine, speed limit, segments, hazards, places and
// locations-search APIs) and the rain radar API: one local HTTP server on a loopback port that
// answers from each request and from the data handed to it.
package backend

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.turf.TurfConstants.UNIT_METERS
import com.mapbox.turf.TurfMeasurement
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.PI
import kotlin.random.Random

class BackendStandIn : AutoCloseable {
    /** Places as the places API gives them: id, name, category, location {latitude, longitude}, address... */
    val places = CopyOnWriteArrayList<JsonObject>()
    /** Place suggestions (new places, edits, moves, removals) as riders sent them. */
    val placeSuggestions = CopyOnWriteArrayList<JsonObject>()
    /** Segments as the segments API gives them, with an encoded polyline of precision 6. */
    val segments = CopyOnWriteArrayList<JsonObject>()
    /** Hazards: id, coordinate {latitude, longitude}, type. Reported hazards are added here. */
    val hazards = CopyOnWriteArrayList<JsonObject>()
    /** Addresses as the locations-search API gives them: id, source, name, locationContext, coordinate {lon, lat}, bbox. */
    val addresses = CopyOnWriteArrayList<JsonObject>()
    /** Speed limits given per area. */
    val speedLimits = CopyOnWriteArrayList<SpeedLimitArea>()

    class SpeedLimitArea(val west: Double, val south: Double, val east: Double, val north: Double, val limits: String)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange -> exchange.use { answer(it) } }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}"

    override fun close() = server.stop(0)

    /** Points the remote-config URL values at this server, keeping the other defaults already set. */
    fun pointRemoteConfigAt(remoteConfig: FirebaseRemoteConfig) = remoteConfig.setDefaultsAsync(
        remoteConfig.all.mapValues { it.value.asString() } + listOf(
            "routeEngineAPIUrl", "speedLimitApiUrl", "segmentsAPIUrl", "hazardsAPIUrl", "placesAPIUrl", "locationsSearchAPIUrl", "rainViewerApiUrl"
        ).associateWith { url }
    )

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body = exchange.requestBody.readBytes().decodeToString().takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it).asJsonObject }
        val scopes = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.split(".")?.getOrNull(1)
            ?.let { JsonParser.parseString(Base64.getUrlDecoder().decode(it).decodeToString()).asJsonObject["scope"]?.asString }
            ?.split(" ").orEmpty()
        val premiumOnly = path == "/route/curvy" || path == "/roundtrip" || path.startsWith("/speedlimit/")
        val (status, json) = when {
            premiumOnly && "premium" !in scopes -> 403 to """{"code":403,"message":"premium scope required"}"""
            path.startsWith("/route/") && body != null -> 200 to route(points(body["waypoints"]), path)
            path == "/roundtrip" && body != null -> 200 to roundTrip(point(body["coordinate"]), body["distance"]?.asInt ?: 50_000, body["heading"]?.asInt ?: 0)
            path == "/detour" && body != null -> detour(points(body["waypoints"]))
            path.startsWith("/speedlimit/") -> speedLimit(path.substringAfterLast("/"))
            path == "/segments" -> 200 to inArea(segments, query["bbox"]) { s -> PolylineUtils.decode(s["polyline"].asString, 6) }
            path == "/places/suggestions" && body != null -> 200 to body.also { placeSuggestions.add(it) }.toString()
            path == "/places" -> 200 to inArea(places, query["bbox"]) { listOf(latLng(it["location"])) }
            path == "/hazards" && body != null -> 200 to addHazard(body)
            path == "/hazards" -> 200 to inArea(hazards, query["bbox"]) { listOf(latLng(it["coordinate"])) }
            path == "/search" -> 200 to search(query["query"].orEmpty(), query["proximity"])
            path == "/public/weather-maps.json" -> 200 to weatherMaps()
            else -> 404 to """{"code":404,"message":"no such endpoint"}"""
        }
        val bytes = json.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (status == 204) -1 else bytes.size.toLong())
        if (status != 204) exchange.responseBody.write(bytes)
    }

    private fun point(json: JsonElement?) = json!!.asJsonObject.let { Point.fromLngLat(it["lon"].asDouble, it["lat"].asDouble) }
    private fun points(json: JsonElement?) = json?.asJsonArray?.map(::point).orEmpty()
    private fun latLng(json: JsonElement) = json.asJsonObject.let { Point.fromLngLat(it["longitude"].asDouble, it["latitude"].asDouble) }
    private fun distance(a: Point, b: Point) = TurfMeasurement.distance(a, b, UNIT_METERS)
    private fun aside(a: Point, b: Point, share: Double) = TurfMeasurement.destination(
        TurfMeasurement.midpoint(a, b), distance(a, b) * share, TurfMeasurement.bearing(a, b) + 90, UNIT_METERS
    )

    /** Routing points with the given waypoints' indices among them, the polyline, meters and seconds at speed m/s. */
    private fun routeResponse(points: List<Point>, waypointIndices: List<Int>, speed: Double): String {
        val meters = points.zipWithNext(::distance).sum()
        return JsonObject().apply {
            add("routingPoints", JsonArray().apply { points.forEach { add(Gson().toJsonTree(mapOf("lon" to it.longitude(), "lat" to it.latitude()))) } })
            add("userWaypointIndices", Gson().toJsonTree(waypointIndices))
            addProperty("polyline", PolylineUtils.encode(points, 6))
            addProperty("distance", meters.toInt())
            addProperty("duration", (meters / speed).toInt())
        }.toString()
    }

    /** Fast and avoid-highway routes go straight between waypoints; a curvy one bends each leg aside. */
    private fun route(waypoints: List<Point>, path: String): String {
        val curvy = path.endsWith("curvy")
        val points = waypoints.take(1) + waypoints.zipWithNext { a, b -> if (curvy) listOf(aside(a, b, 0.2), b) else listOf(b) }.flatten()
        val indices = waypoints.indices.map { if (curvy) it * 2 else it }
        return routeResponse(points, indices, if (curvy) 15.0 else if (path.endsWith("fast")) 25.0 else 20.0)
    }

    /** A loop of the given length from the start, its centre in the given direction. */
    private fun roundTrip(start: Point, meters: Int, heading: Int): String {
        val radius = meters / (2 * PI)
        val centre = TurfMeasurement.destination(start, radius, heading.toDouble(), UNIT_METERS)
        val back = TurfMeasurement.bearing(centre, start)
        val loop = (0..12).map { k ->
            if (k % 12 == 0) start else TurfMeasurement.destination(centre, radius, back + 30.0 * k, UNIT_METERS)
        }
        return routeResponse(loop, listOf(0, 4, 8, 12), 15.0)
    }

    /** Three detour points, each bending the leg aside by a random share of its length, on either side. */
    private fun detour(waypoints: List<Point>): Pair<Int, String> {
        val error = when {
            waypoints.size < 2 -> "InsufficientWaypoints"
            waypoints.size > 2 -> "ExcessiveWaypoints"
            distance(waypoints[0], waypoints[1]) < 1_000 -> "MinimumRouteLengthNotMet"
            distance(waypoints[0], waypoints[1]) > 300_000 -> "MaximumRouteLengthExceeded"
            else -> null
        }
        if (error != null) return 400 to """{"type":"$error"}"""
        val detours = (0 until 3).map {
            val p = aside(waypoints[0], waypoints[1], Random.nextDouble(0.1, 0.4) * if (it % 2 == 0) 1 else -1)
            mapOf("coordinate" to mapOf("lon" to p.longitude(), "lat" to p.latitude()))
        }
        return 200 to Gson().toJson(mapOf("detours" to detours))
    }

    private fun speedLimit(latLon: String): Pair<Int, String> {
        val (lat, lon) = latLon.split(",").map { it.toDouble() }
        val limits = speedLimits.filter { lat in it.south..it.north && lon in it.west..it.east }
            .flatMap { JsonParser.parseString(it.limits).asJsonArray }
        return if (limits.isEmpty()) 204 to "" else 200 to Gson().toJson(mapOf("speedlimits" to limits))
    }

    private fun inArea(items: List<JsonObject>, bbox: String?, points: (JsonObject) -> List<Point>): String {
        val (west, south, east, north) = bbox!!.split(",").map { it.toDouble() }
        return JsonArray().apply {
            items.filter { item -> points(item).any { it.longitude() in west..east && it.latitude() in south..north } }.forEach(::add)
        }.toString()
    }

    private fun addHazard(report: JsonObject): String {
        val hazard = JsonObject().apply {
            addProperty("id", "hazard-${hazards.size + 1}")
            add("coordinate", report["coordinate"])
            add("type", report["type"])
        }
        hazards += hazard
        return hazard.toString()
    }

    /** Places whose name, and addresses whose name or context, hold the query; nearest to proximity first. */
    private fun search(text: String, proximity: String?): String {
        val fromPlaces = places.filter { it["name"].asString.contains(text, true) }.map {
            val at = latLng(it["location"])
            JsonObject().apply {
                add("id", it["id"]); addProperty("source", "place"); add("name", it["name"])
                addProperty("locationContext", it["address"]?.asString.orEmpty())
                add("coordinate", Gson().toJsonTree(mapOf("lon" to at.longitude(), "lat" to at.latitude())))
                addProperty("bbox", "")
            }
        }
        val fromAddresses = addresses.filter { a -> listOf("name", "locationContext").any { a[it].asString.contains(text, true) } }
        val near = proximity?.split(",")?.map { it.toDouble() }?.let { (lat, lon) -> Point.fromLngLat(lon, lat) }
        return JsonArray().apply {
            (fromPlaces + fromAddresses).sortedBy { near?.let { n -> distance(n, point(it["coordinate"])) } ?: 0.0 }.forEach(::add)
        }.toString()
    }

    /** The last three ten-minute radar frames up to now, with tiles served from this host. */
    private fun weatherMaps(): String {
        val now = System.currentTimeMillis() / 1000 / 600 * 600
        val past = (2 downTo 0).map { mapOf("time" to now - it * 600, "path" to "/v2/radar/${now - it * 600}") }
        return Gson().toJson(mapOf("host" to url, "radar" to mapOf("past" to past)))
    }
}
