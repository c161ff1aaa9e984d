/*
 * Orders points by their distance to a fixed location, so ascending sorts put the nearest point
 * first.
 */
package se.talrolor.garraro.ui.main

import com.mapbox.geojson.Point

import se.talrolor.garraro.data.extensions.distanceTo

class ClosestCoordinateComparator(private val location: Point) : Comparator<Point> {
    override fun compare(
        point1: Point,
        point2: Point,
    ): Int {
        // Equal distances compare as zero, so a stable sort keeps tied points in input order.
        return compareValues(point1.distanceTo(location), point2.distanceTo(location))
    }
}
