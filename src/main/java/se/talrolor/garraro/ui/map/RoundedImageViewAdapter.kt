/*
 * Binds a fixed list of images into rounded cards for a RecyclerView, loading each image's small
 * format. Binding restores per-card state, the optional card width, the image request and the
 * click callback. A selected card reports its adapter position to the optional listener.
 */
package se.talrolor.garraro.ui.map

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView

import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.model.Image
import se.talrolor.garraro.data.model.ImageFormat
import se.talrolor.garraro.data.utils.SpinnerSize
import se.talrolor.garraro.data.utils.setImage
import se.talrolor.garraro.databinding.RoundedCornerImageBinding

class RoundedImageViewAdapter(
    private val images: List<Image>,
    private val imageContainerWidth: Int? = null,
    private val onImageSelected: ((Int) -> Unit)? = null

) : RecyclerView.Adapter<RoundedImageViewAdapter.ViewHolder>() {

    inner class ViewHolder(binding: RoundedCornerImageBinding) : RecyclerView.ViewHolder(binding.root) {
        val container: CardView = binding.container
        val image: ImageView = binding.routeImage
        val context: Context = binding.root.context
        val noImagePlaceholder: FrameLayout = binding.noImagePlaceholder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RoundedCornerImageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders are recycled, so the placeholder shown by an earlier binding is hidden again
        // before the new image loads.
        holder.noImagePlaceholder.visibility = View.GONE
        // With no width given, the card keeps the width from its inflated layout. Because every
        // holder gets the same value, a recycled card never carries a different width.
        imageContainerWidth?.let {
            holder.container.updateLayoutParams {
                width = imageContainerWidth
            }
        }
        // The placeholder becomes visible only when setImage invokes the callback.
        holder.image.setImage(
            images[position].getPreferredImage(ImageFormat.SMALL), SpinnerSize.BIG, callback = {
                holder.noImagePlaceholder.visibility = View.VISIBLE
            }
        )
        holder.image.setSafeOnClickListener {
            // Reports the position captured at bind time. Nothing happens when no listener was
            // given.
            onImageSelected?.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return images.size
    }
}
