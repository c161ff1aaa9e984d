package se.talrolor.garraro.ui.socialfeed

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.R
import se.talrolor.garraro.databinding.AddIceFragmentBinding
import se.talrolor.garraro.databinding.AlarmCanceledFragmentBinding
import se.talrolor.garraro.databinding.DefaultSocialFeedToolbarBinding
import se.talrolor.garraro.databinding.ProfileFragmentBinding
import se.talrolor.garraro.databinding.SocialFeedFragmentBinding
import se.talrolor.garraro.databinding.SocialFeedListBinding
import se.talrolor.garraro.databinding.SocialFeedPostImageBinding

/** The social screens' layouts inflate into their bindings, and the bound variables reach the views. */
@RunWith(RobolectricTestRunner::class)
class SocialBindingsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun <T : ViewDataBinding> inflate(layout: Int): T =
        DataBindingUtil.inflate(activity.layoutInflater, layout, null, false)

    @Test
    fun theFeedBindsItsPillButtonsToolbarAndLists() {
        val feed: SocialFeedFragmentBinding = inflate(R.layout.social_feed_fragment)
        feed.listType = SocialFeedListType.COUNTRY
        var clicked = false
        feed.globalButton.setOnClick { clicked = true }
        feed.executePendingBindings()
        val countryLabel = (feed.countryButton.root as android.view.ViewGroup).getChildAt(1) as TextView
        assertEquals(activity.getString(R.string.Country), countryLabel.text.toString())
        feed.globalButton.root.performClick()
        assertTrue(clicked)

        val toolbar: DefaultSocialFeedToolbarBinding = inflate(R.layout.default_social_feed_toolbar)
        assertEquals(View.GONE, toolbar.toolbarNotiBadge.visibility)

        val list: SocialFeedListBinding = inflate(R.layout.social_feed_list)
        list.empty.setType("localNoPos")
        list.executePendingBindings()
        assertEquals(activity.getString(R.string.social_feed_local_no_position), list.empty.emptyText.text.toString())
        assertNotNull(list.feedSwipeContainer)
        assertNotNull(list.socialFeedListSkeleton.layoutManager)

        val media = SocialFeedPostImageBinding.inflate(activity.layoutInflater, null, false)
        assertNotNull(media.videoLengthContainer)
    }

    @Test
    fun theAlarmFeedbackProfileAndAddContactScreensBind() {
        val alarm: AlarmCanceledFragmentBinding = inflate(R.layout.alarm_canceled_fragment)
        alarm.sendButton.setTitle("Send")
        alarm.executePendingBindings()
        assertEquals("Send", alarm.sendButton.button.text.toString())
        assertNotNull(alarm.reasonList.layoutManager)

        val profile: ProfileFragmentBinding = inflate(R.layout.profile_fragment)
        assertNotNull(profile.viewpager)

        val addContact: AddIceFragmentBinding = inflate(R.layout.add_ice_fragment)
        assertNotNull(addContact.loadingIndicator)
    }
}
