/*
 * Starts a local HTTP server that records the path, Authorization header and body of each request
 * and answers with whatever status and body the test has set. A RoutingApi client built against
 * that server is then checked in both directions. Outbound, the test checks the URL path, the
 * bearer header and the JSON the models serialise to. Inbound, it checks the parsed success model
 * and, for a 400, the error model read from the error body.
 */
package app.garraro.routeengine

import app.garraro.routeengine.apis.RoutingApi
import app.garraro.routeengine.auth.HttpBearerAuth
import app.garraro.routeengine.infrastructure.ApiClient
import app.garraro.routeengine.models.AvoidType
import app.garraro.routeengine.models.Coordinate
import app.garraro.routeengine.models.DetourBadRequest
import app.garraro.routeengine.models.DetourBadRequestType
import app.garraro.routeengine.models.DetourRequest
import app.garraro.routeengine.models.RouteRequest
import app.garraro.routeengine.models.RoutingType
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import java.net.InetSocketAddress

class RoutingApiTest {
    private lateinit var server: HttpServer
    /**
     * One entry per request, as (path, Authorization header or null, body text); tests use
     * single() on it, which also asserts that exactly one call went out.
     */
    private val received = mutableListOf<Triple<String, String?, String>>()
    private var status = 200
    private var answer = ""

    @Before
    fun startServer() {
        // Port 0 lets the OS pick a free port, and service() reads the chosen one back from
        // server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            received += Triple(
                exchange.requestURI.path,
                exchange.requestHeaders.getFirst("Authorization"),
                exchange.requestBody.readBytes().decodeToString()
            )
            // The reply is whatever answer and status the running test set before its call.
            val bytes = answer.toByteArray()
            // The content length is the byte count, not the character count, so a non-ASCII reply
            // would still be framed correctly.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * A new client for each call, pointed at this test's server port and carrying the bearer
     * credential, so every request should arrive with an Authorization header.
     */
    private fun service(): RoutingApi =
        ApiClient("http://127.0.0.1:${server.address.port}")
            .addAuthorization("Bearer token", HttpBearerAuth("bearer", "secret"))
            .createService(RoutingApi::class.java)

    @Test
    fun curvyRouteGoesOutAsJsonWithTheTokenAndComesBackAsTheModel() = runBlocking {
        answer = """{"routingPoints":[{"lon":18.0,"lat":59.3},{"lon":18.2,"lat":59.4}],
            "userWaypointIndices":[0,1],"polyline":"abc","duration":600,"distance":12000}"""

        val response = service().postCurvyRoute(
            RouteRequest(
                waypoints = listOf(Coordinate(lon = 18.0, lat = 59.3), Coordinate(lon = 18.2, lat = 59.4)),
                avoid = listOf(AvoidType.Ferry, AvoidType.Toll),
                heading = 90
            )
        )

        val (path, auth, body) = received.single()
        assertEquals("/route/curvy", path)
        assertEquals("Bearer secret", auth)
        // The bodies are compared as parsed JSON trees, so key order and whitespace in the
        // serialised request don't matter; the avoid enums go out by name.
        assertEquals(
            JsonParser.parseString("""{"waypoints":[{"lon":18.0,"lat":59.3},{"lon":18.2,"lat":59.4}],
                "avoid":["Ferry","Toll"],"heading":90}"""),
            JsonParser.parseString(body)
        )
        // body() is filled here because the server answered 200.
        val route = response.body()!!
        assertEquals(listOf(Coordinate(18.0, 59.3), Coordinate(18.2, 59.4)), route.routingPoints)
        assertEquals(listOf(0, 1), route.userWaypointIndices)
        assertEquals(12000, route.distance)
        assertEquals(600, route.duration)
    }

    @Test
    fun detourBadRequestComesBackInTheErrorBody() = runBlocking {
        // With a non-2xx status the client keeps the JSON in errorBody(), so body() stays null.
        status = 400
        answer = """{"type":"ExcessiveWaypoints"}"""

        val response = service().postDetour(
            DetourRequest(listOf(Coordinate(18.0, 59.3)), RoutingType.AvoidHighway)
        )

        // The routing type enum is serialised by its name.
        assertEquals("AvoidHighway", JsonParser.parseString(received.single().third).asJsonObject["routingType"].asString)
        assertNull(response.body())
        // The error body is parsed by hand with Gson, since the API call itself only types the
        // success body.
        val error = Gson().fromJson(response.errorBody()!!.string(), DetourBadRequest::class.java)
        assertEquals(DetourBadRequestType.ExcessiveWaypoints, error.type)
    }
}
