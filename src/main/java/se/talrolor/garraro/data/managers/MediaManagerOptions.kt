package se.talrolor.garraro.data.managers

/**
 * Cropping options to be given to Media Crop manager
 * @param ovalCrop Boolean to set the look of the crop layer
 * @param cropRatio Ratio between width and height of the crop layer
 * @param multiPick boolean to allow multiple images to be picked
 */
class MediaManagerOptions private constructor(
    val ovalCrop: Boolean,
    val cropRatio: Pair<Float, Float>?,
    val multiPick: Boolean
) {

    /**
     * @property ovalCrop Boolean, default: false
     * @property cropRatio ovalCrop must be set to false when setting cropRatio, default: null
     * @property multiPick Boolean to allow multiple files to be picked
     */
    class Builder() {

        /**
         * Defaults here match MediaManager's reset(), which builds options with no setters called.
         */
        private var ovalCrop: Boolean = false
        private var cropRatio: Pair<Float, Float>? = null
        private var multiPick: Boolean = false

        /**
         * Sets cropping layer to be a Circle or a Rectangular cropping tool
         * @param value Circular if true.
         */
        fun withOvalCrop(value: Boolean) = apply { this.ovalCrop = value }

        /**
         * Sets ratio between width and height
         */
        fun setCropRatio(ratio: Pair<Float, Float>) = apply { this.cropRatio = ratio }

        /**
         * Sets whether images can pick multiple images or not
         */
        fun withMultiPick(value: Boolean) = apply { this.multiPick = value }

        /**
         * Unset values default to a rectangular crop, no fixed ratio and single pick. A cropRatio
         * is applied after the oval settings, so it overrides their 1:1 ratio.
         */
        fun build(): MediaManagerOptions {
            return MediaManagerOptions(ovalCrop, cropRatio, multiPick)
        }
    }
}
