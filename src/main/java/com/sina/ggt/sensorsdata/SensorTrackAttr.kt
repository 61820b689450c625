/*
 * Holds tracking property keys and values as constants: CommonEventAttr names generic properties,
 * the outer companion holds shared values, and NewsEventAttr has only an empty companion.
 */
package com.sina.ggt.sensorsdata

/**
 * description:神策埋点属性管理
 */
class SensorTrackAttr {
    /**
     * Keys such as SOURCE, TYPE and STATUS match the literal keys that the event functions in this
     * package pass to SensorsBaseEvent.onEvent.
     */
    class CommonEventAttr {

        companion object {
            const val TITLE = "title"//标题
            const val POSITION = "position"//位置
            const val TYPE = "type"//类型
            const val STATUS = "status"//状态
            const val TAG = "tag"//标签
            const val SOURCE = "source"//来源
        }

    }


    companion object {
        /*通用*/
        const val TYPE_PEEPED_NAME = "type_peeped_name"//接口回传类型字段-偷窥电竞人
        const val TAG_PEEPED_RANK = "tag_peeped_rank"//接口回传排名字段-偷窥电竞人
        const val TAN_PING = "tanping"//弹屏

        const val ZHIJIE_GO_TUISONG = "zhijie_go_tuisong"//直接 headline  main
        /*用户权限申请埋点*/
        const val headline = "headline"
        const val main = "main"

        /*互动*/
        const val TAB_HUDONG = "tab_hudong"

    }

    class NewsEventAttr {

        companion object

    }

}
