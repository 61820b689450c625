/*
 * Maps Level 2 market-data protobuf messages into the app's plain data beans. Each public
 * converter walks a nullable list, skips null elements and returns a new list, which is empty when
 * the input is null. Nested repeated fields are delegated to the private helpers. Those helpers
 * also translate the protobuf big-order flag into the app's FormBigFlag enum.
 */
package com.lorneza.socketprovider.convert

import com.lorneza.app.stock.protobuf.quote.Level2OuterClass
import com.lorneza.data.Tick
import com.lorneza.data.enums.FormBigFlag
import com.lorneza.data.level2.EntrustPriceLevel
import com.lorneza.data.level2.EntrustTransInfo
import com.lorneza.data.level2.EntrustTransInfoTop1
import com.lorneza.data.level2.PriceLevelTenInfo

object Level2Converter {
    /**
     * Deal ticks become Tick objects, and only the price is rescaled, while the other fields are
     * copied unchanged.
     */
    fun convertDealTicks(list: List<Level2OuterClass.DealTick?>?): List<Tick> {
        val ticks = mutableListOf<Tick>()
        list?.forEach {
            it?.let { dealTick ->
                val tick = Tick()
                tick.id = dealTick.id
                tick.time = dealTick.time
                // The price arrives scaled up by 1000, so a raw 12345 becomes 12.345. Converting
                // to Double before dividing keeps the fraction.
                tick.price = dealTick.price.toDouble() / 1000.0
                tick.volume = dealTick.volume
                // Stores the protobuf enum's wire number, not a mapped app enum, so readers of
                // property must interpret that numbering themselves.
                tick.property = dealTick.inoutFlag.number
                ticks.add(tick)
            }
        }
        return ticks
    }

    /**
     * Builds ten-level snapshot beans, in which the buy and sell sides each get a totals bean and
     * a list of per-level beans.
     */
    fun convertPriceLevelTenInfos(list: List<Level2OuterClass.PriceLevelTenInfo?>?): List<PriceLevelTenInfo> {
        val beans = mutableListOf<PriceLevelTenInfo>()
        list?.forEach {
            it?.let { info ->
                val bean = PriceLevelTenInfo()
                bean.setTime(info.time)
                bean.setTradingDay(info.tradingDay)
                // convertTotalLevel never returns null, so the bean always receives a totals
                // object even when the source total is null.
                bean.setBuyTotalLevel(convertTotalLevel(info.buyToalLevel))
                bean.setBuyPriceLevels(convertPriceLevels(info.buyPriceLevelsList))
                bean.setSellTotalLevel(convertTotalLevel(info.sellToalLevel))
                bean.setSellPriceLevels(convertPriceLevels(info.sellPriceLevelsList))
                beans.add(bean)
            }
        }
        return beans
    }

    /**
     * Both entrust-transaction converters also call this to build their buy and sell sides.
     */
    fun convertEntrustPriceLevels(list: List<Level2OuterClass.EntrustPriceLevel?>?): List<EntrustPriceLevel> {
        val beans = mutableListOf<EntrustPriceLevel>()
        list?.forEach {
            it?.let { level ->
                val bean = EntrustPriceLevel()
                bean.setPrice(level.price)
                bean.setTotalVol(level.totalVol)
                bean.setFullFlag(level.fullFlag)
                // entrustListList is the protobuf list accessor for the repeated entrustList
                // field.
                bean.setEntrustList(convertEntrustList(level.entrustListList))
                beans.add(bean)
            }
        }
        return beans
    }

    /**
     * Unlike convertEntrustTransInfoTop1s, this also copies sellPriceOne and buyPriceOne.
     */
    fun convertEntrustTransInfos(list: List<Level2OuterClass.EntrustTransInfo?>?): List<EntrustTransInfo> {
        val beans = mutableListOf<EntrustTransInfo>()
        list?.forEach {
            it?.let { info ->
                val bean = EntrustTransInfo()
                bean.setTime(info.time)
                bean.setTradingDay(info.tradingDay)
                bean.setFullFlag(info.fullFlag)
                bean.setBuyPriceLevels(convertEntrustPriceLevels(info.buyPriceLevelsList))
                bean.setSellPriceLevels(convertEntrustPriceLevels(info.sellPriceLevelsList))
                bean.setSellPriceOne(info.sellPriceOne)
                bean.setBuyPriceOne(info.buyPriceOne)
                beans.add(bean)
            }
        }
        return beans
    }

