/*
 * Lets the user pick units or groups and hands the picked list back to the screen that opened it.
 * The two constructors and setUnits keep the selection, the mode and the target in the args
 * bundle, so a recreated controller rebuilds the same state. Choosing a chip asks the presenter
 * for that kind of item. onItemsLoaded or onFailure then swap the progress bar for the list or the
 * empty text. The adapter filters the loaded list by the search query and records each check in
 * the selection map it shares with the controller. The done button posts the current mode's list
 * as an event chosen by targetControllerClass.
 */
package com.jalberix.wialon.presentation.notifications.editing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.toInt
import com.jalberix.wialon.databinding.ControllerNotificationSelectUnitsBinding
import com.jalberix.wialon.databinding.ItemContentVisibilityBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.geofences.geofencenotification.GeoFenceNotificationController
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.NotificationController
import com.jalberix.wialon.presentation.support.RecyclerSelector
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.support.views.OnCheckableClickListener
import com.jalberix.wialon.presentation.support.views.SearchView

@Suppress("unused")
class SelectUnitsController : BaseViewStateController<SelectUnitsContract.ContractView, SelectUnitsContract.Presenter, SelectUnitsState>,
    SelectUnitsContract.ContractView {
    companion object {
        private const val ARG_TARGET_CONTROLLER_CLASS = "target_controller_class"
    }

    // Key 0 holds selected groups, key 1 holds selected units
    private val selectedItems =
        mutableMapOf(0 to ArrayList<ItemModel>(), 1 to ArrayList<ItemModel>())
    /**
     * Chooses which selectedItems key the list, the checks and the done button work on; true means
     * key 1, units.
     */
    private var isUnits = true
    private lateinit var binding: ControllerNotificationSelectUnitsBinding
    /**
     * Minus one matches neither chip id, so the first chip selection of each view passes the guard
     * below and triggers a load.
     */
    private var selectedTab = -1L
    private val itemsAdapter =
        ItemsAdapter()
    /**
     * Qualified class name of the opener. The done button compares it with three known controllers
     * to pick the event type, and for null or any other name posts nothing.
     */
    private var targetControllerClass: String? = null

    @Suppress("UNUSED")
    constructor(args: Bundle) : super(args) {
        // Restores both selections from the bundle written by the other constructor and by
        // onItemChecked; a missing list leaves that key empty.
        selectedItems[0]?.addAll(args.getParcelableArrayList<ItemModel>("selectedGroupItem")
            ?: emptyList())

        selectedItems[1]?.addAll(args.getParcelableArrayList<ItemModel>("selectedUnitItem")
            ?: emptyList())

        setUnits(args.getBoolean("isUnits"))
        targetControllerClass = args.getString(ARG_TARGET_CONTROLLER_CLASS)
    }

    /**
     * Puts the given items under the key for isUnit only, then stores both lists, the mode and the
     * target in args so the Bundle constructor can rebuild this controller.
     */
    constructor(isUnit: Boolean, selectedItems: List<ItemModel>?, targetControllerClass: String? = null) : super() {
        if (selectedItems != null) {
            this.selectedItems[if (isUnit) 1 else 0]?.addAll(selectedItems)
        }
        setUnits(isUnit)

        args.putParcelableArrayList("selectedUnitItem", this.selectedItems[1])
        args.putParcelableArrayList("selectedGroupItem", this.selectedItems[0])
        this.targetControllerClass = targetControllerClass
        args.putString(ARG_TARGET_CONTROLLER_CLASS, targetControllerClass)
    }

    /**
     * Every mode change goes through here, so args always carries the current mode for recreation.
     */
    private fun setUnits(value: Boolean) {
        isUnits = value
        args.putBoolean("isUnits", value)
    }

    override fun createPresenter(): SelectUnitsContract.Presenter =
        component.selectUnitsPresenter

    override fun createViewState() =
        SelectUnitsState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerNotificationSelectUnitsBinding.inflate(inflater, container, false)
        binding.apply {
            chips.apply {
                // Chip ids 1 and 0 match the selectedItems keys, so an id can index the map
                // directly.
                addItem(1L, activity!!.getString(R.string.tab_units))
                addItem(0L, activity!!.getString(R.string.tab_groups))
                onItemSelectedListener = object : RecyclerSelector.OnItemSelectedListener {
                    override fun onItemSelected(itemId: Long) {
                        if (selectedTab != itemId) {
                            presenter.loadItems((itemId == 1L))
                            // This must run before the done-button check below, which reads
                            // isUnits; the load above is given the flag directly. Switching tabs
                            // keeps both selections, since each mode has its own list.
                            setUnits(itemId == 1L)
                            selectedTab = itemId
                            setVisible(!selectedItems[if (isUnits) 1 else 0]!!.isEmpty(), doneImageButton)
                            // The search is reset on every tab change because setData shows the
                            // whole new list without reapplying a query.
                            searchView.clear()
                            this@SelectUnitsController.hideKeyboard()
                        }
                    }
                }
            }

            toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

            recyclerView.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(root.context)
                adapter = itemsAdapter
                // Any scroll state change, including the start of a drag, closes the keyboard.
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        this@SelectUnitsController.hideKeyboard()
                    }
                })
            }

            searchView.onSearchQueryListener = object : SearchView.OnSearchQueryListener {
                override fun onQueryTextChanged(query: String) {
                    // Android's Filter runs performFiltering on a worker thread and then
                    // publishResults on the main thread.
                    itemsAdapter.getFilter().filter(query)
                }
            }

            doneImageButton.setOnClickListener {
                this@SelectUnitsController.hideKeyboard()
                // Only the current mode's list is sent; the other mode's selection stays in args
                // but is not delivered.
                selectedItems[if (isUnits) 1 else 0]?.let { items ->
                    (activity as? MainActivity)?.let { mainActivity ->
                        val event = when (targetControllerClass) {
                            NotificationController::class.qualifiedName -> NotificationController.OnItemsSelected(items)
                            NotificationEditController::class.qualifiedName -> NotificationEditController.OnItemsSelected(items)
                            GeoFenceNotificationController::class.qualifiedName -> GeoFenceNotificationController.OnItemsSelected(items)
                            else -> null
                        }
                        if (event != null) {
                            mainActivity.controllerEventManager.post(event)
                        }
                    }
                }
            }
            // The done button stays hidden until the current mode has at least one selected item;
            // onItemChecked and tab changes keep this in step.
            setVisible(!selectedItems[if (isUnits) 1 else 0]!!.isEmpty(), doneImageButton)
        }

        return binding.root
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        showProgressBar(true)
        // showProgressBar itself does nothing without a view, so the call above needs no guard.
        if (view == null) return
        // The new view shows the progress bar, so the tab is loaded again.
        selectedTab = -1L
        // Reselecting the chip for the current mode passes the listener's guard because
        // selectedTab was just reset.
        this.binding.chips.selectItem((isUnits).toInt().toLong())
    }

    override fun onFailure() {
        if (view == null) return
        // A failed load shows the no-objects text and brings the list back in place of the
        // progress bar.
        this.binding.noObjectsTextView.visible()
        showProgressBar(false)
    }

    override fun onItemsLoaded(items: List<ItemModel>) {
        if (view == null) return
        itemsAdapter.setData(items)
        // The no-objects text shows only for an empty result. Zero units shows the text over an
        // empty list, while three units hide it.
        setVisible(items.isEmpty(), this.binding.noObjectsTextView)
        showProgressBar(false)
    }

    override fun onNewViewStateInstance() {
        showProgressBar(true)
        if (view == null) return
        // A fresh view state starts in the mode taken from the constructor args.
        this.binding.chips.selectItem((isUnits).toInt().toLong())
    }

    fun showProgressBar(show: Boolean) {
        // The progress bar and the list are always shown one at a time, and every view access is
        // skipped while no view is attached.
        if (view == null) return
        setVisible(show, binding.progressBar)
        setVisible(!show, binding.recyclerView)
    }

    inner class ItemsAdapter : RecyclerView.Adapter<ItemsAdapter.ViewHolder>(), Filterable {
        // Replaced whole by setData, so the background filter reads either the old or the new list.
        @Volatile var items: List<ItemModel> = listOf()
        /**
         * This is the subset actually bound to rows. RecyclerView positions index into this list,
         * not into items.
         */
        var shownItems: List<ItemModel> = listOf()
        private val itemCheckedListener = OnItemCheckedListener()

        // Narrows the shown items down to those whose name contains the query
        private val filter = object : Filter() {
            override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
                // For the query "tru", an item named "Truck 7" is kept and one named "Van" is
                // dropped. Items without a name never match a non-empty query, and an empty or
                // null query copies the whole list.
                val query = constraint?.toString().orEmpty()
                val filtered = if (query.isEmpty()) {
                    items.toList()
                } else {
                    items.filter { it.name?.contains(query, ignoreCase = true) == true }
                }
                return Filter.FilterResults().apply {
                    values = filtered
                    count = filtered.size
                }
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
                // Null results, or values of another type, fall back to the full list.
                shownItems = results?.values as? List<ItemModel> ?: items
                notifyDataSetChanged()
            }
        }

        override fun getFilter(): Filter = filter

        fun setData(items: List<ItemModel>) {
            // Stores a copy for filtering and shows the given list whole, dropping any earlier
            // filtered view.
            this.items = items.toList()
            shownItems = items
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemContentVisibilityBinding.inflate(inflater, parent, false)
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return shownItems.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(shownItems[position])
        }


        inner class ViewHolder(private val itemBinding: ItemContentVisibilityBinding) : RecyclerView.ViewHolder(itemBinding.root) {

            init {
                // The listener is set once per holder and reads the position at click time, so
                // recycled holders need no new listener.
                itemBinding
                    .checkableLayout
                    .setOnCheckableClickListener(CheckableClickListener())
            }

            lateinit var item: ItemModel

            fun bind(item: ItemModel) {
                this.item = item
                itemBinding.apply {
                    // The check state comes from the shared selection via contains, so it rests on
                    // ItemModel equality and stays correct across recycling and filtering.
                    checkableLayout.setChecked(selectedItems[if (isUnits) 1 else 0]!!.contains(item))
                    unitIconImageView.setIconUrl(item.iconUrl)
                    unitNameTextView.text = item.name
                }
            }

            private inner class CheckableClickListener : OnCheckableClickListener {
                override fun onCheckableClick(checkable: Checkable, isChecked: Boolean) {
                    // adapterPosition is the holder's current place in shownItems, which
                    // onItemChecked uses to find the item.
                    itemCheckedListener.onItemChecked(adapterPosition, isChecked)
                }
            }
        }

        inner class OnItemCheckedListener {
            fun onItemChecked(position: Int, isChecked: Boolean) {
                // Checks made in a filtered view still reach the right item because the position
                // indexes shownItems.
                val item = shownItems[position]
                if (isChecked) {
                    selectedItems[if (isUnits) 1 else 0]!!.add(item)
                } else {
                    // remove drops only the first equal entry.
                    selectedItems[if (isUnits) 1 else 0]!!.remove(item)
                }
                // Both lists are written back after each change, so a recreated controller
                // restores the latest selection.
                args.putParcelableArrayList("selectedUnitItem", selectedItems[1])
                args.putParcelableArrayList("selectedGroupItem", selectedItems[0])
                setVisible(!selectedItems[if (isUnits) 1 else 0]!!.isEmpty(), binding.doneImageButton)
            }
        }

    }
}
