/*
 * Lets the user pick a message parameter for a notification trigger, choose its bounds and whether
 * the value must be in or out of that range, and return the result as a JSON string. On creation,
 * the existing JSON is parsed into the limit, range and name fields. A new view state asks the
 * presenter for messages of the given units, and the result fills a searchable list. Tapping a
 * row, or the done button after typing a name, calls editParam, which pushes a
 * TriggerTypeParamInMessage screen. Its answer arrives in parameterChanged, which rebuilds the
 * JSON and hands it to the target controller.
 */
package com.jalberix.wialon.presentation.notifications.editing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.databinding.ControllerNotificationSelectParamsInMessagesBinding
import com.jalberix.wialon.databinding.ItemTemplateBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.views.SearchView
import com.jalberix.wialon.presentation.support.visible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * T must be a Controller that also implements TriggerParameterListener, so the listener can be
 * stored as targetController and receive the final JSON.
 */
class TriggerTypeParamInMessageController<T>: BaseViewStateController<TriggerTypeParamInMessageContract.ContractView, TriggerTypeParamInMessageContract.Presenter, TriggerTypeParamInMessageState>, TriggerTypeParamInMessage.MessageParameterListener, TriggerTypeParamInMessageContract.ContractView where T: Controller, T: TriggerParameterListener {

    private lateinit var binding: ControllerNotificationSelectParamsInMessagesBinding
    private var lowLimit: Double = 0.0
    private var highLimit: Double = 100.0
    /**
     * true is written back as type 0 and false as type 1 in parameterChanged.
     */
    private var isInRange = true //from: 0 - In range,  1 - Out of range,
    private var paramName: String = ""
    private var selectedParam: String = ""
    private val itemsAdapter: ItemsAdapter = ItemsAdapter()
    private lateinit var params: String
    private lateinit var unitsIds: List<Long>

    /**
     * Used when the router rebuilds the controller from its args; missing params become "{}",
     * which parses to an empty object, so the limits stay at 0.0 and 100.0.
     */
    constructor(args: Bundle): super(args) {
        params =  args.getString(ARG_PARAMS)?: "{}"
        unitsIds = args.getLongArray(ARG_UNITS_IDS)?.asList()?: listOf()
        parseParam(params)
    }

    /**
     * Copies the inputs into args so the Bundle constructor can restore them later; the listener
     * is kept as targetController for parameterChanged to reach.
     */
    constructor(unitsIds: List<Long>,  params: String,  listener: T): super() {
        this.params = params
        this.unitsIds  = unitsIds
        args.putString(ARG_PARAMS, params)
        args.putLongArray(ARG_UNITS_IDS, unitsIds.toLongArray())
        targetController = listener
        parseParam(params)
    }

    private fun parseParam(params: String) {
        // Gson parses "null" to JsonNull, and asJsonObject would throw on it, so that string is
        // skipped like an empty one.
        if (params.isNotEmpty() && params != "null") {
            val notificationParameters = JsonParser().parse(params).asJsonObject

            // Bounds and type are read only when all three keys exist; otherwise the defaults
            // remain. Bounds go through asString, so both "10.5" and 10.5 yield 10.5, while
            // non-numeric text throws NumberFormatException.
            if (notificationParameters.has("lower_bound") && notificationParameters.has("upper_bound") && notificationParameters.has("type")) {
                lowLimit = notificationParameters["lower_bound"].asString.toDouble()
                highLimit = notificationParameters["upper_bound"].asString.toDouble()
                // Any type other than 0 counts as out of range.
                isInRange = notificationParameters["type"].asInt == 0
            }

            if (notificationParameters.has("param")) {
                paramName = notificationParameters["param"].asString
            }
        }
    }

    override fun createPresenter(): TriggerTypeParamInMessageContract.Presenter {
        return component.getTriggerTypeParamInMessagePresenter()
    }

