/*
 * Formats prices and amounts as text, treating Thai baht apart and any other currency or city code
 * as Vietnamese. The price methods append a thousands or millions marker to the currency code.
 * moneyPositionWithDouble groups digits, swaps separators outside Thailand and drops a zero
 * fraction.
 */
package com.se.passionfruitroom.view.util

import android.annotation.SuppressLint
import android.content.Context

import com.se.passionfruitroom.model.util.LocationPref

import java.text.DecimalFormat
import java.util.regex.Matcher
import java.util.regex.Pattern

class CurrencyUtil {
    companion object {
        private const val VND = "VND"
        private const val THB = "THB"

        private const val MINIMUM_VND_PRICE = 1000000
        private const val MINIMUM_THB_PRICE = 1000

        @SuppressLint("DefaultLocale")
        fun formatPrice(price: Long, currency: String): String {
            return if (currency == THB) {
                "${price / 1000} " + "K." + currency
            } else {
                if (price >= MINIMUM_VND_PRICE) {
                    "${price / MINIMUM_VND_PRICE} " + "TR." + currency
                } else {
                    "${price / 1000} " + "K." + currency

                }
            }
        }

        /**
         * The price is not divided, so 25 becomes "25 K.THB" or "25 TR.VND".
         */
        fun formatFullPrice(price: Int, currency: String): String {
            return if (currency == THB) {
                "$price " + "K." + currency
            } else {
                "$price " + "TR." + currency
            }
        }
        fun moneyPositionWithDouble(context: Context, result: Number, cityCode: Int): String {

            // DecimalFormat uses the default locale's separators; where those are comma and dot,
            // 1234567.5 gives "1,234,567.50".
            val decimalFormat = DecimalFormat("#,##0.00")
            var doubleCurrency = decimalFormat.format(result)

            if (cityCode != LocationPref.CITY_CODE_THAILAND) {  //vietnam
                val patternPointPhay = Pattern.compile("([0-9]{1,3}[,|.]?)+[.|,]?([0-9]{1,2})")
                val matcherPointPhay: Matcher = patternPointPhay.matcher(doubleCurrency)

                if (matcherPointPhay.matches()) {
                    // Commas go to "#" first so that the dots turned into commas are not turned
                    // back, and "1,234,567.50" becomes "1.234.567,50".
                    doubleCurrency =
                        doubleCurrency.replace(",", "#").replace(".", ",").replace("#", ".")
                }

                val pattern = Pattern.compile("([0-9]{1,3}\\.?)+,([0-9]{1,2})")
                val m = pattern.matcher(doubleCurrency)

                val pattern2 = Pattern.compile("([0-9]{1,3},?)+\\.([0-9]{1,2})")
                val m2: Matcher = pattern2.matcher(doubleCurrency)

                if (m.matches()) {
                } else if (m2.matches()) {

                }
            }

            // Only the text after the first dot is tested. "1,234,567.00" ends as "1,234,567". In
            // "1.234.567,50" that text is "234.567,50", so toInt throws and the string is kept as
            // it is.
            if (doubleCurrency.contains(".")) {

                val decimalPart =
                    doubleCurrency.substring(doubleCurrency.indexOf(".") + 1, doubleCurrency.length)
                try {
                    val decimalValue = decimalPart.toInt()
                    if (decimalValue == 0) {
                        doubleCurrency = doubleCurrency.substring(0, doubleCurrency.indexOf("."))
                    }
                } catch (e: NumberFormatException) {

                }
            }
            return doubleCurrency
        }
    }
}
