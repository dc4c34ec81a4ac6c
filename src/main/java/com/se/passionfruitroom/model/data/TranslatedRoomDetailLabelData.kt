/*
 * Holds String labels read from one JSON object by Gson, where each property's @SerializedName
 * gives the exact JSON key it is filled from. The labels cover prices and deposits, property
 * types, room and area measures, amenities, nearby places and house rules. Nothing here parses or
 * changes the values; the class only carries them.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

data class TranslatedRoomDetailLabelData(
    @SerializedName("Price")
    val price: String,
    @SerializedName("Deposit")
    val deposit: String,
    @SerializedName("Listing_Code")
    val listingCode: String,
    @SerializedName("Please_Contact")
    val pleaseContact: String,
    @SerializedName("Property_Type")
    val propertyType: String,
    @SerializedName("All")
    val all: String,
    @SerializedName("Condominium")
    val condominium: String,
    @SerializedName("Residence")
    val residence: String,
    @SerializedName("Apartment")
    val apartment: String,
    @SerializedName("Serviced_Apartment")
    val serviceApartment: String,
    @SerializedName("Room")
    val room: String,
    @SerializedName("House")
    val house: String,
    @SerializedName("Villa")
    val villa: String,
    @SerializedName("Office")
    val office: String,
    @SerializedName("Officetel")
    val officetel: String,
    @SerializedName("Bedroom")
    val bedroom: String,
    @SerializedName("Bathroom")
    val bathroom: String,
    @SerializedName("SQM")
    val squareMeter: String,
    @SerializedName("SQWAH")
    val sqwah: String,
    @SerializedName("Usable_Area")
    val usableArea: String,
    @SerializedName("Usable_Area_SQM")
    val usableAreaSQM: String,
    @SerializedName("Front_road_width")
    val frontRoadWidth: String,
    @SerializedName("Floor_number_of_unit")
    val floorNumber: String,
    @SerializedName("Property_Direction")
    val propertyDirection: String,
    @SerializedName("Not_Specified")
    val notSpecified: String,
    @SerializedName("Air_Conditioning")
    val airConditioning: String,
    @SerializedName("Fan")
    val fan: String,
    @SerializedName("Water_Heater")
    val waterHeater: String,
    @SerializedName("Furnished")
    val furnished: String,
    @SerializedName("Cable_TV")
    val cableTv: String,
    @SerializedName("Phone")
    val phone: String,
    @SerializedName("School")
    val school: String,
    @SerializedName("Communicable_Language")
    val communicableLanguage: String,
    @SerializedName("Room_Amenities")
    val roomAmenity: String,
    @SerializedName("Building_Amenities")
    val buildingAmenities: String,
    @SerializedName("Internet/WiFi")
    val wifi: String,
    @SerializedName("Pets_Allowed")
    val petAllowed: String,
    @SerializedName("Smoking_Allowed")
    val smokingAllowed: String,
    @SerializedName("Cleaning_Service")
    val cleaningService: String,
    @SerializedName("Parking")
    val parking: String,
    @SerializedName("CCTV")
    val cctv: String,
    @SerializedName("Beauty_Salon")
    val beautySalon: String,
    @SerializedName("Security_Keycard")
    val securityCard: String,
    @SerializedName("Elevator")
    val elevator: String,
    @SerializedName("Pool")
    val pool: String,
    @SerializedName("Fitness")
    val fitness: String,
    @SerializedName("Laundry")
    val laundry: String,
    @SerializedName("Park")
    val park: String,
    @SerializedName("Hospital")
    val hospital: String,
    @SerializedName("Show_original_...")
    val showOriginal: String,
)
