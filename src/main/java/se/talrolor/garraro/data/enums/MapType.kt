/*
 * Names five map styles: default, light, dark, satellite and topographic.
 */
package se.talrolor.garraro.data.enums

enum class MapType {
    DEFAULT, LIGHT, DARK, SATELLITE, TOPOGRAPHIC
}
