// Stand-in for Play services' ConnectionResult: the error a failed connection reports.
package com.google.android.gms.common

class ConnectionResult(val errorCode: Int)
