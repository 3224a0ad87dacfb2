package app.ledger.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.io.File
import java.io.FileReader
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R
import org.json.JSONObject
import storage.FileStore

/**
 * Lists the user's secondary currencies and lets them be reordered by dragging.
 */
class ValueUnitsCommonFragment : Fragment() {
    companion object {
        const val DEFAULT_INDEX = 0
        const val DEFAULT_VALUE = 0
    }

    // Class Variable for Recycler View
    private lateinit var valueUnitsCommonList: RecyclerView

    // Class Variable for User Data
    lateinit var userData: DataType.UserData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_app_config_value_units_common, container, false)
    }

    /**
     * Units are loaded here as well as in onViewCreated, so each display runs the load, attaching
     * a new adapter each time; the one touch helper is attached once.
     */
    override fun onStart() {
        // Load Common Units
        loadCommonUnits()

        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<FrameLayout>(R.id.fragment_title_back_button).setOnClickListener(ScreenActionClickListener(this, 7))

        view.findViewById<ImageButton>(R.id.config_value_unit_common_add_button).setOnClickListener {
            // open the add currencies dialog
            ClickHandler(this, 9).onClick(it)
        }

        valueUnitsCommonList = view.findViewById(R.id.config_value_units_common_list)

        loadCommonUnits()
    }

    fun loadCommonUnits() {

        // File reads run on the IO dispatcher; view updates are sent back to Main because views
        // may only be touched on the main thread.
        // Taken before the work leaves the main thread, so a screen closed meanwhile is not asked.
        val context = requireContext()
        GlobalScope.launch(Dispatchers.IO) {
            // Read User Data
            val loadedUserData: DataType.UserData =
                Gson().fromJson(
                    File(
                        "/data/data/${context.packageName}/${context.getString(
                            R.string.user_data_account)}/",
                    ).readText(),
                    DataType.UserData::class.java
                )
            // userData is set on the IO thread and is read later by the drag callback, so a drag
            // before loading ends would hit an uninitialized lateinit.
            userData = loadedUserData

            // Read Secondary Currencies
            // The list needs no rates, so a rates file not fetched yet (offline) is passed over
            val currencyJson = runCatching {
                JSONObject(
                    FileReader(
                        File(
                            "/data/data/${context.packageName}/${context.getString(
                                R.string.user_data_tnx_account_value_units_currency
                            )}/"
                        )
                    ).use { it.readText() }
                )
            }

            // Load User Secondary Currency Data
            val adapter = ValueUnitListAdapter(context,loadedUserData.secondaryCurrencyList,true,false,8)

            // Bind Recycler View Data
            launch(Dispatchers.Main) {
                valueUnitsCommonList.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                valueUnitsCommonList.adapter = adapter

                itemTouchHelper.attachToRecyclerView(valueUnitsCommonList)
            }
        }
    }

    /**
     * Only vertical drags are handled; a swipe direction of 0 turns swiping off.
     */
    private val dragCallback = object: ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
        ): Boolean {
            val from=viewHolder.bindingAdapterPosition
            val to=target.bindingAdapterPosition

            // Swapping neighbours one step at a time in the backing list keeps it in the same
            // order as the rows shown.
            Collections.swap(userData.secondaryCurrencyList,from,to)
            FileStore().write(requireContext(), getString(R.string.user_data_account), Gson().toJson(userData), false)

            valueUnitsCommonList.adapter?.notifyItemMoved(from,to)

            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            TODO("Not yet implemented")
        }

    }

    // One helper for the list, however often it is loaded
    val itemTouchHelper = ItemTouchHelper(dragCallback)

}
