/*
 * Binds each UploadableRouteImage to a cell and loads its uri through Glide, centre-cropped and
 * tied to the activity. isUploaded has three states: null while uploading, false on failure, true
 * when done. Click callbacks read the position at tap time, not bind time, so they stay right
 * after the list shifts.
 */
package se.talrolor.garraro.ui.map

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.UploadableRouteImage

/**
 * A route's photos in a row. A photo still uploading shows a spinner, a failed one is dimmed, and
 * unless read-only each has a delete button. Positions are indexes into the given list.
 */
class RouteImageListAdapter(
    private val activity: Activity,
    private val images: ArrayList<UploadableRouteImage>,
    private val onClickImage: (Int) -> Unit,
    private val onDeleteImage: (Int) -> Unit,
    private val isReadOnly: Boolean
) : RecyclerView.Adapter<RouteImageListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.requireViewById(R.id.route_image)
        val deleteButton: View = view.requireViewById(R.id.delete_image_button)
        val spinner: View = view.requireViewById(R.id.upload_spinner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(activity.layoutInflater.inflate(R.layout.route_image_item, parent, false))

    override fun getItemCount() = images.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val image = images[position]
        Glide.with(activity).load(image.uri).centerCrop().into(holder.image)
        // Only false dims to 0.4. Uploading (null) and uploaded (true) images stay fully opaque.
        holder.image.alpha = if (image.isUploaded == false) 0.4f else 1f
        // The spinner shows only for null, so a failed image is dimmed with no spinner.
        holder.spinner.isVisible = image.isUploaded == null
        holder.deleteButton.isVisible = !isReadOnly
        // If the item was removed before the tap, bindingAdapterPosition is
        // RecyclerView.NO_POSITION (-1), and the callback receives that value.
        holder.image.setOnClickListener { onClickImage(holder.bindingAdapterPosition) }
        holder.deleteButton.setOnClickListener { onDeleteImage(holder.bindingAdapterPosition) }
    }
}
