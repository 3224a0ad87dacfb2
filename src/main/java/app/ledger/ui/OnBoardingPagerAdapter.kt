package app.ledger.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import meen.apps.ledgermanager.android.R

/**
 * Page count comes from headings; icons and descriptions must hold at least as many entries or
 * instantiateItem goes out of range.
 */
class OnBoardingPagerAdapter(
    /** Define Context object for PageAdapter */
    private val context: Context
) : PagerAdapter() {
    /** Images Resources for the On-boarding */
    private val icons: MutableList<Int> = mutableListOf(
        R.drawable.ic_shopping, R.drawable.ic_searching_bills, R.drawable.ic_statistics
    )
    /** Heading message for On-boarding */
    private val headings: MutableList<Int> = mutableListOf(
        R.string.on_boarding_heading_one,
        R.string.on_boarding_heading_two,
        R.string.on_boarding_heading_three
    )
    /** Description message for On-boarding  */
    private val descriptions: MutableList<Int> = mutableListOf(
        R.string.on_boarding_description_one,
        R.string.on_boarding_description_two,
        R.string.on_boarding_description_three
    )

    /**
     * Destroy an item in pager adapter at selected position by removing view
     * */
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // Only pages inflated as ConstraintLayout can be removed here; any other root fails the
        // cast.
        container.removeView(item as ConstraintLayout)
    }

    /**
     * Get Count of items in Pager Adapter
     * */
    override fun getCount(): Int {
        // Three pages, one per heading entry.
        return headings.size
    }

    /**
     * Create the page shown at the given position
     * */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View
        val heading: TextView
        val image: ImageView
        val description: TextView

        // Initialise page adapter template for layout
        view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.on_board_page_template, container, false)

        // Map view instances corresponding to layout view
        heading = view.findViewById(R.id.on_board_page_heading)
        // The three lookups assume the template holds all these ids; a missing one gives null and
        // fails when its content is set.
        image = view.findViewById(R.id.on_board_page_image)
        description = view.findViewById(R.id.on_board_page_description)

        // Set content for corresponding layout view according to data
        heading.text = context.resources.getString(headings[position])
        image.setImageResource(icons[position])
        description.text = context.resources.getString(descriptions[position])

        // Add content view to container for content view to be visible
        container.addView(view)

        // The page view itself serves as the item key
        return view
    }

    /** Checks whether the view is the page view of the given item */
    override fun isViewFromObject(view: View, item: Any): Boolean {
        // The page view is its own key, so identity with the returned view identifies the page.
        return view == item as ConstraintLayout
    }
}
