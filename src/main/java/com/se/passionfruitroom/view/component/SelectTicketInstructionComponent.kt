/*
 * Shows ticket-purchase instructions as local HTML in an inflated WebView. The init block first
 * inflates the layout, then sets up the WebView and installs its clients, all through the webView
 * getter, so it needs that inflation to have run. A caller picks one of the two display methods,
 * which loads an asset page filled in through HtmlUtil. After each load finishes, the page's
 * setPageIndex_2 script is run.
 */
package com.se.passionfruitroom.view.component

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.util.HtmlUtil

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class SelectTicketInstructionComponent @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyles: Int = 0
): LinearLayout(context, attrs, defStyle, defStyles) {

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this client
     * exists before setWebClient installs it. Alerts keep the default behavior, and page console
     * output goes to the error log under a fixed tag.
     */
    private val webChromeClient: WebChromeClient = object : WebChromeClient(){
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult):Boolean {
            return super.onJsAlert(view, url, message, result)
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            Log.e("Login4AgentFragment", consoleMessage.message())
            return super.onConsoleMessage(consoleMessage)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.component_select_ticket_instruction, this, true)
        initWebView()
        setWebClient()
    }

    /**
     * Wide viewport with overview mode lays the page out at its own width and zooms out to fit.
     * Pinch zoom stays on while the on-screen zoom buttons are hidden.
     */
    private fun initWebView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.builtInZoomControls = true
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webView.settings.displayZoomControls = false
        }
        // Remote debugging of the page is for debuggable builds only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && 0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    private fun setWebClient() {
        webView.webChromeClient = webChromeClient

        webView.webViewClient = object : WebViewClient() {
            // Runs after every finished load, including each display call. evaluateJavascript is
            // used from API 19, and the javascript: URL form before that, on the same view the
            // webView getter returns.
            @SuppressLint("ObsoleteSdkInt")
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    findViewById<WebView>(R.id.component_select_ticket_instruction_webview).evaluateJavascript("javascript:setPageIndex_2();", null)
                }else{
                    findViewById<WebView>(R.id.component_select_ticket_instruction_webview).loadUrl("javascript:setPageIndex_2();")
                }
            }

            // Only http/https links are loaded in the WebView; anything else is blocked
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A null request leaves url null and returns true. For example, an https: URL
                // returns false so the WebView loads it, while a tel: URL falls through to the
                // final true.
                var url: String? = null
                if (request != null) {
                    url = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        request.url.toString()
                    } else {
                        request.toString()
                    }
                }
                if (url != null) {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        return false
                    }
                } else {
                    return true
                }
                return true
            }
        }
    }

    fun displayPurchaseSingleTicketInstruction() {
        val util = HtmlUtil(context)
        val mapping = util.createMappingContentForSinglePurchase()

        // The readHtml path and the base URL name the same page, so relative references in the
        // HTML resolve against the LoginAndPurchase asset folder.
        var htmlSrc: String = util.readHtml("LoginAndPurchase/" + "package_singleupload.html", mapping)
        webView.loadDataWithBaseURL("file:///android_asset/LoginAndPurchase/" + "package_singleupload.html", htmlSrc, "text/html", "utf-8", null)
    }

    fun displayPurchaseUnlimitedTicketInstruction() {
        val util = HtmlUtil(context)
        val mapping = util.createMappingContentForUnlimitedPurchase()

        var htmlSrc: String = util.readHtml("LoginAndPurchase/" + "package_unlimited.html", mapping)
        webView.loadDataWithBaseURL("file:///android_asset/LoginAndPurchase/" + "package_unlimited.html", htmlSrc, "text/html", "utf-8", null)
    }

    /**
     * Looked up by id on every access rather than cached, so it resolves only after the init block
     * has inflated the layout.
     */
    val webView:WebView
        get(){
            return findViewById(R.id.component_select_ticket_instruction_webview)
        }
}
