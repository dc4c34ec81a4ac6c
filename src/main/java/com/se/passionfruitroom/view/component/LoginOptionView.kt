/*
 * Shows a login-role picker with three rows above a WebView that renders the matching instruction
 * page from the app's assets. Tapping a row, or calling a display method directly, records the
 * chosen role, loads that role's HTML built through HtmlUtil, and swaps the role icons so only the
 * chosen one plays its GIF. When a page finishes loading, the WebView client runs the page's
 * setPageIndex_2 script. Callers read the role with getSelectedLogin and attach their own handling
 * to the text view returned by getLogin.
 */
package com.se.passionfruitroom.view.component

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.util.HtmlUtil

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * JvmOverloads generates the shorter constructors, including the (Context, AttributeSet) one that
 * layout inflation uses; the four-argument RelativeLayout constructor it delegates to exists only
 * from API 21.
 */
class LoginOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {
    /**
     * Holds one of the three companion constants; init calls displayUserInstruction, so after
     * construction it is LOGIN_AS_USER rather than uninitialized.
     */
    private lateinit var selectedLoginType: String
    private val webChromeClient: WebChromeClient

    /**
     * The layout must be inflated first because every later step finds its children by id;
     * displayUserInstruction runs last so the user page and icon are the default.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.component_login_instruction, this, true)
        initWebView();
        initItemOnClick();
        setWebClient();
        displayUserInstruction();

        // Logs each page console message at error level; alerts keep the default handling.
        webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                return super.onJsAlert(view, url, message, result)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.e("Login4AgentFragment", consoleMessage.message())
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }

    private fun initWebView() {
        findViewById<WebView>(R.id.component_upload_instruction).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.component_upload_instruction).settings.useWideViewPort = true
        findViewById<WebView>(R.id.component_upload_instruction).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.component_upload_instruction).settings.builtInZoomControls = true
        // Keeps pinch zoom from builtInZoomControls while hiding the on-screen zoom buttons.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            findViewById<WebView>(R.id.component_upload_instruction).settings.displayZoomControls = false
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This is a static switch, so it enables remote debugging for every WebView in the
            // process, not only this one.
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    /**
     * Each of the three rows reloads the page and icons for its role, so tapping the selected row
     * again simply reloads it.
     */
    private fun initItemOnClick() {
        findViewById<LinearLayout>(R.id.component_login_to_upload_user).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    displayUserInstruction()
                }
            })
        findViewById<LinearLayout>(R.id.component_login_to_upload_home_owner).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    displayHomeOwnerInstruction()
                }
            })
        findViewById<LinearLayout>(R.id.component_login_to_upload_agent).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    displayAgentInstruction()
                }
            })
    }

    fun displayUserInstruction() {
        selectedLoginType = LOGIN_AS_USER

        // The view's context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        val htmlUtil = HtmlUtil(context as Activity)
        val finalHtml = htmlUtil.readHtml("LoginAndPurchase/"
            + "login_homefinder.html",
            htmlUtil.createMappingContentForUserLogin()
        )
        // The base URL points into android_asset so relative links and images in the generated
        // HTML resolve from the same folder as the asset file.
        findViewById<WebView>(R.id.component_upload_instruction).loadDataWithBaseURL(
            "file:///android_asset/LoginAndPurchase/" + "login_homefinder.html",
            finalHtml, "text/html", "utf-8", null
        )

        // change icon;
        playHomeFinderAnimation();
    }

    fun displayHomeOwnerInstruction() {
        selectedLoginType = LOGIN_AS_HOME_OWNER

        val htmlUtil = HtmlUtil(context as Activity)
        val finalHtml = htmlUtil.readHtml("LoginAndPurchase/"
            + "login_homeowner.html",
            htmlUtil.createMappingContentForHomeOwnerLogin()
        )
        findViewById<WebView>(R.id.component_upload_instruction).loadDataWithBaseURL(
            "file:///android_asset/LoginAndPurchase/" + "login_homeowner.html",
            finalHtml, "text/html", "utf-8", null
        )

        // change icon;
        playHomeOwnerAnimation();
    }

    fun displayAgentInstruction() {
        selectedLoginType = LOGIN_AS_AGENT

        val htmlUtil = HtmlUtil(context as Activity)
        val finalHtml = htmlUtil.readHtml("LoginAndPurchase/"
            + "login_agent.html",
            htmlUtil.createMappingContentForAgentLogin()
        )
        findViewById<WebView>(R.id.component_upload_instruction).loadDataWithBaseURL(
            "file:///android_asset/LoginAndPurchase/login_agent.html",
            finalHtml, "text/html", "utf-8", null
        )

        // change icon
        playAgentAnimation();
    }


    private fun setWebClient() {
        findViewById<WebView>(R.id.component_upload_instruction).webChromeClient = webChromeClient
        // Installed once in init; it serves every page loaded by the three display methods.
        findViewById<WebView>(R.id.component_upload_instruction).webViewClient = object : WebViewClient(){
            @SuppressLint("ObsoleteSdkInt")
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // evaluateJavascript exists only from KitKat; older devices run the same call
                // through a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    findViewById<WebView>(R.id.component_upload_instruction).evaluateJavascript("javascript:setPageIndex_2();", null);
                } else {
                    findViewById<WebView>(R.id.component_upload_instruction).loadUrl("javascript:setPageIndex_2();");
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url : String? = if (request == null) {
                    null
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    request.url.toString()
                } else {
                    request.toString()
                }
                return url == null || !(url.startsWith("http:") || url.startsWith("https:"))
            }
        }
    }

    /**
     * Returns the login text view so the host screen can attach its own click handling and then
     * read getSelectedLogin.
     */
    fun getLogin(): TextView {
        return findViewById(R.id.component_login_to_upload_login)
    }

    fun getSelectedLogin(): String {
        return selectedLoginType
    }

    /**
     * Each play method sets the animated GIF on the chosen role's icon and resets the other two to
     * their static drawables, so exactly one icon animates.
     */
    fun playHomeFinderAnimation() {
        val gifFromResource = GifDrawable(context.resources, R.drawable.ic_home_finder_anim)
        findViewById<GifImageView>(R.id.upload_home_finder).setImageDrawable(gifFromResource)

        findViewById<ImageView>(R.id.upload_home_owner).setImageResource(R.drawable.ic_user_home_owner)
        findViewById<ImageView>(R.id.upload_agent).setImageResource(R.drawable.ic_user_agent)
    }

    fun playHomeOwnerAnimation() {
        val gifFromResource = GifDrawable(context.resources, R.drawable.ic_home_owner_anim)
        findViewById<GifImageView>(R.id.upload_home_owner).setImageDrawable(gifFromResource)

        findViewById<ImageView>(R.id.upload_home_finder).setImageResource(R.drawable.ic_user_home_finder)
        findViewById<ImageView>(R.id.upload_agent).setImageResource(R.drawable.ic_user_agent)
    }

    fun playAgentAnimation() {
        val gifFromResource = GifDrawable(context.resources, R.drawable.ic_agent_anim)
        findViewById<GifImageView>(R.id.upload_agent).setImageDrawable(gifFromResource)

        findViewById<ImageView>(R.id.upload_home_owner).setImageResource(R.drawable.ic_user_home_owner)
        findViewById<ImageView>(R.id.upload_home_finder).setImageResource(R.drawable.ic_user_home_finder)
    }


    /**
     * Each value equals its constant's name, so getSelectedLogin results can be compared against
     * these constants or logged as readable text.
     */
    companion object {
        const val LOGIN_AS_HOME_OWNER = "LOGIN_AS_HOME_OWNER";
        const val LOGIN_AS_AGENT = "LOGIN_AS_AGENT";
        const val LOGIN_AS_USER = "LOGIN_AS_USER";
    }
}
