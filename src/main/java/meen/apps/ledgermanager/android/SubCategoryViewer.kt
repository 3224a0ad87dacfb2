/*
 * Lists the sub-categories of a single category passed in through the launch intent. onCreate
 * reads that category, binds the back and add buttons and the list views, and calls updateUI.
 * onResume calls updateUI again every time the screen comes back to the foreground. updateUI
 * switches between the list and an empty-list notice and picks the adapter mode from the
 * category's transaction type.
 */
package meen.apps.ledgermanager.android

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import meen.apps.ledgermanager.android.DataType.IntentTalk
import meen.apps.ledgermanager.android.DataType.TxnCategoryData
import app.ledger.ui.ScreenActionClickListener
import app.ledger.ui.ClickHandler
import app.ledger.ui.SubCategoryAdapter

class SubCategoryViewer : androidx.appcompat.app.AppCompatActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var categoryData: TxnCategoryData
    lateinit var subCatRecyclerView: RecyclerView
    lateinit var subCatNoItemNotice: TextView
    fun updateUI() {
        // With no sub-categories, the list is hidden and the notice shown instead.
        if (categoryData.txn_sub_category_list.isNotEmpty()) {
            // Class-Tag: sub category viewer
            Log.d(
                "SubCategoryViewer", "updateUI: Sub category is available in intent showing list."
            )

            subCatRecyclerView.visibility = View.VISIBLE
            subCatNoItemNotice.visibility = View.GONE

            subCatRecyclerView.run {
                // Each updateUI call attaches a new layout manager and adapter, not a refresh of
                // the old ones.
                layoutManager = LinearLayoutManager(this@SubCategoryViewer)
                // The type id maps x_inter_in to 1, x_inter_out to 2 and x_inter_debt to 3; for
                // any other id no adapter is assigned here.
                if (categoryData.txn_type_id == "x_inter_in") {
                    adapter = SubCategoryAdapter(this@SubCategoryViewer, categoryData, 1)
                } else if (categoryData.txn_type_id == "x_inter_out") {
                    adapter = SubCategoryAdapter(this@SubCategoryViewer, categoryData, 2)
                } else if (categoryData.txn_type_id == "x_inter_debt") {
                    adapter = SubCategoryAdapter(this@SubCategoryViewer, categoryData, 3)
                }
            }
        } else {
            // Class-Tag: sub category viewer
            Log.d("SubCategoryViewer", "updateUI: No sub cat is present in intent data.")

            subCatRecyclerView.visibility = View.GONE
            subCatNoItemNotice.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads the category before super.onCreate; if the extra is missing or not an IntentTalk
        // holding a TxnCategoryData, the cast throws and the activity fails to start.
        categoryData =
            (intent.getSerializableExtra(getString(R.string.app_internal_intent_talk)) as IntentTalk).data as TxnCategoryData
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_category_viewer)
        findViewById<FrameLayout>(R.id.page_title_back_button).setOnClickListener(
            ClickHandler(this, 16)
        )
        findViewById<ImageButton>(R.id.sub_category_add_button).setOnClickListener(
            ScreenActionClickListener(this, 13)
        )
        subCatRecyclerView = findViewById(R.id.config_sub_category_list)
        subCatNoItemNotice = findViewById(R.id.config_sub_category_empty_list_text)
        // This must come after the two views above are bound, because updateUI reads those
        // lateinit fields.
        updateUI()
    }

    override fun onResume() {
        // onResume also runs right after onCreate, so updateUI runs twice on first launch.
        updateUI()
        super.onResume()
    }
}
