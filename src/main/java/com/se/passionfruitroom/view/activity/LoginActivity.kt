/*
 * Signs in through three chained steps: the view model checks the email and password, the returned
 * user is saved to preferences, and then the user's chat node is fetched. Network steps run on the
 * io scheduler and answer on the main thread. The last step posts an AuthEventObject on KBus and
 * closes the screen, and LoginOptionActivity closes itself on that event.
 */
package com.se.passionfruitroom.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cafe.adriel.kbus.KBus

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.RentExpressApp
import com.se.passionfruitroom.model.data.UserData
import com.se.passionfruitroom.view.activity.interfaces.ILoginActivity
import com.se.passionfruitroom.viewmodel.LoginViewModel
import com.se.passionfruitroom.viewmodel.event.AuthEventObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Email and password sign-in. Started with REQUEST_AUTH_WITH_EMAIL_ONLY or REQUEST_LOGIN_WITH_EMAIL_ONLY.
 */
class LoginActivity : BaseActivity(), ILoginActivity {

    /**
     * Lazy, so the lookup happens on first use, after onCreate has set the layout.
     */
    private val email by lazy { findViewById<EditText>(R.id.activity_login_email) }
    private val password by lazy { findViewById<EditText>(R.id.activity_login_password) }
    private lateinit var rxSharedPreferences: RxSharedPreferences
    private lateinit var loginViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Same preference file as RentExpressApp and PlaceSearchActivity, so the saved user and
        // UDID are shared.
        rxSharedPreferences = RxSharedPreferences.with(getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE))
        loginViewModel = LoginViewModel(rxSharedPreferences)
        initItemClick()
    }

    override fun initItemClick() {
        findViewById<TextView>(R.id.activity_login_ok).setOnClickListener { login() }
        findViewById<TextView>(R.id.activity_login_register).setOnClickListener { register() }
    }

    @SuppressLint("CheckResult")
    override fun login() {
        // A success reply without userData is treated as a failure, as is any error.
        loginViewModel.login(email.text.toString(), password.text.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ if (it.isSuccess && it.userData != null) loginSuccess(it.userData) else loginFailed() }, { loginFailed() })
    }

    @SuppressLint("CheckResult")
    override fun loginSuccess(userData: UserData) {
        // Asks for the Firebase token again, so UDID is refreshed for this sign-in.
        RentExpressApp.getFirebaseDeviceToken(rxSharedPreferences)
        // The chat node is fetched only after the save emits.
        loginViewModel.saveUserInfo(userData.userId, userData.email, userData.userName, userData.userType)
                .subscribe { getUserChatNode(userData) }
    }

    override fun loginFailed() {
        Toast.makeText(applicationContext, R.string.login_failed, Toast.LENGTH_SHORT).show()
    }

    @SuppressLint("CheckResult")
    override fun getUserChatNode(userData: UserData) {
        // Sign-in completes whether or not the chat node arrives, so a failure here does not keep
        // the user on this screen.
        loginViewModel.getUserNode(userData.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ finishLogin() }, { finishLogin() })
    }

    override fun finishLogin() {
        // Sent with AUTH_WITH_EMAIL whatever role was chosen.
        KBus.post(AuthEventObject(AuthActivity.AUTH_WITH_EMAIL))
        finish()
    }

    override fun register() {
        startActivity(Intent(this, SignUpActivity::class.java))
    }

    // The backend has no password reset endpoint.
    override fun forgetPassword() {
    }
}
