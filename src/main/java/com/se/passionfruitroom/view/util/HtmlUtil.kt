/*
 * Loads an HTML page from the app assets and fills in its text from string resources. readHtml
 * reads the whole asset as text. makeMapContentToString then replaces each placeholder key that
 * stands alone between tags with the string its resource id names. The createMappingContent
 * methods supply those key-to-resource maps for the login and purchase pages named in the
 * companion object.
 */
package com.se.passionfruitroom.view.util

import android.content.Context
import android.util.Log

import com.se.passionfruitroom.R

import java.io.BufferedReader
import java.io.InputStreamReader

class HtmlUtil(val context: Context) {

    fun readHtml(htmlFilePath : String, mappingContent: HashMap<String, Int>): String {
        Log.d("HtmlUtil",htmlFilePath)
        // The path is relative to the assets root, such as "LoginAndPurchase/login_agent.html";
        // the file URL form in ASSET_PATH does not work with assets.open. A missing asset throws
        // IOException to the caller.
        val inputStream = context.assets.open(htmlFilePath)
        // use closes the reader and, through it, the asset stream, even if reading fails.
        val inString = BufferedReader(InputStreamReader(inputStream)).use { it.readText() }
        return makeMapContentToString(mappingContent, inString)
    }

    private fun makeMapContentToString(
        mappingContent: HashMap<String, Int>,
        inString: String
    ): String {
        // Keys and values are paired by position. This holds because a HashMap's key and value
        // views walk its entries in the same order.
        val paragraphList = mappingContent.keys.toList()
        val valueList = mappingContent.values.toList()
        var newInString = inString
        valueList.forEachIndexed { index, stringId ->
            val paragraph = paragraphList[index]
            val newContent = context.getString(stringId)
            // Matching ">p1<" rather than "p1" leaves "p12" and words containing "p1" untouched.
            // It only swaps text that fills a whole element, as in "<p>p1</p>", and replaces every
            // such occurrence.
            newInString = newInString.replace(">"+paragraph+"<" , ">"+newContent+"<")
        }
        return newInString
    }

    fun createMappingContentForUserLogin(): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        map["p1"] = R.string.home_finder_label1
        map["p2"] = R.string.home_finder_label2
        map["p3"] = R.string.home_finder_label3
        map["p4"] = R.string.home_finder_label4
        map["p5"] = R.string.home_finder_label5
        return map
    }

    fun createMappingContentForHomeOwnerLogin(): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        map["p1"] = R.string.home_owner_label1
        map["p2"] = R.string.home_owner_label2
        map["p3"] = R.string.home_owner_label3
        map["p4"] = R.string.home_owner_label4
        map["p5"] = R.string.home_owner_label5
        map["p6"] = R.string.home_owner_label6
        map["p7"] = R.string.home_owner_label7
        return map
    }

    fun createMappingContentForAgentLogin(): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        map["p1"] = R.string.agent_label1
        map["p2"] = R.string.agent_label2
        map["p3"] = R.string.agent_label3
        map["p4"] = R.string.agent_label4
        map["p5"] = R.string.agent_label5
        map["p6"] = R.string.agent_label6
        map["p7"] = R.string.agent_label7
        return map
    }

    fun createMappingContentForSinglePurchase(): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        map["p1"] = R.string.purchase_single_label1
        map["p34"] = R.string.purchase_single_label3_and_4
        map["p2"] = R.string.purchase_single_label2
        map["p34"] = R.string.purchase_single_label3_and_4
        return map
    }

    fun createMappingContentForUnlimitedPurchase(): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        map["p1"] = R.string.purchase_unlimited1
        map["p2"] = R.string.purchase_unlimited2
        map["p3"] = R.string.purchase_unlimited3
        map["p4"] = R.string.purchase_unlimited4
        map["p5"] = R.string.purchase_unlimited2
        map["p6"] = R.string.purchase_unlimited5
        return map
    }

    companion object {
        /**
         * HTML_ENCODED and HTML_UTF_8 are a MIME type and an encoding name, and ASSET_PATH is the
         * file URL form of the HTML folder.
         */
        const val HTML_ENCODED = "text/html"
        const val HTML_UTF_8 = "utf-8"
        const val HTML_FOLDER_PATH = "LoginAndPurchase/"

        const val ASSET_PATH = "file:///android_asset/$HTML_FOLDER_PATH"
        const val LOGIN_HOME_FINDER = "login_homefinder.html"
        const val LOGIN_HOME_OWNER= "login_homeowner.html"
        const val LOGIN_AGENT = "login_agent.html"
        const val PACKAGE_SINGLE_UPLOAD = "package_singleupload.html"
        const val PACKAGE_UNLIMITED_UPLOAD = "package_unlimited.html"
    }
}
