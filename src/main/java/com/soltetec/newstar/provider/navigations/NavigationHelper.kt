package com.soltetec.newstar.provider.navigations

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.nortevio.notification.navigation.NavigationResult

/**
 * Opens in-app links ("ytx://com.nortevio.newbee/<page>?<params>") through NuggetNavigationRouter;
 * any other link opens in the web page with its title.
 */
object NavigationHelper {

    const val APP_URL_PREFIX = "ytx://com.nortevio.newbee"

    /**
     * A bare page path such as "/web?url=..." gets the app's scheme and host; anything else is
     * returned unchanged.
     */
    @JvmStatic
    fun toFullUrl(url: String?): String {
        if (url == null) {
            return ""
        }
        return if (url.startsWith("/")) APP_URL_PREFIX + url else url
    }

    @JvmStatic
    fun parseUri(url: String?): Uri? {
        if (url.isNullOrEmpty()) {
            return null
        }
        return try {
            Uri.parse(url)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getParameters(uri: Uri?): HashMap<String, String> {
        val params = HashMap<String, String>()
        if (uri == null || uri.isOpaque) {
            return params
        }
        for (name in uri.queryParameterNames) {
            params[name] = uri.getQueryParameter(name) ?: ""
        }
        return params
    }

    /**
     * The page message for a link: an app link gives its page and query; a web link gives the web
     * page with the link and title. An app link to an unknown page gives null.
     */
    @JvmStatic
    fun buildMessage(url: String?, title: String?): NuggetNavigationMessage? {
        val fullUrl = toFullUrl(url)
        val message = NuggetNavigationMessage()
        if (fullUrl.startsWith("ytx")) {
            val uri = parseUri(fullUrl) ?: return null
            message.page = AppPage.fromPath(uri.path) ?: return null
            message.params = getParameters(uri)
        } else {
            if (fullUrl.isEmpty()) {
                return null
            }
            message.page = AppPage.WEB
            message.params["url"] = fullUrl
            if (!title.isNullOrEmpty()) {
                message.params["title"] = title
            }
        }
        return message
    }

    @JvmStatic
    fun navigate(context: Context?, url: String?, title: String?, source: String?) {
        if (context == null) {
            return
        }
        val message = buildMessage(url, title) ?: return
        val intent = Intent()
        intent.putExtra(NuggetNavigationMessage::class.java.simpleName, message)
        intent.putExtra("source", source)
        navigate(context, NuggetNavigationRouter.getInstance().route(context, intent))
    }

    @JvmStatic
    fun navigate(context: Context?, url: String?, source: String?) = navigate(context, url, "", source)

    @JvmStatic
    fun openUrl(context: Context?, url: String?, title: String?, source: String?) = navigate(context, url, title, source)

    /**
     * eventTitle names the click for tracking only; the page opens as with navigate.
     */
    @JvmStatic
    fun openWebPage(context: Context?, url: String?, title: String?, source: String?, eventTitle: String?) =
        navigate(context, url, title, source)

    /**
     * Starts the activities a router resolved, in order; an empty result starts nothing.
     */
    @JvmStatic
    fun navigate(context: Context?, result: NavigationResult?) {
        if (context == null || result == null) {
            return
        }
        val names = ArrayList<String>()
        val extras = ArrayList<android.os.Bundle?>()
        val flags = ArrayList<Int?>()
        if (!result.activityName.isNullOrEmpty()) {
            names.add(result.activityName)
            extras.add(result.extras)
            flags.add(result.flags)
        }
        if (!result.activityNames.isNullOrEmpty()) {
            names.addAll(result.activityNames)
            result.extrasList?.let { extras.addAll(it) }
            result.flagsList?.let { flags.addAll(it) }
        }
        if (names.isEmpty()) {
            return
        }
        val intents = names.mapIndexed { index, name ->
            Intent().setClassName(context, name).apply {
                extras.getOrNull(index)?.let { putExtras(it) }
                flags.getOrNull(index)?.let { if (it != 0) addFlags(it) }
            }
        }
        if (context !is Activity) {
            intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivities(intents.toTypedArray())
    }
}
