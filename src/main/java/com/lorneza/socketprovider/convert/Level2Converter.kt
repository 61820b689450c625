package com.lorneza.socketprovider.convert

import com.lorneza.app.stock.protobuf.quote.Level2OuterClass
import com.lorneza.data.Tick
import com.lorneza.data.enums.FormBigFlag
import com.lorneza.data.level2.EntrustPriceLevel
import com.lorneza.data.level2.EntrustTransInfo
import com.lorneza.data.level2.EntrustTransInfoTop1
import com.lorneza.data.level2.PriceLevelTenInfo

/**
 * Every converter returns an empty list for null input and skips null elements, so a result may be
 * shorter than its input.
 */
object Level2Converter {
    fun convertDealTicks(list: List<Level2OuterClass.DealTick?>?): List<Tick> {
        val ticks = mutableListOf<Tick>()
        list?.forEach {
            it?.let { dealTick ->
                val tick = Tick()
                tick.id = dealTick.id
                tick.time = dealTick.time
                // The wire price is an integer scaled by 1000, e.g. 12345 becomes 12.345.
                tick.price = dealTick.price.toDouble() / 1000.0
                tick.volume = dealTick.volume
                // Stores the raw enum number of inoutFlag, not a mapped type.
                tick.property = dealTick.inoutFlag.number
                ticks.add(tick)
            }
        }
        return ticks
    }

    fun convertPriceLevelTenInfos(list: List<Level2OuterClass.PriceLevelTenInfo?>?): List<PriceLevelTenInfo> {
        val list1 = mutableListOf<PriceLevelTenInfo>()
        list?.forEach {
            it?.let { info ->
                val info1 = PriceLevelTenInfo()
                info1.setTime(info.time)
                info1.setTradingDay(info.tradingDay)
                // A missing total still yields a default bean, so these setters never receive
                // null.
                info1.setBuyTotalLevel(convertTotalLevel(info.buyToalLevel))
                info1.setBuyPriceLevels(convertPriceLevels(info.buyPriceLevelsList))
                info1.setSellTotalLevel(convertTotalLevel(info.sellToalLevel))
                info1.setSellPriceLevels(convertPriceLevels(info.sellPriceLevelsList))
                list1.add(info1)
            }
        }
        return list1
    }

    fun convertEntrustPriceLevels(list: List<Level2OuterClass.EntrustPriceLevel?>?): List<EntrustPriceLevel> {
        val list1 = mutableListOf<EntrustPriceLevel>()
        list?.forEach {
            it?.let { level ->
                val level1 = EntrustPriceLevel()
                // Price is copied unscaled here, unlike the DealTick price above.
                level1.setPrice(level.price)
                level1.setTotalVol(level.totalVol)
                level1.setFullFlag(level.fullFlag)
                level1.setEntrustList(convertEntrustList(level.entrustListList))
                list1.add(level1)
            }
        }
        return list1
    }

    fun convertEntrustTransInfos(list: List<Level2OuterClass.EntrustTransInfo?>?): List<EntrustTransInfo> {
        val list1 = mutableListOf<EntrustTransInfo>()
        list?.forEach {
            it?.let { info ->
                val info1 = EntrustTransInfo()
                info1.setTime(info.time)
                info1.setTradingDay(info.tradingDay)
                info1.setFullFlag(info.fullFlag)
                info1.setBuyPriceLevels(convertEntrustPriceLevels(info.buyPriceLevelsList))
                info1.setSellPriceLevels(convertEntrustPriceLevels(info.sellPriceLevelsList))
                info1.setSellPriceOne(info.sellPriceOne)
                info1.setBuyPriceOne(info.buyPriceOne)
                list1.add(info1)
            }
        }
        return list1
    }

    /**
     * Copies the same fields as convertEntrustTransInfos except sellPriceOne and buyPriceOne,
     * which are left unset.
     */
    fun convertEntrustTransInfoTop1s(list: List<Level2OuterClass.EntrustTransInfo?>?): List<EntrustTransInfoTop1> {
        val list1 = ArrayList<EntrustTransInfoTop1>()
        list?.forEach {
            it?.let {info ->
                val info1 = EntrustTransInfoTop1()
                info1.setTime(info.time)
                info1.setTradingDay(info.tradingDay)
                info1.setFullFlag(info.fullFlag)
                info1.setBuyPriceLevels(convertEntrustPriceLevels(info.buyPriceLevelsList))
                info1.setSellPriceLevels(convertEntrustPriceLevels(info.sellPriceLevelsList))
                list1.add(info1)
            }
        }
        return list1
    }

    private fun convertBigFlag(flag: Level2OuterClass.FormBigFlag): FormBigFlag {
        // Only 2 and 3 map to larger flags; every other number, including unknown ones, falls back
        // to SMALL.
        return when (flag.number) {
            2 -> FormBigFlag.BIG
            3 -> FormBigFlag.SUPER_BIG
            else -> FormBigFlag.SMALL
        }
    }

    private fun convertTotalLevel(total: Level2OuterClass.PriceLevelTotal?): PriceLevelTenInfo.TotalLevelBean {
        val totalBean = PriceLevelTenInfo.TotalLevelBean()
        // A null total leaves the bean's defaults in place instead of returning null.
        if (total != null) {
            totalBean.setAvePrice(total.avePrice)
            totalBean.setAvgVol(total.avgVol)
            totalBean.setLevelNum(total.levelNum)
            totalBean.setTotalVol(total.totalVol)
        }
        return totalBean
    }

    private fun convertPriceLevels(list: List<Level2OuterClass.PriceLevelTenItem?>?): MutableList<PriceLevelTenInfo.PriceLevelsBean> {
        val list1 = mutableListOf<PriceLevelTenInfo.PriceLevelsBean>()
        list?.forEach {
            it?.let { item ->
                val bean = PriceLevelTenInfo.PriceLevelsBean()
                // Price and volumes pass through unscaled; only viewFlag is mapped.
                bean.setFormNum(item.formNum)
                bean.setLeftVol(item.leftVol)
                bean.setPrice(item.price)
                bean.setViewFlag(convertBigFlag(item.viewFlag))
                list1.add(bean)
            }
        }
        return list1
    }

    private fun convertEntrustList(list: List<Level2OuterClass.UnDealEntrust?>?): MutableList<EntrustPriceLevel.EntrustListBean> {
        val list1 = mutableListOf<EntrustPriceLevel.EntrustListBean>()
        list?.forEach {
            it?.let { entrust ->
                val bean = EntrustPriceLevel.EntrustListBean()
                bean.setCancelVol(entrust.cancelVol)
                bean.setDealVol(entrust.dealVol)
                bean.setFormNo(entrust.formNo)
                bean.setFormTime(entrust.formTime)
                bean.setLeftVol(entrust.leftVol)
                // Same mapping as viewFlag above, so unknown flags become SMALL.
                bean.setBigFlag(convertBigFlag(entrust.bigFlag))
                list1.add(bean)
            }
        }
        return list1
    }
}