    override fun createViewState(): TriggerTypeParamInMessageState {
        return TriggerTypeParamInMessageState()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerNotificationSelectParamsInMessagesBinding.inflate(inflater, container, false)

        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        with (binding.recyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = itemsAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    hideKeyboard()
                }
            })
        }
        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryTextChanged(query: String) {
                itemsAdapter.filter.filter(query)
                // The done button appears only for a non-blank query, letting a name that is not
                // in the list be submitted.
                setVisible(query.isNotBlank(), binding.doneImageButton)
            }
        })
        binding.doneImageButton.setOnClickListener {
            hideKeyboard()
            editParam(binding.searchView.text)
        }
        binding.doneImageButton.invisible()
        return binding.root
    }



    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        showProgressBar(true)
    }

    override fun onFailure() {
        // Loading can finish after the view is gone, and binding would then point at a destroyed
        // layout, so the result is dropped.
        if (view == null) {
            return
        }
        binding.noObjectsTextView.visible()
        binding.searchView.setText(paramName)
        showProgressBar(false)
    }

    override fun onMessagesLoaded(messages: List<Pair<String, String>>) {
        if (view == null) {
            return
        }
        // An empty result leaves the adapter's old data in place and only shows the placeholder
        // text.
        if (messages.isNotEmpty()) {
            itemsAdapter.setData(messages)
        }
        else {
            binding.noObjectsTextView.visible()
        }
        binding.searchView.setText(paramName)
        showProgressBar(false)
    }


    override fun onNewViewStateInstance() {
        showProgressBar(true)
        presenter.loadMessages(unitsIds)
    }

    /**
     * The progress bar and the list are always shown opposite to each other.
     */
    fun showProgressBar(show: Boolean) {
        setVisible(show, binding.progressBar)
        setVisible(!show, binding.recyclerView)
    }

    /**
     * paramName is stored before the push so parameterChanged writes the chosen name; the later
     * refresh rebinds rows so the check mark moves to it.
     */
    fun editParam(paramName: String) {
        this.paramName = paramName
        router.pushController(RouterTransaction.with(TriggerTypeParamInMessage(lowLimit, highLimit, isInRange, this))
        .pushChangeHandler(FadeChangeHandler(false))
        .popChangeHandler(FadeChangeHandler(true)))
        itemsAdapter.notifyDataSetChanged()
    }

    /**
     * The editor is popped first, then the JSON is rebuilt from the original params string rather
     * than the parsed fields, so keys this screen does not know survive. For example, "{}" with
     * 5.0, 20.0 and out of range becomes
     * {"lower_bound":5.0,"upper_bound":20.0,"kind":0,"type":1,"text_mask":"","param":<paramName>}.
     */
    override fun parameterChanged(lowValue: Double, highValue: Double, isInRange: Boolean) {
        router.popCurrentController()
        val notificationParameters: JsonObject = if (params.isNotEmpty() && params != "null") JsonParser().parse(params).asJsonObject
        else JsonObject()

        if (notificationParameters.has("lower_bound")) {
            notificationParameters.remove("lower_bound")
        }
        notificationParameters.addProperty("lower_bound", lowValue)

        if (notificationParameters.has("upper_bound")) {
            notificationParameters.remove("upper_bound")
        }
        notificationParameters.addProperty("upper_bound", highValue)

        // kind and text_mask get defaults only when absent, so existing values are kept.
        if (!notificationParameters.has("kind")) {
            notificationParameters.addProperty("kind", 0)
        }

        if (notificationParameters.has("type")) {
            notificationParameters.remove("type")
        }
        notificationParameters.addProperty("type", if (isInRange) 0 else 1)

        if (!notificationParameters.has("text_mask")) {
            notificationParameters.addProperty("text_mask", "")
        }

        if (notificationParameters.has("param")) {
            notificationParameters.remove("param")
        }
        notificationParameters.addProperty("param", paramName)
        val listener = targetController
        // If the target is missing or does not implement the listener, the edited JSON is
        // discarded.
        if (listener is TriggerParameterListener) {
            listener.parametersChanged(notificationParameters.toString())
        }
    }

    inner class ItemsAdapter: RecyclerView.Adapter<ItemsAdapter.ViewHolder>(), Filterable {

        /**
         * items keeps the full list, while shownItems is the filtered subset that drives the item
         * count and binding.
         */
        val items: MutableList<Pair<String, String>> = mutableListOf()
        var shownItems = listOf<Pair<String, String>>()

        // Shows only the parameters whose name contains the query
        private val filter = object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val query = constraint?.toString().orEmpty()
                // A blank query restores the whole list; otherwise names are matched by
                // case-insensitive substring, so "spe" matches "Speed".
                val filtered = if (query.isBlank()) items.toList()
                else items.filter { it.first.contains(query, ignoreCase = true) }
                return FilterResults().apply {
                    values = filtered
                    count = filtered.size
                }
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // If the filter produced no list, the full list is shown.
                shownItems = (results?.values as? List<Pair<String, String>>) ?: items.toList()
                notifyDataSetChanged()
            }
        }

        override fun getFilter(): Filter {
            return filter
        }

        fun setData(items: List<Pair<String, String>> ) {
            this.items.clear()
            this.items.addAll(items)
            // New data replaces the visible list directly, so any active filter is cleared until
            // the query changes again.
            shownItems = items
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemTemplateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return shownItems.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(shownItems[position])
        }

        inner class ViewHolder(private val itemBinding: ItemTemplateBinding): RecyclerView.ViewHolder(itemBinding.root) {
            /**
             * Assigned in bind, which runs before the row can be clicked.
             */
            lateinit var item: Pair<String, String>
            init {
                itemBinding.root.setOnClickListener {
                    // A tapped row's name replaces paramName and opens the range editor.
                    editParam(item.first)
                }
            }
            fun bind(item: Pair<String, String>) {
                this.item = item
                // Only an exact, case-sensitive match with the current paramName gets the check
                // mark; rows are recycled, so other rows must hide it.
                if (item.first == paramName) {
                    itemBinding.checkImageView.visible()
                }
                else {
                    itemBinding.checkImageView.invisible()
                }
                itemBinding.templateTextView.text = item.first
            }
        }

    }

    companion object {
        /**
         * Bundle keys that let both constructors share the same saved arguments.
         */
        private const val ARG_PARAMS = ".params"
        private const val ARG_UNITS_IDS = ".units_ids"
    }
}
