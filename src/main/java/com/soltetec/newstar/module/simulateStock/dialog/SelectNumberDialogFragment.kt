/*
 * Shows a quantity picker for an Au or Ag T+D contract, with the current price and a deposit
 * estimate that follow live price events, then hands the chosen quantity to an order dialog.
 * Arguments set by newInstance are read in onViewCreated before the views and adapter are built,
 * and prices then arrive through EventBus between registering in onViewCreated and unregistering
 * in onDestroyView. Tapping a row updates selectedNumber and the deposit. The confirm button logs
 * tracking events, dismisses this dialog and opens TDOrderDialogFragment, whose confirm callback
 * sends the order through SimulateStockRepository and reports success by toast and event, or
 * failure by another dialog.
 */
package com.soltetec.newstar.module.simulateStock.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.util.NumberFormatter2
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.module.simulateStock.adapter.SelectNumberAdapter
import com.soltetec.newstar.module.simulateStock.fragment.TDChartFragment
import com.soltetec.newstar.module.simulateStock.fragment.TDChartFragment.ContractType
import com.soltetec.newstar.module.simulateStock.model.SimulateStockRepository
import com.soltetec.newstar.provider.bean.NamedPrice
import com.soltetec.newstar.provider.bean.OrderPlacedEvent
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulateStock.SelectNumber
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectNumberDialogFragment : DialogFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var tvConfirm: TextView
    private lateinit var tvPrice: TextView
    private lateinit var tvDeposit: TextView
    private lateinit var adapter: SelectNumberAdapter

    /**
     * Live prices for each contract; 0.0 means no price yet, and updateDeposit then shows "--".
     */
    private var currentAuPrice = 0.0
    private var currentAgPrice = 0.0
    private lateinit var contractName: String
    private lateinit var contractOperate: String
    /**
     * Rows shown in the picker, taken from the "TD_DATA" argument.
     */
    private var selectNumbers = ArrayList<SelectNumber>()

    /**
     * Quantity of the selected row, used for the deposit and for tracking; it starts at the first
     * row's number, or stays 0 when the list is empty.
     */
    private var selectedNumber = 0

    private val apiService: SimulateStockRepository by lazy {
        SimulateStockRepository()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_fragment_select_number, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so price events reach this fragment
        // only while its views exist.
        EventBus.getDefault().register(this@SelectNumberDialogFragment)
        // Arguments must be read before initViews, because the views choose their contract branch
        // from contractName.
        readArguments()
        initViews(view)
        populateAdapter()
    }

    private fun readArguments() {
        arguments?.apply {
            contractName = getString("td_contract_code")
            // The operate value arrives as a String, since newInstance stores the Int with
            // toString.
            contractOperate = getString("TD_OPERATE")
            selectNumbers = getParcelableArrayList<SelectNumber>("TD_DATA")
            currentAuPrice = getDouble(KEY_CURRENT_AU_PRICE, 0.0)
            currentAgPrice = getDouble(KEY_CURRENT_AG_PRICE, 0.0)
            if (!selectNumbers.isNullOrEmpty()) {
                selectedNumber = selectNumbers[0].number
            }
        }
    }

    /**
     * Picks the price matching contractName; any other name gives 0.0.
     */
    private fun getCurrentPrice(): Double {
        return when(contractName){
            TDChartFragment.ContractType.CONTRACT_AU.symbol -> {
                currentAuPrice
            }
            TDChartFragment.ContractType.CONTRACT_AG.symbol -> {
                currentAgPrice
            }
            else -> {
                0.0
            }
        }
    }

    private fun initViews(view: View) {
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        recyclerView = view.findViewById(R.id.recycler_view_select_number)

        tvConfirm = view.findViewById(com.soltetec.kepler.R.id.tv_confirm)
        tvPrice = view.findViewById(com.soltetec.kepler.R.id.tv_current_price)
        tvDeposit = view.findViewById(R.id.tv_deposit)

        adapter = SelectNumberAdapter()
        recyclerView.adapter = adapter
        // Marks only the tapped position as selected and clears every other row, then redraws the
        // list and recomputes the deposit for the new quantity.
        adapter.setOnItemChildClickListener { adapter, _, position ->
            val selectNumberList = adapter.data as List<SelectNumber>
            selectNumberList.forEach { selectNumber ->
                selectNumber.selected = selectNumberList.indexOf(selectNumber) == position
                if (selectNumber.selected) {
                    selectedNumber = selectNumber.number
                }
            }
            adapter.notifyDataSetChanged()
            updateDeposit(selectedNumber)
        }

        when {
            // The first deposit is drawn for 1 lot on Au and 100 on Ag, before any row tap or
            // price event; any other contract name leaves both texts unset.
            ContractType.CONTRACT_AU.symbol == contractName -> {
                updateDeposit(1)
            }
            ContractType.CONTRACT_AG.symbol == contractName -> {
                updateDeposit(100)
            }
        }

        tvConfirm.setOnClickListener {
            when {
                ContractType.CONTRACT_AU.symbol == contractName -> {
                    trackQuantityClick("gold", selectedNumber)
                    trackConfirmClick("gold")
                }
                ContractType.CONTRACT_AG.symbol == contractName -> {
                    trackQuantityClick("silver", selectedNumber)
                    trackConfirmClick("silver")
                }
            }
            dismiss()
            placeOrder()
        }
    }

    /**
     * Example for Au at price 400.0 and 2 lots: 400.0 × 1000 × 2 × 0.08 = 64000.0, formatted with
     * 2 decimals; for Ag at 5000.0 and 100 lots: 5000.0 × 1 × 100 × 0.09 = 45000.0. A zero price
     * shows "--" in both texts.
     */
    private fun updateDeposit(lots: Int) {
        if (ContractType.CONTRACT_AU.symbol == contractName) {
            tvDeposit.text =
                if (currentAuPrice == 0.0) "--" else QuotationFormatter.format(getCurrentPrice() * 1_000 * lots * 0.08, true, 2)
            tvPrice.text =
                if (currentAuPrice == 0.0) "--" else QuotationFormatter.format(getCurrentPrice(), true, 2)

        } else if (ContractType.CONTRACT_AG.symbol == contractName) {
            tvDeposit.text =
                if (currentAgPrice == 0.0) "--" else QuotationFormatter.format(getCurrentPrice() * 1 * lots * 0.09, true, 2)
            tvPrice.text =
                if (currentAgPrice == 0.0) "--" else QuotationFormatter.format(getCurrentPrice(), true, 0)

        }
    }

    private fun placeOrder() {
        // Read now: this dialog is already dismissed, and once it is removed fragmentManager is
        // null by the time the order's answer arrives.
        val manager = fragmentManager!!
        val contractCode: String
        val price: String
        // Any contract that is not Au is ordered as Ag; the Au price goes out as the plain Double
        // string, the Ag price through NumberFormatter2.
        if (ContractType.CONTRACT_AU.symbol == contractName) {
            contractCode = ContractType.CONTRACT_AU.value
            price = "${currentAuPrice}"
        } else {
            contractCode = ContractType.CONTRACT_AG.value
            price = NumberFormatter2.format(currentAgPrice.toFloat())
        }
        // The quantity is taken from the adapter's selectedIndex row rather than from
        // selectedNumber.
        val dialog = TDOrderDialogFragment.newInstance(
            contractCode,
            contractName,
            price,
            (adapter.data[adapter.selectedIndex] as SelectNumber).number,
            contractOperate
        )
        // The order dialog supplies code, price, quantity and type when it confirms; quantity is
        // sent to the repository as a string.
        dialog.confirmListener = { code, price, quantity, type ->
            apiService.placeOrder(
                code,
                price,
                quantity.toString(),
                type
            ).subscribe(object : ResultSubscriber<Result<*>>() {
                override fun onNext(t: Result<*>) {
                    // isNewSuccess decides between the success toast plus an OrderPlacedEvent for
                    // other subscribers, and the failure dialog with the server's message.
                    if (t.isNewSuccess) {
                        ToastUtils2.show("下单成功")
                        EventBus.getDefault().post(OrderPlacedEvent())
                    } else {
                        showFailedDialog(manager, t.msg)
                    }
                }

                // Request errors show the same failure dialog with the exception's message, which
                // may be null.
                override fun onError(e: ApiException?) {
                    super.onError(e)
                    showFailedDialog(manager, e?.errorMessage)
                }
            })
        }
        dialog.show(manager, "TDOrderDialogFragment")
    }

    private fun showFailedDialog(manager: FragmentManager, errorMsg: String?) {
        val dialog = TDOrderFailedDialogFragment.newInstance(errorMsg)
        dialog.show(manager, "TDOrderFailedDialogFragment")
    }

    private fun populateAdapter() {
        adapter.setNewData(selectNumbers)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this@SelectNumberDialogFragment)
    }

    /**
     * Only the names "Au(T+D)" and "Ag(T+D)" change a price, but every event redraws the deposit
     * for the current selectedNumber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTDPriceEvent(namedPrice: NamedPrice) {
        when (namedPrice.name) {
            "Au(T+D)" -> {
                currentAuPrice = namedPrice.price
            }
            "Ag(T+D)" -> {
                currentAgPrice = namedPrice.price
            }
        }
        updateDeposit(selectedNumber)
    }

    /**
     * Sends a NativeAppClick event carrying the quantity; it is called only from the confirm
     * button.
     */
    private fun trackQuantityClick(type: String, number: Int) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("click_trading_shoushu")
            .withParam("type", type)
            .withParam("shoushu", number)
            .track()
    }

    private fun trackConfirmClick(type: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("click_trading_confirm")
            .withParam("type", type)
            .track()
    }

    companion object {
        private const val KEY_CURRENT_AU_PRICE = "current_au_price"
        private const val KEY_CURRENT_AG_PRICE = "current_ag_price"
        /**
         * contractCode is stored as "td_contract_code" and read back as contractName, which must
         * match a ContractType symbol for the price and deposit to show.
         */
        fun newInstance(
            currentAuPrice: Double,
            currentAgPrice: Double,
            contractCode: String,
            contractOperate: Int,
            data: ArrayList<SelectNumber>
        ): SelectNumberDialogFragment {
            val fragment = SelectNumberDialogFragment()
            val bundle = Bundle()
            bundle.apply {
                putDouble(KEY_CURRENT_AU_PRICE, currentAuPrice)
                putDouble(KEY_CURRENT_AG_PRICE, currentAgPrice)
                putString("td_contract_code", contractCode)
                putString("TD_OPERATE", contractOperate.toString())
                putParcelableArrayList("TD_DATA", data)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
