// Replacement for RxPermissions (com.tbruyelle.rxpermissions2): asks the platform through a headless fragment, written from this app's calls.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.subjects.AsyncSubject

/**
 * Unlike the library's Permission, this one has no shouldShowRequestPermissionRationale field, so
 * callers cannot tell a plain denial from one where a rationale should be shown.
 */
class Permission(val name: String, val granted: Boolean) {
    override fun toString() = "Permission{name='$name', granted=$granted}"
}

class RxPermissions private constructor(
    private val activity: () -> FragmentActivity,
    private val fragmentManager: () -> FragmentManager
) {
    constructor(activity: FragmentActivity) : this({ activity }, { activity.supportFragmentManager })
    constructor(fragment: Fragment) : this({ fragment.activity!! }, { fragment.childFragmentManager })

    fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(activity(), permission) == PackageManager.PERMISSION_GRANTED

    /** Emits one Permission per name, in order; names already granted are not asked again. */
    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.defer {
        val missing = permissions.filterNot { isGranted(it) }
        val asked = if (missing.isEmpty()) emptyMap() else requester().request(missing)
        Observable.concat(permissions.map { asked[it] ?: Observable.just(Permission(it, true)) })
    }

    private fun requester(): RxPermissionsFragment = fragmentManager().let { manager ->
        manager.findFragmentByTag(TAG) as RxPermissionsFragment?
            ?: RxPermissionsFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
    }

    private companion object {
        const val TAG = "RxPermissions"
    }
}

class RxPermissionsFragment : Fragment() {
    private val pending = HashMap<String, AsyncSubject<Permission>>()

    internal fun request(permissions: List<String>): Map<String, Observable<Permission>> {
        val answers = permissions.associateWith { pending.getOrPut(it) { AsyncSubject.create() } }
        requestPermissions(permissions.toTypedArray(), 42)
        return answers
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        permissions.forEachIndexed { i, name ->
            pending.remove(name)?.apply {
                onNext(Permission(name, grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED))
                onComplete()
            }
        }
    }
}
