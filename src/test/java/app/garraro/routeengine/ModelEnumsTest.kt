/*
 * Checks the text mapping of the route engine's enums. encode takes only an enum value and gives
 * its name. decode takes text in any case, or an enum value. Anything else gives null.
 */
package app.garraro.routeengine

import app.garraro.routeengine.models.AvoidType
import app.garraro.routeengine.models.DetourBadRequest
import app.garraro.routeengine.models.DetourBadRequestType
import app.garraro.routeengine.models.RoutingType
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ModelEnumsTest {
    @Test
    fun routingTypeEncodesItsValueAndDecodesTextIgnoringCase() {
        assertEquals("AvoidHighway", RoutingType.encode(RoutingType.AvoidHighway))
        // A string is not encoded even when it names a value, as Curvy does here.
        assertNull(RoutingType.encode("Curvy"))
        assertEquals(RoutingType.Curvy, RoutingType.decode("curvy"))
        // An enum value passed to decode comes back unchanged.
        assertEquals(RoutingType.Fast, RoutingType.decode(RoutingType.Fast))
        assertNull(RoutingType.decode("Twisty"))
        assertNull(RoutingType.decode(null))
    }

    @Test
    fun avoidTypeEncodesItsValueAndDecodesTextIgnoringCase() {
        assertEquals("Unpaved", AvoidType.encode(AvoidType.Unpaved))
        assertNull(AvoidType.encode(null))
        assertEquals(AvoidType.Toll, AvoidType.decode("TOLL"))
        assertEquals(AvoidType.Motorway, AvoidType.decode(AvoidType.Motorway))
        assertNull(AvoidType.decode("Highway"))
    }

    @Test
    fun detourBadRequestTypeDecodesByTextAndGsonLeavesUnknownTypesNull() {
        assertEquals("MinimumRouteLengthNotMet", DetourBadRequestType.encode(DetourBadRequestType.MinimumRouteLengthNotMet))
        assertNull(DetourBadRequestType.encode("ExcessiveWaypoints"))
        assertEquals(DetourBadRequestType.InsufficientWaypoints, DetourBadRequestType.decode("insufficientwaypoints"))
        assertNull(DetourBadRequestType.decode("TooFar"))
        // Gson gives null for an enum name it does not know, rather than failing the whole parse.
        assertNull(Gson().fromJson("""{"type":"TooFar"}""", DetourBadRequest::class.java).type)
    }
}
