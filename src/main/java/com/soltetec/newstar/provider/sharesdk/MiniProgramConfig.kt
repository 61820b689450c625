/*
 * Holds a fixed set of WeChat mini program settings. Each constant carries an app id, a page path
 * and a web URL, and only the web URL can be read from outside.
 */
package com.soltetec.newstar.provider.sharesdk

/**
 * @Description: 微信小程序配置
 *
 */
enum class MiniProgramConfig {

    /**
     * 测试环境
     */
    TEST("YOUR_MINI_PROGRAM_ID", "pages/topLine/index", "http://www.baidu.com");

    private val appId: String
    private val pagePath: String
    private val webUrl: String

    fun getWebUrl(): String {
        return webUrl
    }

    constructor(appId: String, pagePath: String, webUrl: String) {
        this.appId = appId
        this.pagePath = pagePath
        this.webUrl = webUrl
    }
}