    /**
     * Reads the same protobuf message type as convertEntrustTransInfos but fills
     * EntrustTransInfoTop1 beans and leaves out sellPriceOne and buyPriceOne.
     */
    fun convertEntrustTransInfoTop1s(list: List<Level2OuterClass.EntrustTransInfo?>?): List<EntrustTransInfoTop1> {
        val beans = ArrayList<EntrustTransInfoTop1>()
        list?.forEach {
            it?.let {info ->
                val bean = EntrustTransInfoTop1()
                bean.setTime(info.time)
                bean.setTradingDay(info.tradingDay)
                bean.setFullFlag(info.fullFlag)
                bean.setBuyPriceLevels(convertEntrustPriceLevels(info.buyPriceLevelsList))
                bean.setSellPriceLevels(convertEntrustPriceLevels(info.sellPriceLevelsList))
                beans.add(bean)
            }
        }
        return beans
    }

    /**
     * Maps by wire number, turning 2 into BIG and 3 into SUPER_BIG. Every other number, such as 0
     * or 1, falls back to SMALL.
     */
    private fun convertBigFlag(flag: Level2OuterClass.FormBigFlag): FormBigFlag {
        return when (flag.number) {
            2 -> FormBigFlag.BIG
            3 -> FormBigFlag.SUPER_BIG
            else -> FormBigFlag.SMALL
        }
    }

    /**
     * A null total yields a bean left at its default values rather than null.
     */
    private fun convertTotalLevel(total: Level2OuterClass.PriceLevelTotal?): PriceLevelTenInfo.TotalLevelBean {
        val totalBean = PriceLevelTenInfo.TotalLevelBean()
        if (total != null) {
            totalBean.setAvePrice(total.avePrice)
            totalBean.setAvgVol(total.avgVol)
            totalBean.setLevelNum(total.levelNum)
            totalBean.setTotalVol(total.totalVol)
        }
        return totalBean
    }

    /**
     * Each level's viewFlag goes through convertBigFlag, and the other fields are copied
     * unchanged.
     */
    private fun convertPriceLevels(list: List<Level2OuterClass.PriceLevelTenItem?>?): MutableList<PriceLevelTenInfo.PriceLevelsBean> {
        val beans = mutableListOf<PriceLevelTenInfo.PriceLevelsBean>()
        list?.forEach {
            it?.let { item ->
                val bean = PriceLevelTenInfo.PriceLevelsBean()
                bean.setFormNum(item.formNum)
                bean.setLeftVol(item.leftVol)
                bean.setPrice(item.price)
                bean.setViewFlag(convertBigFlag(item.viewFlag))
                beans.add(bean)
            }
        }
        return beans
    }

    /**
     * Produces one bean per non-null unfilled order, mapping bigFlag through convertBigFlag and
     * copying the volumes, form number and time as they are.
     */
    private fun convertEntrustList(list: List<Level2OuterClass.UnDealEntrust?>?): MutableList<EntrustPriceLevel.EntrustListBean> {
        val beans = mutableListOf<EntrustPriceLevel.EntrustListBean>()
        list?.forEach {
            it?.let { entrust ->
                val bean = EntrustPriceLevel.EntrustListBean()
                bean.setCancelVol(entrust.cancelVol)
                bean.setDealVol(entrust.dealVol)
                bean.setFormNo(entrust.formNo)
                bean.setFormTime(entrust.formTime)
                bean.setLeftVol(entrust.leftVol)
                bean.setBigFlag(convertBigFlag(entrust.bigFlag))
                beans.add(bean)
            }
        }
        return beans
    }
}
