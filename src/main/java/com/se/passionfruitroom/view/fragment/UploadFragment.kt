/*
 * Switches between a login-choice panel and a step-by-step room upload pager, based on the login
 * state stored in the private preferences file. Each step page sends its result over the KBus
 * event bus. This fragment hands each result to the view model and moves the pager along. After
 * the last step it asks for confirmation and runs the upload. The view model is built in onCreate
 * before onViewCreated reads the login state and registers the bus handlers, and onDestroy removes
 * those handlers.
 */
package com.se.passionfruitroom.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import cafe.adriel.kbus.KBus

import com.afollestad.materialdialogs.MaterialDialog
import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.AuthActivity
import com.se.passionfruitroom.view.activity.LoginActivity
import com.se.passionfruitroom.view.activity.UploadRoomSuccessfulActivity
import com.se.passionfruitroom.view.adapter.UploadProcessPagerAdapter
import com.se.passionfruitroom.view.component.LoginOptionView
import com.se.passionfruitroom.view.component.MyPager
import com.se.passionfruitroom.view.dialog.ProgressDialog
import com.se.passionfruitroom.view.fragment.interfaces.IUploadFragment
import com.se.passionfruitroom.viewmodel.UploadViewModel
import com.se.passionfruitroom.viewmodel.event.AuthEventObject
import com.se.passionfruitroom.viewmodel.event.UploadFinishedEventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessEventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage0EventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage1EventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage2EventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage3EventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage4EventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage5EventObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class UploadFragment : Fragment(), IUploadFragment {

    /**
     * Built in onCreate, so it is ready before any bus handler or login check in onViewCreated
     * uses it.
     */
    private lateinit var uploadViewModel: UploadViewModel
    /**
     * Holds only the upload request, so that onDestroy can dispose it.
     */
    private val disposable = CompositeDisposable()

    /**
     * These lazy lookups need the view to exist on first access, so they are only touched from
     * onViewCreated onward, and the first view found is cached.
     */
    private val loginOptionView by lazy { view!!.findViewById<LoginOptionView>(R.id.fragment_upload_login_option) }
    private val uploadProcessContainer by lazy { view!!.findViewById<FrameLayout>(R.id.fragment_upload_upload_process_container) }
    private val viewPager by lazy { view!!.findViewById<MyPager>(R.id.fragment_upload_upload_process) }
    /**
     * Set from the chosen login option just before an auth screen starts, and passed along as the
     * REQUEST_AS_USER extra.
     */
    private var requestAsUser = ""
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rxPreferences = RxSharedPreferences.with(context!!.getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE))
        uploadViewModel = UploadViewModel(context!!, rxPreferences)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_upload, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initialize login type
        isLogin()

        // subscribe for upload process
        subscribeForUploadProcess()

        // subscribe auth
        subscribeForAuth()

        // on finished
        onFinished()
    }

    @SuppressLint("CheckResult")
    override fun isLogin() {
        // Picks the panel from the stored user info: a logged-in user sees the upload pager,
        // anyone else sees the login options. This runs again after every auth event and every
        // finished upload.
        uploadViewModel
                .getUserLocalInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe {
                    if (it.isLogin) {
                        displayUpload()
                    } else {
                        displayLoginType()
                    }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This removes every handler registered with this fragment, including the auth and
        // finished subscriptions, and ends an upload request still running.
        unsubscribeForUploadProcess()
        disposable.clear()
    }

    companion object {
        fun newInstance(): UploadFragment {
            return UploadFragment()
        }

        const val PROGRESS_DIALOG = "PROGRESS_DIALOG"
    }

    override fun displayLoginType() {
        loginOptionView.visibility = View.VISIBLE
        uploadProcessContainer.visibility = View.GONE

        loginOptionView.displayHomeOwnerInstruction()
        // Maps the selected option to a request tag. The home-owner and user options use the
        // screen for third-party or email sign-in, the agent option uses email-only login, and any
        // other value does nothing.
        loginOptionView.getLogin().setOnClickListener {
            when (loginOptionView.getSelectedLogin()) {
                "LOGIN_AS_HOME_OWNER" -> {
                    requestAsUser = "REQUEST_AS_HOME_OWNER"
                    authByThirdPartyOrEmail()
                }
                "LOGIN_AS_USER" -> {
                    requestAsUser = "REQUEST_AS_USER"
                    authByThirdPartyOrEmail()
                }
                "LOGIN_AS_AGENT" -> {
                    requestAsUser = "REQUEST_AS_AGENT"
                    authByEmailOnly()
                }
            }
        }
    }

    /**
     * Rebuilds the adapter each time the upload panel is shown, so a fresh set of step pages
     * replaces whatever an earlier adapter held.
     */
    override fun displayUpload() {
        loginOptionView.visibility = View.GONE
        uploadProcessContainer.visibility = View.VISIBLE
        // The pager does not save or restore its own state along with its parent's view hierarchy.
        viewPager.setSaveFromParentEnabled(false)
        // The step pages are managed by the activity's fragment manager, not a child manager of
        // this fragment.
        viewPager.adapter = UploadProcessPagerAdapter(activity!!.supportFragmentManager).apply { init() }
        viewPager.setPagingEnabled(false)
        // Keeps every step page alive off-screen, so data entered on earlier steps survives while
        // the user moves through later ones.
        viewPager.offscreenPageLimit = UploadProcessPagerAdapter.NUMBER_OF_STEPS
    }

    /**
     * Clears the current adapter's pages only once an adapter has been set. Before displayUpload
     * has ever run, nothing happens.
     */
    private fun resetViewPagerProcess() {
        viewPager
                ?.takeIf { it.adapter != null }
                ?.also { (viewPager.adapter as UploadProcessPagerAdapter).clear() }
    }

    override fun subscribeForUploadProcess() {
        // Drives the pager from bus events. A back event moves one page back, for example from 3
        // to 2. Any other page name except UPLOAD_PAGE_5 moves one page forward, for example from
        // 2 to 3. The final page leaves the position as it is, because its own handler below opens
        // the confirmation dialog.
        KBus.subscribe<UploadProcessEventObject>(this) {
            when {
                it.isBack -> view!!.findViewById<MyPager>(R.id.fragment_upload_upload_process).apply { currentItem -= 1 }
                it.name != "UPLOAD_PAGE_5" -> view!!.findViewById<MyPager>(R.id.fragment_upload_upload_process).apply { currentItem += 1 }
                else -> {
                }
            }
        }

        // Each page's handler copies that page's data into the view model, and upload later sends
        // all of it together.
        KBus.subscribe<UploadProcessPage0EventObject>(this) {
            Log.d("UploadPage0", "${it.isStandardUpload} ${it.isVip}")
            uploadViewModel.setTicketTypeParams(it)
        }

        KBus.subscribe<UploadProcessPage1EventObject>(this) {
            Log.d("UploadPage1", "${it.roomTitle} ${it.roomDescription}")
            uploadViewModel.setRoomDetailParams(it)
        }

        KBus.subscribe<UploadProcessPage2EventObject>(this) {
            Log.d("UploadPage2", "$it")
            uploadViewModel.setRoomLocationParams(it)
        }

        KBus.subscribe<UploadProcessPage3EventObject>(this) {
            Log.d("UploadPage3", "$it")
            uploadViewModel.setBuildingParams(it)
        }

        KBus.subscribe<UploadProcessPage4EventObject>(this) {
            Log.d("UploadPage4", "$it")
            uploadViewModel.setPhotoList(it)
        }

        // The last step's data arrives here, so the amenities are stored before the user is asked
        // to confirm.
        KBus.subscribe<UploadProcessPage5EventObject>(this) {
            Log.d("UploadPage5", "$it")
            uploadViewModel.setAmenities(it)
            displayConfirmUploadDialog()
        }
    }

    override fun unsubscribeForUploadProcess() {
        KBus.unsubscribe(this)
    }

    override fun authByThirdPartyOrEmail() {
        val intent = Intent()
        intent.action = "REQUEST_AUTH_FOR_THIRD_PARTY_AND_EMAIL"
        intent.setClass(context, AuthActivity::class.java)
        // The USER_TYPE value differs between the two auth paths (5 here, 4 for email-only). Both
        // paths send the same REQUEST_AS_USER tag.
        intent.putExtra("USER_TYPE", 5)
        intent.putExtra("REQUEST_AS_USER", requestAsUser)
        startActivity(intent)
    }

    override fun authByEmailOnly() {
        val intent = Intent()
        intent.action = "REQUEST_LOGIN_WITH_EMAIL_ONLY"
        intent.setClass(context, LoginActivity::class.java)
        intent.putExtra("USER_TYPE", 4)
        intent.putExtra("REQUEST_AS_USER", requestAsUser)
        startActivity(intent)
    }

    @SuppressLint("CheckResult")
    override fun upload() {
        // Precondition: progressDialog must already be assigned, because both callbacks dismiss
        // it. displayConfirmUploadDialog assigns it just before calling this method. The request
        // is added to the disposable so that destroying the fragment ends it.
        disposable.add(uploadViewModel
                .upload()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On success the success screen opens. The pager and view model are reset only
                    // when an UploadFinishedEventObject arrives.
                    progressDialog.dismiss()
                    val intent = Intent().apply {
                        setClass(this@UploadFragment.context, UploadRoomSuccessfulActivity::class.java)
                    }
                    startActivity(intent)
                }, {
                    // On failure the dialog closes and a short toast appears. The entered data
                    // stays in the view model, so the user can confirm again.
                    progressDialog.dismiss()
                    Toast.makeText(this@UploadFragment.context?.applicationContext, "Upload Failed", Toast.LENGTH_SHORT).show()
                }))
    }

    override fun displayConfirmUploadDialog() {
        // Does nothing if the fragment is no longer attached to a context. Choosing no just closes
        // the dialog and keeps every entered step.
        context?.also {
            MaterialDialog.Builder(it)
                    .title(R.string.app_name)
                    .content(R.string.ready_to_upload)
                    .positiveText(R.string.yes).onPositive { _, _ ->
                        progressDialog = ProgressDialog()
                        // The dialog is shown under the PROGRESS_DIALOG tag before the request
                        // starts, so it is visible for the whole upload.
                        progressDialog.show(fragmentManager, PROGRESS_DIALOG)
                        upload()
                    }
                    .negativeText(R.string.no).onNegative { dialog, _ -> dialog.dismiss() }
                    .show()
        }
    }

    override fun subscribeForAuth() {
        KBus.subscribe<AuthEventObject>(this) {
            // Sign-out and every other auth type are handled the same way: the pages are cleared
            // and the panel is chosen again from the stored login state.
            when (it.authType) {
                "SignOut" -> {
                    resetViewPagerProcess()
                    isLogin()
                }
                else -> {
                    resetViewPagerProcess()
                    isLogin()
                }
            }
        }
    }

    override fun onFinished() {
        // After a finished upload the pages are cleared, the view model's data is reset and the
        // pager returns to the first step. Then the panel is chosen again, so a user who is still
        // logged in starts a fresh upload.
        KBus.subscribe<UploadFinishedEventObject>(this) {
            resetViewPagerProcess()
            uploadViewModel.reset()
            viewPager.currentItem = 0
            uploadViewModel.getUserLocalInfo().subscribe {  }
            isLogin()
        }
    }


}
