/*
 * Tells DiffUtil that two feed media entries are the same item when both id and uri match, and
 * unchanged when they are equal by equals.
 */
package se.talrolor.garraro.ui.socialfeed

import androidx.recyclerview.widget.DiffUtil
import se.talrolor.garraro.data.model.SocialFeedModels.SocialFeedMediaModel

class MediaDiffCallback : DiffUtil.ItemCallback<SocialFeedMediaModel>() {
    override fun areItemsTheSame(oldItem: SocialFeedMediaModel, newItem: SocialFeedMediaModel) =
        oldItem.id == newItem.id && oldItem.uri == newItem.uri

    override fun areContentsTheSame(oldItem: SocialFeedMediaModel, newItem: SocialFeedMediaModel) = oldItem == newItem
}
