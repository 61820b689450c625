/*
 * Holds which gold or silver deferred contract a chart page is for. It defaults to gold, and once
 * the view is created it reads the contract code, instrument name and contract id from the
 * fragment arguments.
 */
package com.soltetec.newstar.module.simulateStock.fragment

import android.os.Bundle
import android.view.View
import com.nortevio.appframework.FragmentPresenter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment

class TDChartFragment : NBLazyFragment<FragmentPresenter<*, *>>() {
    /**
     * contractSymbol takes the enum's value ("Au(TD)") while contractId takes its symbol
     * ("Au(T+D)"). readArguments keeps the same pairing for its defaults.
     */
    private var contractSymbol: String = ContractType.CONTRACT_AU.value
    private var instrumentName: String = InstrumentName.INSTRUMENT_NAME_AU.value
    private var contractId: String = ContractType.CONTRACT_AU.symbol

    override fun getLayoutResource(): Int {
        return R.layout.fragment_td_chart
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
    }


    private fun readArguments() {
        arguments?.let {
            // A missing key falls back to the gold entry. If there is no arguments bundle at all,
            // the let block is skipped and the field defaults stay.
            contractSymbol = it.getString(CONTRACT_CODE_KEY, ContractType.CONTRACT_AU.value)
            instrumentName = it.getString(INSTRUMENT_NAME_KEY, InstrumentName.INSTRUMENT_NAME_AU.value)
            contractId = it.getString(CONTRACT_ID_KEY, ContractType.CONTRACT_AU.symbol)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Bundle keys that callers must use when filling the arguments read by readArguments.
         */
        private var CONTRACT_CODE_KEY = "contract_code"
        private var INSTRUMENT_NAME_KEY = "instrument_name"
        private var CONTRACT_ID_KEY = "contract_id"


    }

    enum class ContractType(val symbol: String, val value: String) {
        CONTRACT_AU("Au(T+D)", "Au(TD)"),
        CONTRACT_AG("Ag(T+D)", "Ag(TD)"),
    }

    enum class InstrumentName(val value: String) {
        INSTRUMENT_NAME_AU("黄金延期"),
        INSTRUMENT_NAME_AG("白银延期"),
    }

}
