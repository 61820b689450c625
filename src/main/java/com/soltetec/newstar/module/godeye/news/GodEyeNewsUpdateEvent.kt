package com.soltetec.newstar.module.godeye.news

/**
 * Posted when the risk headlines were refreshed; [time] is the data's update time in ms.
 */
class GodEyeNewsUpdateEvent(@JvmField val time: Long)
