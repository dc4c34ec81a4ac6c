/*
 * Defines the parameter keys and fixed values for room search requests, and builds the parameter
 * maps sent with them. Each createParams function returns a new read-only map. The map pairs that
 * function's arguments and fixed flags with the platform and version entries, all as strings.
 * Callers pick the function that matches the search mode and pass its result on. The functions
 * keep no state and can be called in any order.
 */
package com.se.passionfruitroom.viewmodel.util

class RoomSearchUtil {
    companion object {
        /**
         * Unlike the keys below, these REQUEST_* strings go into none of the maps built here, and
         * each value equals its constant's name.
         */
        const val REQUEST_ROOM_LIST = "REQUEST_ROOM_LIST"
        const val REQUEST_ROOM_SEARCH_BY_KEYWORD = "REQUEST_ROOM_SEARCH_BY_KEYWORD"
        const val REQUEST_ROOM_SEARCH_BY_MAP = "REQUEST_ROOM_SEARCH_BY_MAP"
        const val REQUEST_ROOM_SEARCH_BY_MY_UPLOAD = "REQUEST_ROOM_SEARCH_BY_MY_UPLOAD"
        const val REQUEST_ROOM_SEARCH_BY_FILTER = "REQUEST_ROOM_SEARCH_BY_FILTER"
        const val REQUEST_ROOM_SEARCH_BY_DRAW_MAP = "REQUEST_ROOM_SEARCH_BY_DRAW_MAP"
        const val REQUEST_ROOM_SEARCH_BY_FAVORITE = "REQUEST_ROOM_SEARCH_BY_FAVORITE"

        // 원룸 검색 매물 타입
        const val SEARCHING = "SEARCHING"
        /**
         * SEARCHING above and the next three values are LISTING_TYPE values: keyword search sends
         * SEARCHING, both filter builders send NEST_SEARCHING, map search sends MAP_SEARCH_BUTTON
         * and the cluster builder sends MAP_ROOM_LIST.
         */
        const val NEST_SEARCHING = "NEST_SEARCHING"
        const val MAP_SEARCH_BUTTON = "MAP_SEARCH_BUTTON"
        const val MAP_ROOM_LIST = "MAP_ROOM_LIST"
        /**
         * Only the string value is sent, so these two send CURRENT_LAT and CURRENT_LNG, not the
         * constant names.
         */
        const val CURRENT_LATITUDE = "CURRENT_LAT"
        const val CURRENT_LONGITUDE = "CURRENT_LNG"

        // 지도 그리기 검색 관련
        const val UDID = "UDID"
        const val MAP_DRAW = "MAP_DRAW"
        /**
         * UDID, KEEPIDX and DRAW_IDX appear only in the drawing search map.
         */
        const val KEEPIDX = "KEEPIDX"
        const val DRAW_IDX = "DRAW_IDX"


        // 네스트 리스트 타입
        const val LISTING_TYPE = "LISTING_TYPE"

        // 기타 정보
        const val PLATFORM="PLATFORM"
        const val VERSION_CODE="VERSION_CODE"
        const val VERSION_NAME="VERSION_NAME"
        const val SEARCHTEXT="SEARCHTEXT"
        const val COUNTRY="COUNTRY"
        /**
         * USER_ID sends the key U_IDX and is shared by the my-upload and favorite builders.
         */
        const val USER_ID="U_IDX"

        // 지도 카메라 위치 관련
        const val CAMERAPOSITIONLAT = "CAMERAPOSITIONLAT"
        const val CAMERAPOSITIONLNG = "CAMERAPOSITIONLNG"


        // 지역 및 정렬 관련
        const val FIRST_TAB = "FIRST_TAB"
        const val DISTRICT_ID = "DISTRICT_ID"
        const val DISTRICT = "DISTRICT"
        const val SORTING = "SORTING"
        const val DISPLAY_ACTION = "DISPLAY_ACTION"

        // 필터 사용 관련
        const val JSON_VALUE = "JSONVALUE"
        /**
         * JSON_VALUE sends JSONVALUE and IS_JSON sends JSON. Both filter builders set IS_JSON to
         * "1" next to the raw JSON string.
         */
        const val IS_JSON = "JSON"
        /**
         * These four are the values that go under SORTING. RECENT, PRICELOW and PRICEHIGH are sent
         * through createParamsForSorting when a caller passes them, while
         * createParamsForSortingNearMe sets DISTANCE itself.
         */
        const val SORTING_LOW_TO_HIGH = "PRICELOW"
        const val SORTING_RECENT = "RECENT"
        const val SORTING_DISTANCE_FROM_ME = "DISTANCE"
        const val SORTING_HIGH_TO_LOW = "PRICEHIGH"
        const val PAGE = "PAGE"

        /**
         * The keyword is sent as given, with no trimming or encoding here. Every builder adds the
         * same three entries: PLATFORM "android", VERSION_CODE "136" and VERSION_NAME "2.0.5".
         * Each builder writes these as its own literals, so a version change must edit every
         * builder.
         */
        fun createParamsForSearchByKeyword(keyword: String): Map<String, String> {
            return mapOf(
                Pair(SEARCHTEXT, keyword),
                Pair(LISTING_TYPE, SEARCHING),
                Pair(PLATFORM, "android"),
                Pair(VERSION_CODE, 136.toString()),
                Pair(VERSION_NAME, "2.0.5")
            )
        }
        /**
         * districtId is turned into decimal text, so 12 becomes "12". jsonValue is passed through
         * unchanged, and IS_JSON "1" marks it as JSON.
         */
        fun createParamsForSearchByFilter(districtId:Int, jsonValue: String): Map<String, String> {
            return mapOf(
                Pair(DISTRICT, districtId.toString()),
                Pair(JSON_VALUE, jsonValue),
                Pair(IS_JSON, "1"),
                Pair(LISTING_TYPE, NEST_SEARCHING),
                Pair(PLATFORM, "android"),
                Pair(VERSION_CODE, 136.toString()),
                Pair(VERSION_NAME, "2.0.5")
            )
        }

        /**
         * Same entries as createParamsForSearchByFilter minus DISTRICT, so the filter applies with
         * no district limit.
         */
        fun createParamsForSearchByFilterOutDistrict(jsonValue: String): Map<String, String> {
            return mapOf(
                Pair(JSON_VALUE, jsonValue),
                Pair(IS_JSON, "1"),
                Pair(LISTING_TYPE, NEST_SEARCHING),
                Pair(PLATFORM, "android"),
                Pair(VERSION_CODE, 136.toString()),
                Pair(VERSION_NAME, "2.0.5")
            )
        }

        /**
         * Coordinates go through Double.toString, so 10.7769 becomes "10.7769". A value smaller
         * than 0.001 in size, such as 0.0005, becomes "5.0E-4" in scientific notation.
         */
        fun createParamsForSearchByMap(cameraPositionLat:Double, cameraPositionLng:Double): Map<String, String> {
            return mapOf(
                Pair(CAMERAPOSITIONLAT, cameraPositionLat.toString()),
                Pair(CAMERAPOSITIONLNG, cameraPositionLng.toString()),
                Pair(LISTING_TYPE, MAP_SEARCH_BUTTON),
                Pair(PLATFORM, "android"),
                Pair(VERSION_CODE, 136.toString()),
                Pair(VERSION_NAME, "2.0.5")
            )
        }

        /**
         * Same coordinate text as createParamsForSearchByMap, but with LISTING_TYPE MAP_ROOM_LIST
         * and an extra ONLYLATLNG entry set to "1".
         */
        fun createParamsForClusterOnMap(cameraLat:Double, cameraLng:Double): Map<String, String> {
            return mapOf(
                Pair(CAMERAPOSITIONLAT, cameraLat.toString()),
                Pair(CAMERAPOSITIONLNG, cameraLng.toString()),
                Pair(LISTING_TYPE, MAP_ROOM_LIST),
                Pair("ONLYLATLNG", "1"),
                Pair(PLATFORM, "android"),
                Pair(VERSION_CODE, 136.toString()),
                Pair(VERSION_NAME, "2.0.5")
            )
        }

        /**
         * The one builder with neither LISTING_TYPE nor any flag: only the district plus the
         * platform and version entries.
         */
        fun createParamsForRoomList(districtId:Int): Map<String, String> {
            return mapOf(
                Pair(DISTRICT, districtId.toString()),
                Pair(PLATFORM, "android"),
                Pair(VERSION_CODE, 136.toString()),
                Pair(VERSION_NAME, "2.0.5")
            )
        }

        /**
         * Adds ONLYLATLNG "1" to the district request, plus the literal listing type
         * AFTER_BOUNDARY, which has no constant here.
         */
        fun createParamsForRoomListAfterBoundary(districtId: Int): Map<String,String> {
            return mapOf(
                Pair(DISTRICT, districtId.toString()),
                Pair(PLATFORM, "android"),
                Pair("ONLYLATLNG", "1"),
                Pair(LISTING_TYPE, "AFTER_BOUNDARY"),
                Pair(VERSION_CODE, 136.toString()),
                Pair(VERSION_NAME, "2.0.5")
            )
        }
        /**
         * My-upload and favorite maps differ only in their flag key, USEROWNROOM or FAVORITE, each
         * set to "1".
         */
        fun createParamsForMyUpload(userId:Int): Map<String,String> {
            return mapOf(
                Pair(USER_ID, userId.toString()),
                Pair("USEROWNROOM", "1"),
                Pair(PLATFORM, "android"),
                Pair(VERSION_CODE, 136.toString()),
                Pair(VERSION_NAME, "2.0.5")
            )
        }
        fun createParamsForMyFavorite(userId:Int): Map<String,String> {
            return mapOf(
                Pair(USER_ID, userId.toString()),
                Pair("FAVORITE", "1"),
                Pair(PLATFORM, "android"),
                Pair(VERSION_CODE, 136.toString()),
                Pair(VERSION_NAME, "2.0.5")
            )
        }

        /**
         * lat and lng arrive as strings and are sent as given, unlike the map builders, which
         * convert Doubles, so the caller decides their format.
         */
        fun createParamsForSortingNearMe(districtId:Int, lat:String, lng: String): Map<String,String>{
            return mapOf(
                Pair(DISTRICT, districtId.toString()),
                Pair(CURRENT_LATITUDE, lat),
                Pair(CURRENT_LONGITUDE, lng),
                Pair(SORTING, SORTING_DISTANCE_FROM_ME),
                Pair(PLATFORM, "android"),
                Pair(VERSION_CODE, 136.toString()),
                Pair(VERSION_NAME, "2.0.5")
            )
        }

        /**
         * sortType is sent as given under SORTING. Nothing here checks it against the SORTING_*
         * values, so any string passes through.
         */
        fun createParamsForSorting(districtId: Int, sortType:String):Map<String,String> {
            return mapOf(
                Pair(DISTRICT, districtId.toString()),
                Pair(SORTING, sortType),
                Pair(PLATFORM, "android"),
                Pair(VERSION_CODE, 136.toString()),
                Pair(VERSION_NAME, "2.0.5")
            )
        }

        /**
         * drawId and udid are passed as given, while KEEPIDX is fixed at "1" and LISTING_TYPE at
         * MAP_DRAW.
         */
        fun createParamsForMapSearchByDrawing(drawId:String, udid:String):Map<String,String> {
            return mapOf(
                Pair(DRAW_IDX, drawId),
                Pair(UDID, udid),
                Pair(KEEPIDX, "1"),
                Pair(LISTING_TYPE, MAP_DRAW),
                Pair(PLATFORM, "android"),
                Pair(VERSION_CODE, 136.toString()),
                Pair(VERSION_NAME, "2.0.5")
                )
        }
    }
}
