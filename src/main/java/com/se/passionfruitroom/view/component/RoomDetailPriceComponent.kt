/*
 * Fills the rent and deposit rows of a room detail screen, each row showing a local-currency price
 * and a USD price. From zero values, both setters decide whether to show a contact message instead
 * of prices, whether to hide the weekly row, and which dividers to show. Amounts are formatted by
 * moneyPositionWithDouble and labelled with a currency code and a month or week string. Rows are
 * hidden with View.GONE and neither method sets them back to visible, so state from an earlier
 * call carries over to later ones.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.util.LocationPref
import com.se.passionfruitroom.view.util.CurrencyUtil.Companion.moneyPositionWithDouble
import kotlinx.android.synthetic.main.component_room_detail_price.view.*

class RoomDetailPriceComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_room_detail_price, this, true)
    }

    // Replaces the text of the price heading itself, not of any price row.
    fun setPriceTranslatedTitle(translated: String) {
        room_price_component_price.text = translated
    }

    fun setDepositTranslatedTitle(translated: String) {
        room_price_component_deposit.text = translated
    }

    // Takes whole amounts per period in local currency and in USD; cityCode picks the THB or VND
    // label.
    fun setDepositPrice(
        cityCode: Int,
        monthlyDepositInLocal: Int,
        monthlyDepositInUsd: Int,
        weeklyDepositLocal: Int,
        weeklyDepositInUsd: Int
    ) {
        // When the monthly deposit is 0, show the please contact us message
        // and hide the weekly deposit.
        if (monthlyDepositInLocal == 0 && monthlyDepositInUsd == 0) {
            // Only the monthly pair decides this branch. With monthly 0 and 0 the weekly row is
            // hidden even if, say, weekly is 500 local and 20 USD.
            component_room_detail_monthly_deposit.displayPleaseContactMessage(isVisible = true)
            component_room_detail_monthly_deposit.displayDivider(isVisible = true)
            component_room_detail_weekly_deposit.visibility = View.GONE
            component_room_detail_weekly_deposit.displayDivider(isVisible = false)
        } else {
            // Set Monthly Deposit Price
            val monthlyConstantText = if (cityCode == LocationPref.CITY_CODE_THAILAND) {
                "THB" + "/" + context.getString(R.string.month)
            } else {
                "VND" + "/" + context.getString(R.string.month)
            }

            // Local price
            component_room_detail_monthly_deposit.setLocalizePriceValue(
                moneyPositionWithDouble(context, monthlyDepositInLocal, cityCode),
                monthlyConstantText
            )

            // USD Price
            component_room_detail_monthly_deposit.setUsdPriceValue(
                moneyPositionWithDouble(context, monthlyDepositInUsd, cityCode),
                "USD" + "/" + context.getString(R.string.month)
            )

            // This is reached only when a monthly value is nonzero. With weekly 0 and 0, the
            // weekly row is removed and the monthly divider is hidden too.
            if (weeklyDepositLocal == 0 && weeklyDepositInUsd == 0) {
                component_room_detail_weekly_deposit.visibility = View.GONE
                component_room_detail_monthly_deposit.displayDivider(isVisible = false)
            } else {
                // Set Weekly Deposit Price
                val weeklyConstantText = if (cityCode == LocationPref.CITY_CODE_THAILAND) {
                    "THB" + "/" + context.getString(R.string.week)
                } else {
                    "VND" + "/" + context.getString(R.string.week)
                }

                // Any city code other than CITY_CODE_THAILAND gets the VND label, so the weekly
                // unit reads THB/ or VND/ followed by the week string.
                component_room_detail_weekly_deposit.setLocalizePriceValue(
                    moneyPositionWithDouble(context, weeklyDepositLocal, cityCode),
                    weeklyConstantText
                )

                // USD Price
                component_room_detail_weekly_deposit.setUsdPriceValue(
                    moneyPositionWithDouble(context, weeklyDepositInUsd, cityCode),
                    "USD" + "/" + context.getString(R.string.week)
                )
                // Each branch that touches the weekly deposit divider hides it.
                component_room_detail_weekly_deposit.displayDivider(isVisible = false)
            }
        }
    }

    fun setRentPrice(
        cityCode: Int,
        monthlyRentPriceInLocal: Int,
        monthlyRentPriceInUsd: Int,
        weeklyRentPriceInLocal: Int,
        weeklyRentPriceInUsd: Int
    ) {
        // To show please contact us message,
        // price should be monthly fee and weekly fee should be 0
        // and only monthly rate should be shown.
        if (
            monthlyRentPriceInLocal == 0 && monthlyRentPriceInUsd == 0 &&
            weeklyRentPriceInLocal == 0 && weeklyRentPriceInUsd == 0
        ) {
            // Unlike deposits, all four rent values must be zero here. Monthly 0 and 0 with weekly
            // 200 and 8 falls to the else branch and shows monthly prices formatted from 0.
            component_room_detail_monthly_fee.displayPleaseContactMessage(isVisible = true)
            component_room_detail_monthly_fee.displayDivider(isVisible = true)
            component_room_detail_weekly_fee.visibility = View.GONE
            component_room_detail_weekly_fee.displayDivider(isVisible = false)
        } else {
            // Set Monthly Rent Price
            val monthlyConstantText = if (cityCode == LocationPref.CITY_CODE_THAILAND) {
                "THB" + "/" + context.getString(R.string.month)
            } else {
                "VND" + "/" + context.getString(R.string.month)
            }

            // The monthly row is filled before the weekly check, so it shows whenever any rent
            // value is nonzero.
            component_room_detail_monthly_fee.setLocalizePriceValue(
                moneyPositionWithDouble(context, monthlyRentPriceInLocal, cityCode),
                monthlyConstantText
            )

            // USD Price
            component_room_detail_monthly_fee.setUsdPriceValue(
                moneyPositionWithDouble(context, monthlyRentPriceInUsd, cityCode),
                "USD" + "/" + context.getString(R.string.month)
            )

            // With both weekly rent values 0, the weekly fee row and its divider are hidden.
            if (weeklyRentPriceInLocal == 0 && weeklyRentPriceInUsd == 0) {
                component_room_detail_weekly_fee.visibility = View.GONE
                component_room_detail_weekly_fee.displayDivider(isVisible = false)
                component_room_detail_monthly_deposit.displayDivider(isVisible = false)
            } else {
                // Set Weekly Rent Price
                val weeklyConstantText = if (cityCode == LocationPref.CITY_CODE_THAILAND) {
                    "THB" + "/" + context.getString(R.string.week)
                } else {
                    "VND" + "/" + context.getString(R.string.week)
                }

                // This is filled only when a weekly value is nonzero. Unlike the deposit path,
                // this branch leaves the weekly divider as it was.
                component_room_detail_weekly_fee.setLocalizePriceValue(
                    moneyPositionWithDouble(context, weeklyRentPriceInLocal, cityCode),
                    weeklyConstantText
                )

                // USD Price
                component_room_detail_weekly_fee.setUsdPriceValue(
                    moneyPositionWithDouble(context, weeklyRentPriceInUsd, cityCode),
                    "USD" + "/" + context.getString(R.string.week)
                )
            }
        }
    }
}
