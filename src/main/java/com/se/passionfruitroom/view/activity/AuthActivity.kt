/*
 * Offers email, Facebook and Google sign-in and routes each choice to its own flow. The email
 * choice hands off to LoginActivity. The Facebook and Google flows come back through
 * onActivityResult: Facebook results pass through callbackManager into the callback registered in
 * initFacebookLogin, and Google results go to updateGoogleSignInResult. Both provider paths meet
 * in connectSystem. It calls AuthViewModel, writes the returned user data to shared preferences,
 * posts an AuthEventObject on KBus and closes the screen. onCreate has to set up
 * rxSharedPreferences, authViewModel, callbackManager and mGoogleApiClient first, because these
 * lateinit fields are read by the click handlers and result handlers.
 */
package com.se.passionfruitroom.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import cafe.adriel.kbus.KBus

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.RentExpressApp
import com.se.passionfruitroom.view.activity.interfaces.IAuthActivity
import com.se.passionfruitroom.view.component.AuthOptionComponent
import com.se.passionfruitroom.view.dialog.ProgressDialog
import com.se.passionfruitroom.viewmodel.AuthViewModel
import com.se.passionfruitroom.viewmodel.event.AuthEventObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Arrays

/**
 * OnConnectionFailedListener lets this activity receive connection failures from the auto-managed
 * GoogleApiClient built in initGoogleSignIn.
 */
class AuthActivity: BaseActivity(), IAuthActivity, GoogleApiClient.OnConnectionFailedListener{
    companion object {
        const val AUTH_WITH_EMAIL = "AUTH_WITH_EMAIL"
        const val AUTH_WITH_FACEBOOK = "AUTH_WITH_FACEBOOK"
        const val AUTH_WITH_GOOGLE = "AUTH_WITH_GOOGLE"
        const val REQUEST_AUTH_FOR_THIRD_PARTY_AND_EMAIL = "REQUEST_AUTH_FOR_THIRD_PARTY_AND_EMAIL"
        const val REQUEST_AUTH_WITH_EMAIL_ONLY = "REQUEST_AUTH_WITH_EMAIL_ONLY"
        const val REQUEST_AUTH_WITH_EMAIL_CODE = 667
        const val REQUEST_AUTH_WITH_THIRD_PARTY_AND_EMAIL_CODE = 677
        const val RESULT_LOGIN_WITH_EMAIL = 121
        /**
         * onActivityResult uses this code to tell the Google sign-in result apart from every other
         * result.
         */
        const val RC_REGISTER_FREE = 9010
        const val RC_REGISTER_EMAIL = 9020
    }

    /**
     * The first read is in initItemClick, which onCreate calls only after setContentView, so the
     * view lookup finds the inflated layout.
     */
    private val authOption by lazy {
        findViewById<AuthOptionComponent>(R.id.activity_auth_auth_option)
    }
    /**
     * connectSystem creates a new dialog on each call, so dismiss is only valid after
     * connectSystem has run at least once.
     */
    private lateinit var progressDialog: ProgressDialog

    private var requestAction: String = ""
    private lateinit var authViewModel: AuthViewModel

