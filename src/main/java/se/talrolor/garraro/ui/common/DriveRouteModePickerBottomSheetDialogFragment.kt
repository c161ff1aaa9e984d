/*
 * Bottom sheet that lets the user pick how to drive a route: follow the route line or TBT
 * navigation. onActivityCreated fills a list with the two localized option labels. Each row turns
 * its label back into a DriveRouteMode and shows the matching icon, plus a premium tag for TBT
 * only. Tapping a row reports the mode through the callback and closes the sheet. Without a
 * callback, as after the system recreates it, the sheet dismisses itself in onCreate.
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
import se.talrolor.garraro.databinding.BottomSheetOptionItemBinding
import se.talrolor.garraro.databinding.ImagePickerBottomSheetBinding

/**
 * Both values arrive only through the constructor, so they are lost when the system recreates the
 * fragment; that is why onCreate checks for a null callback.
 */
class DriveRouteModePickerBottomSheetDialogFragment(
    val callback: DriveRouteModePickerBottomSheetClickListener? = null,
    val shouldShowPremiumTag: Boolean = false
) : BottomSheetDialogFragment() {

    private lateinit var binding: ImagePickerBottomSheetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system (a restored process or a new configuration), the sheet has no
        // callback to tell: it closes.
        if (callback == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ImagePickerBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundResource(R.color.colorTransparent)
        // The order of this list sets the row order: follow line first, TBT second.
        binding.optionsList.adapter = OptionsAdapter(
            listOf(
                requireActivity().getString(R.string.follow_route_line),
                requireActivity().getString(R.string.tbt_navigation)
            )
        )
    }

    inner class OptionsAdapter(val options: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = BottomSheetOptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return OptionViewHolder(binding)
        }

        override fun getItemCount(): Int = options.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as OptionViewHolder).bind(options[position])
        }

        inner class OptionViewHolder(binding: BottomSheetOptionItemBinding) : RecyclerView.ViewHolder(binding.root) {
            private val container: LinearLayout = binding.optionContainer
            private val imageView: ImageView = binding.imageView
            private val premiumLogo: TextView = binding.premium
            private val textView: TextView = binding.textView

            fun bind(text: String) {
                // The mode is recovered by comparing the label with the same string resources used
                // to build the list. For example, the TBT label maps to DriveRouteMode.TBT, and
                // any label matching neither falls back to FOLLOW.
                val mode = when (text) {
                    activity!!.getString(R.string.follow_route_line) -> DriveRouteMode.FOLLOW
                    activity!!.getString(R.string.tbt_navigation) -> DriveRouteMode.TBT
                    else -> DriveRouteMode.FOLLOW
                }
                textView.text = text
                // The listener captures the mode computed in this bind, so a recycled holder
                // reports the row it currently shows.
                container.setOnClickListener {
                    callback?.optionClicked(mode)
                    dismiss()
                }
                // FOLLOW never shows the tag; TBT shows it only when shouldShowPremiumTag is true.
                premiumLogo.visibility = when(mode) {
                    DriveRouteMode.FOLLOW -> View.GONE
                    DriveRouteMode.TBT -> if(shouldShowPremiumTag) View.VISIBLE else View.GONE
                }
                imageView.setImageResource(when (mode) {
                    DriveRouteMode.FOLLOW -> R.drawable.follow_line_icon_bottom
                    DriveRouteMode.TBT -> R.drawable.tbt_icon
                })
            }
        }
    }
}
