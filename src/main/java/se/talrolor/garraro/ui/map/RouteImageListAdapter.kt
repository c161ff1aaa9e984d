package se.talrolor.garraro.ui.map

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.local.UploadableRouteImage

/**
 * The photos added to a route being saved: each shows its picked image, a spinner while it uploads
 * and, unless [hideDeleteButton], a delete button. Tapping a photo or its delete button reports the
 * position.
 */
class RouteImageListAdapter(
    private val activity: Activity,
    private val images: ArrayList<UploadableRouteImage>,
    private val onImageClicked: (Int) -> Unit,
    private val onDeleteImageClicked: (Int) -> Unit,
    private val hideDeleteButton: Boolean
) : RecyclerView.Adapter<RouteImageListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = ViewCompat.requireViewById<ImageView>(view, R.id.route_image)
        val deleteButton: ImageView = ViewCompat.requireViewById<ImageView>(view, R.id.delete_image_button)
        val spinner: ProgressBar = ViewCompat.requireViewById<ProgressBar>(view, R.id.upload_spinner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(activity).inflate(R.layout.route_image_list_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val image = images[position]
        holder.image.setImageURI(image.uri)
        // An upload still running has no result yet.
        holder.spinner.isVisible = image.isUploaded == null
        holder.deleteButton.isVisible = !hideDeleteButton
        holder.image.setSafeOnClickListener { onImageClicked(holder.bindingAdapterPosition) }
        holder.deleteButton.setSafeOnClickListener { onDeleteImageClicked(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = images.size
}