    private lateinit var callbackManager: CallbackManager
    private lateinit var rxSharedPreferences: RxSharedPreferences
    private lateinit var mGoogleApiClient: GoogleApiClient
    /**
     * Read from the launching intent's "USER_TYPE" extra with a default of 0, and forwarded
     * unchanged to LoginActivity by loginWithEmail.
     */
    private var userType = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)

        requestAction = intent.action
        userType = intent.getIntExtra("USER_TYPE", 0)

        // This one preferences wrapper is shared: AuthViewModel gets it, and connectSystem writes
        // the signed-in user's fields through it.
        rxSharedPreferences = RxSharedPreferences.with(getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE))
        authViewModel = AuthViewModel(rxSharedPreferences)

        initItemClick()
        initFacebookLogin()
        initGoogleSignIn()
    }

    override fun initItemClick(){
        authOption.email.setOnClickListener { loginWithEmail() }
        authOption.facebook.setOnClickListener { loginWithFacebook() }
        authOption.google.setOnClickListener { loginWithGoogle() }
    }

    override fun loginWithFacebook(){
        // Asks only for public_profile, and the outcome arrives later through onActivityResult,
        // callbackManager and the callback registered in initFacebookLogin.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"))
    }

    private fun initFacebookLogin(){
        FacebookSdk.sdkInitialize(this)
        AppEventsLogger.activateApp(this)
        callbackManager = CallbackManager.Factory.create()

        // The callback is registered on the LoginManager singleton but bound to this activity's
        // callbackManager, so it only fires for results forwarded from this activity.
        LoginManager.getInstance().registerCallback(
                callbackManager,
                object : FacebookCallback<LoginResult>{
                    // Logs the permission sets, then sends an asynchronous Graph "me" request; the
                    // profile is handled in the nested callback.
                    override fun onSuccess(loginResult: LoginResult) {
                        Log.d("FBLOGIN", loginResult.recentlyDeniedPermissions.toString())
                        Log.d("FBLOGIN", loginResult.recentlyGrantedPermissions.toString())
    
                        val request = GraphRequest.newMeRequest(
                                loginResult.accessToken,
                                GraphRequest.GraphJSONObjectCallback { obj, response ->
                                    try {
                                        Log.d("FBLOGIN_JSON_RES", obj.toString())
                                        // A response without "id" counts as a failure. A null obj
                                        // throws at has, is caught below, and also ends in
                                        // loginFacebookFailed.
                                        if (obj.has("id")) {
                                            // optString returns an empty string for a missing key,
                                            // so a missing name, gender or email is passed on as
                                            // "".
                                            val id = obj.optString("id")
                                            val fullname = obj.optString("name")
                                            val gender = obj.optString("gender")
                                            val email = obj.optString("email")
                                            // The avatar is the Graph picture endpoint for this id
                                            // with type=large, built locally without another
                                            // request.
                                            val source = "https://graph.facebook.com/" + id + "/picture?type=large"
                                            // The literal type "5" and source "1" are passed
                                            // unchanged; connectSystem later parses type with
                                            // toInt.
                                            connectSystem(AUTH_WITH_FACEBOOK,id,"5", fullname,gender,email,"1",source )
                                        } else {
                                            loginFacebookFailed()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        loginFacebookFailed()
                                    }
                                })
    
    
                        val parameters = Bundle()
                        // Limits which profile fields the request returns; any of them may still
                        // be absent, which optString covers.
                        parameters.putString("fields", "name,email,id,gender,birthday")
                        request.setParameters(parameters)
                        request.executeAsync()
                    }
    
                    // Cancel and error both show the same toast, and no progress dialog is open
                    // yet at this stage.
                    override fun onCancel() {
                        loginFacebookFailed()
                    }
    
                    override fun onError(error: FacebookException) {
                        loginFacebookFailed()
                    }
    
                }
        )
    }
    
    /**
     * subscribe returns a Disposable that is not kept, and this annotation silences the lint
     * warning about it.
     */
    @SuppressLint("CheckResult")
    internal fun connectSystem(authType: String, appId: String, type: String, name: String, gender: String, email: String, source: String, avatar: String) {
        // The dialog is shown before the network call and dismissed in both the success branch and
        // the error branch.
        progressDialog = ProgressDialog()
        progressDialog.show(supportFragmentManager, "PROGRESS_DIALOG")

        // The sign-in runs on the io scheduler and is observed on the main thread, so dismissing
        // the dialog, posting the event and finishing all happen on the UI thread.
        authViewModel
                .signinWithThirdParty(appId, type, name, gender, email, source, avatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { authResult ->
                            RentExpressApp.getFirebaseDeviceToken(rxSharedPreferences)

                            // Each write is subscribed immediately and not awaited, so finish can
                            // run before the writes complete.
                            rxSharedPreferences.putInteger("USER_ID", authResult.userId)
                                .subscribe()

                            rxSharedPreferences.putString("EMAIL", email)
                                .subscribe()
                            // Both callers pass "5", which is stored as the integer 5.
                            rxSharedPreferences.putInteger("USER_TYPE", type.toInt())
                                .subscribe()

                            // An empty server name falls back to the email. For example, name ""
                            // with email "x" stores NAME "x".
                            if(authResult.name.isEmpty()) {
                                rxSharedPreferences.putString("NAME", email)
                                        .subscribe()
                            } else {
                                rxSharedPreferences.putString("NAME", authResult.name)
                                        .subscribe()
                            }
                            
                            progressDialog.dismiss()
                            // The dialog is dismissed before the activity finishes; subscribers
                            // learn from authType which provider succeeded.
                            KBus.post(
                                    AuthEventObject(
                                            authType
                                    )
                            )

                            finish()
                        },
                        {
                            progressDialog.dismiss()
                        }
                )

    }

    
    
    /**
     * Reached from the Facebook callback on cancel, on error, on a response without an id, or when
     * parsing the response throws.
     */
    internal fun loginFacebookFailed() {
        Toast.makeText(
                applicationContext,
                "Facebook Login Failed",
                Toast.LENGTH_SHORT
        ).show()
    }
    
    /**
     * Starts LoginActivity with the REQUEST_AUTH_WITH_EMAIL_ONLY action and the same USER_TYPE,
     * then finishes so this screen leaves the back stack.
     */
    override fun loginWithEmail(){
        val intent = Intent()
        intent.action = REQUEST_AUTH_WITH_EMAIL_ONLY
        intent.setClass(
                this,
                LoginActivity::class.java
        )
        intent.putExtra(
                "USER_TYPE",
                userType
        )
        startActivity(intent)

        finish()
    }

    override fun loginWithGoogle(){
        // Needs mGoogleApiClient from initGoogleSignIn. The result returns under RC_REGISTER_FREE.
        val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)
        startActivityForResult(signInIntent, RC_REGISTER_FREE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_REGISTER_FREE) { // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);

            val signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            updateGoogleSignInResult(signInResult)
        } else {
            // Every other request code goes to callbackManager; this forwarding is how the
            // Facebook login result reaches its registered callback.
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun initGoogleSignIn() {
        // requestEmail is needed because updateGoogleSignInResult reads the account email with a
        // non-null assertion.
        val signInOptions = GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()

        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // failures to onConnectionFailed.
        mGoogleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build()

    }

    /**
     * Shows a toast and nothing more; the sign-in buttons stay active.
     */
    override fun onConnectionFailed(result: ConnectionResult) {
        Toast.makeText(
                applicationContext,
                "Google Sigin Failed",
                Toast.LENGTH_SHORT
        ).show()
    }

    private fun updateGoogleSignInResult(result: GoogleSignInResult) {
        // A null account does nothing at all, with no toast and no dialog. Otherwise gender is
        // sent empty, source is "2", and id and photoUrl are converted with toString.
        if(result.signInAccount != null ) {
            connectSystem(
                    AUTH_WITH_GOOGLE,
                    result.signInAccount?.id.toString(),
                    "5",
                    result.signInAccount?.displayName!!,
                    "",
                    result.signInAccount?.email!!,
                    "2",
                    result.signInAccount?.photoUrl.toString()
            )
        }
    }

}
