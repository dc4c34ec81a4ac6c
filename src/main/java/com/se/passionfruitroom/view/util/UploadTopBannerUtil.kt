/*
 * Picks the banner images for the upload screen by language code and upload plan, single or
 * unlimited. Each public function maps a two-letter code to a private builder, and any other code
 * gives an empty list. Adding a language means adding a branch to both when blocks plus one
 * builder for each plan.
 */
package com.se.passionfruitroom.view.util

import com.se.passionfruitroom.R
import com.se.passionfruitroom.viewmodel.vo.UploadTopBannerVO

class UploadTopBannerUtil {
    companion object {
        /**
         * Matching is exact and case-sensitive: "vi", "en", "th" and "ko" match, while "VI" or
         * "en-US" fall to the empty list.
         */
        fun createTopBannerListForSingleUpload(language: String) = when (language) {
            "vi" -> createUploadTopBannerForVietnameseForSingleUpload()
            "en" -> createUploadTopBannerForEnglishForSingleUpload()
            "th" -> createUploadTopBannerForThaiForSingleUpload()
            "ko" -> createUploadTopBannerForKoreanForSingleUpload()
            else -> listOf()

        }

        /**
         * Takes the same four codes as the single-upload selector, but draws its images from the
         * unlimited set.
         */
        fun createTopBannerListForUnlimited(language: String) = when (language) {
            "vi" -> createUploadTopBannerForVietNamForUnlimited()
            "en" -> createUploadTopBannerForEnglishForUnlimited()
            "th" -> createUploadTopBannerForThaiForUnlimited()
            "ko" -> createUploadTopBannerForKoreaForUnlimited()
            else -> listOf()
        }

        /**
         * Every banner list has three entries with bannerId 1 to 3, in the order exclusive, paid,
         * standard.
         */
        private fun createUploadTopBannerForEnglishForSingleUpload() = listOf(
            UploadTopBannerVO(
                bannerId = 1,
                bannerImage = R.drawable.img_single_exclusive_en
            ),
            UploadTopBannerVO(
                bannerId = 2,
                bannerImage = R.drawable.img_single_paid_en
            ),
            UploadTopBannerVO(
                bannerId = 3,
                bannerImage = R.drawable.img_single_standard_en
            )
        )

        /**
         * Thai single-upload banners: the same three slots, with images ending in "_th".
         */
        private fun createUploadTopBannerForThaiForSingleUpload() = listOf(
            UploadTopBannerVO(
                bannerId = 1,
                bannerImage = R.drawable.img_single_exclusive_th
            ),
            UploadTopBannerVO(
                bannerId = 2,
                bannerImage = R.drawable.img_single_paid_th
            ),
            UploadTopBannerVO(
                bannerId = 3,
                bannerImage = R.drawable.img_single_standard_th
            )
        )

        /**
         * Vietnamese single-upload banners, with images ending in "_vi".
         */
        private fun createUploadTopBannerForVietnameseForSingleUpload() = listOf(
            UploadTopBannerVO(
                bannerId = 1,
                bannerImage = R.drawable.img_single_exclusive_vi
            ),
            UploadTopBannerVO(
                bannerId = 2,
                bannerImage = R.drawable.img_single_paid_vi
            ),
            UploadTopBannerVO(
                bannerId = 3,
                bannerImage = R.drawable.img_single_standard_vi
            )
        )

        /**
         * Korean single-upload banners, with images ending in "_ko".
         */
        private fun createUploadTopBannerForKoreanForSingleUpload() = listOf(
            UploadTopBannerVO(
                bannerId = 1,
                bannerImage = R.drawable.img_single_exclusive_ko
            ),
            UploadTopBannerVO(
                bannerId = 2,
                bannerImage = R.drawable.img_single_paid_ko
            ),
            UploadTopBannerVO(
                bannerId = 3,
                bannerImage = R.drawable.img_single_standard_ko
            )
        )

        /**
         * English banners for the unlimited plan, with images ending in "_en".
         */
        private fun createUploadTopBannerForEnglishForUnlimited() = listOf(
            UploadTopBannerVO(
                bannerId = 1,
                bannerImage = R.drawable.img_unlimited_exclusive_en
            ),
            UploadTopBannerVO(
                bannerId = 2,
                bannerImage = R.drawable.img_unlimited_paid_en
            ),
            UploadTopBannerVO(
                bannerId = 3,
                bannerImage = R.drawable.img_unlimited_standard_en
            )
        )

        /**
         * Korean banners for the unlimited plan, with images ending in "_ko".
         */
        private fun createUploadTopBannerForKoreaForUnlimited() = listOf(
            UploadTopBannerVO(
                bannerId = 1,
                bannerImage = R.drawable.img_unlimited_exclusive_ko
            ),
            UploadTopBannerVO(
                bannerId = 2,
                bannerImage = R.drawable.img_unlimited_paid_ko
            ),
            UploadTopBannerVO(
                bannerId = 3,
                bannerImage = R.drawable.img_unlimited_standard_ko
            )
        )

        /**
         * Thai banners for the unlimited plan. The standard image here ends in "_thai", not "_th"
         * like its two siblings, so renaming resources must keep that name in step.
         */
        private fun createUploadTopBannerForThaiForUnlimited() = listOf(
            UploadTopBannerVO(
                bannerId = 1,
                bannerImage = R.drawable.img_unlimited_exclusive_th
            ),
            UploadTopBannerVO(
                bannerId = 2,
                bannerImage = R.drawable.img_unlimited_paid_th
            ),
            UploadTopBannerVO(
                bannerId = 3,
                bannerImage = R.drawable.img_unlimited_standard_thai
            )
        )

        /**
         * Vietnamese banners for the unlimited plan, with images ending in "_vi". Each call builds
         * a new list, as every builder here does.
         */
        private fun createUploadTopBannerForVietNamForUnlimited() = listOf(
            UploadTopBannerVO(
                bannerId = 1,
                bannerImage = R.drawable.img_unlimited_exclusive_vi
            ),
            UploadTopBannerVO(
                bannerId = 2,
                bannerImage = R.drawable.img_unlimited_paid_vi
            ),
            UploadTopBannerVO(
                bannerId = 3,
                bannerImage = R.drawable.img_unlimited_standard_vi
            )
        )
    }
}
