/*
 * Binds one room listing row: a cover image loaded through Fresco, the name, an address picked by
 * language, a price line and a tag chosen by the room's vip level. The VIEW_TYPE constants name
 * those vip levels. A tap on the row hands the RoomData to OnItemClickListener.
 */
package com.se.passionfruitroom.view.adapter.viewholder

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.RoomData
import com.se.passionfruitroom.view.util.CurrencyUtil

class RoomListViewHolder(
    val view: View,
    val lang: String,
    private val itemClick: OnItemClickListener
) : RecyclerView.ViewHolder(view) {

    companion object {
        const val VIEW_TYPE_FREE_TRIAL = 0
        const val VIEW_TYPE_STANDARD = 1
        const val VIEW_TYPE_HOT_DEAL = 2
        const val VIEW_TYPE_RECOMMEND = 3
    }

    interface OnItemClickListener {
        fun onItemClick(roomData: RoomData)
    }

    fun bind(roomData: RoomData) {
        val imageUri = Uri.parse(roomData.cover)
        view.findViewById<SimpleDraweeView>(R.id.adapter_room_list_image).setImageURI(imageUri.toString())

        view.findViewById<TextView>(R.id.adapter_room_list_name).text = roomData.name
        // Vietnamese and Thai show localAddress; every other language code shows englishAddress.
        if (lang == "vi" || lang == "th") {
            view.findViewById<TextView>(R.id.adapter_room_list_district).text = roomData.localAddress
        } else {
            view.findViewById<TextView>(R.id.adapter_room_list_district).text = roomData.englishAddress
        }

        // When both fees are below 1000, including both zero, the row shows please_contact instead
        // of a price. For example, monthly 0 and weekly 500 shows please_contact.
        if (roomData.monthlyFee == 0L && roomData.weeklyFee == 0L) {
            view.findViewById<TextView>(R.id.adapter_room_list_price).setText(R.string.please_contact)
        } else if (roomData.monthlyFee < 1000 && roomData.weeklyFee < 1000) {
            view.findViewById<TextView>(R.id.adapter_room_list_price).setText(R.string.please_contact)
        } else {
            // The monthly fee is used whenever it is positive. With monthly 0 and weekly 2000, the
            // weekly 2000 is formatted and followed by the bedroom suffix.
            val price = if (roomData.monthlyFee > 0) roomData.monthlyFee else roomData.weeklyFee
            view.findViewById<TextView>(R.id.adapter_room_list_price).text =
                CurrencyUtil.formatPrice(price, roomData.currency) + bedroom(
                    roomData.bedRoom
                )
        }

        // A vip of 3 shows only the recommend tag, and 2 shows only the exclusive tag. Any other
        // value hides both tags. Each branch sets both tags, so a reused row drops the previous
        // room's tag.
        if (roomData.vip == VIEW_TYPE_RECOMMEND) {
            view.findViewById<ImageView>(R.id.adapter_room_list_image_recommend_tag).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.adapter_room_list_image_exclusive_tag).visibility = View.GONE
        } else if (roomData.vip == VIEW_TYPE_HOT_DEAL) {
            view.findViewById<ImageView>(R.id.adapter_room_list_image_recommend_tag).visibility = View.GONE
            view.findViewById<ImageView>(R.id.adapter_room_list_image_exclusive_tag).visibility = View.VISIBLE
        } else if (roomData.vip == VIEW_TYPE_STANDARD) {
            view.findViewById<ImageView>(R.id.adapter_room_list_image_recommend_tag).visibility = View.GONE
            view.findViewById<ImageView>(R.id.adapter_room_list_image_exclusive_tag).visibility = View.GONE
        } else {
            view.findViewById<ImageView>(R.id.adapter_room_list_image_recommend_tag).visibility = View.GONE
            view.findViewById<ImageView>(R.id.adapter_room_list_image_exclusive_tag).visibility = View.GONE
        }

        view.setOnClickListener {
            itemClick.onItemClick(roomData)
        }
    }

    /**
     * Builds the bedroom suffix with single spaces inside the parentheses. For example, 2 gives an
     * opening parenthesis, a space, 2, a space, the localized bedroom string, a space and a
     * closing parenthesis.
     */
    private fun bedroom(numbersOfBedroom: Int): String {
        var text = ""
        text += "("
        text += " "
        text += numbersOfBedroom.toString()
        text += " "
        text += view.context.getString(R.string.bedroom)
        text += " "
        text += ")"
        return text
    }
}
