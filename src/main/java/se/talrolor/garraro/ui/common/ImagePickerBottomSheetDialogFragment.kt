/*
 * Shows a bottom sheet with two choices, taking a photo or picking from the camera roll, and
 * passes the chosen ImagePickerOption to the callback given to the constructor. onCreateView
 * inflates the layout. onActivityCreated makes the sheet's parent transparent and fills the list
 * with the two localised labels. Each row turns its label back into an option when it is bound,
 * and a tap reports that option and then closes the sheet.
 */
package se.talrolor.garraro.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.ImagePickerOption
import se.talrolor.garraro.databinding.BottomSheetOptionItemBinding
import se.talrolor.garraro.databinding.ImagePickerBottomSheetBinding

/**
 * The callback is held only as a constructor property, not in the fragment arguments, so a
 * fragment the system recreates has none; onCreate handles that case.
 */
class ImagePickerBottomSheetDialogFragment(val callback: ImagePickerBottomSheetClickListener? = null) :
    BottomSheetDialogFragment() {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ImagePickerBottomSheetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system (a restored process or a new configuration), the sheet has no
        // callback to tell: it closes.
        if (callback == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ImagePickerBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundResource(R.color.colorTransparent)

        // The list order sets the row order. bind maps these same strings back to options, so any
        // label that matches neither resource becomes UNKNOWN.
        val lvOptions = listOf(
            requireActivity().getString(R.string.Take_photo),
            requireActivity().getString(R.string.Camera_roll))

        val optionsAdapter = OptionsAdapter(lvOptions)
        binding.optionsList.adapter = optionsAdapter
    }

    /**
     * Inner, so rows can reach the fragment's activity, callback and dismiss.
     */
    inner class OptionsAdapter(
        val options: List<String>,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = BottomSheetOptionItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return OptionViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return options.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates OptionViewHolder; adding
            // another view type would make it throw ClassCastException.
            val optionViewHolder = holder as OptionViewHolder
            optionViewHolder.bind(options[position])
        }

        inner class OptionViewHolder(binding: BottomSheetOptionItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

            private val container: LinearLayout = binding.optionContainer
            private val icon: ImageView = binding.imageView
            private val text: TextView = binding.textView

            fun bind(option: String) {
                val imagePickerOption =
                    when(option) {
                        // activity!! throws if a row is bound while the fragment is detached from
                        // its activity.
                        activity!!.getString(R.string.Take_photo) -> ImagePickerOption.CAPTURE
                        activity!!.getString(R.string.Camera_roll) -> ImagePickerOption.CHOOSE
                        else -> ImagePickerOption.UNKNOWN
                    }
                text.text = option
                // With a null callback, a tap only closes the sheet.
                container.setOnClickListener {
                    callback?.optionClicked(imagePickerOption)
                    dismiss()
                }

                val drawableId = when(imagePickerOption) {
                    ImagePickerOption.CAPTURE -> R.drawable.camera_orange_icon
                    ImagePickerOption.CHOOSE -> R.drawable.add_image_icon
                    // UNKNOWN reuses the camera icon, which keeps this when exhaustive without an
                    // else branch.
                    ImagePickerOption.UNKNOWN -> R.drawable.camera_orange_icon
                }

                icon.setImageResource(drawableId)
            }
        }
    }
}
