/*
 * Groups twenty-two integer amenity and nearby-place fields into one event value for an upload
 * step.
 */
package com.se.passionfruitroom.viewmodel.event

/**
 * Every property is var, so values can change after construction, and equals and hashCode then
 * give different results.
 */
data class UploadProcessPage5EventObject(
    var airConditioning: Int,
    var fan: Int,
    var waterHeater: Int,
    var furnished: Int,
    var cableTv: Int,
    var phone: Int,
    var internetWifi: Int,
    var petAllowed: Int,
    var smokingAllowed: Int,
    var parking: Int,
    var cctv: Int,
    var internetCafeBuilding: Int,
    var securityKeyCard: Int,
    var elevator: Int,
    var pool: Int,
    var fitness: Int,
    var laundry: Int,
    var beautySalon: Int,
    var cleaningService: Int,
    var school: Int,
    var park: Int,
    var hospital: Int
)
