/*
 * Binds one outgoing text message row by writing the message text and its time, formatted by
 * TimeUtil, into views inside the row container, then loading the avatar into the rounded image
 * with Picasso. The avatar and click listener come in through the constructor and are shared by
 * every message this holder shows. The presenter and popup fields are lateinit, so they must be
 * assigned before anything reads them.
 */
package com.se.passionfruitroom.chat.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.adapter.MessageListAdapter
import com.se.passionfruitroom.chat.model.util.Constant
import com.se.passionfruitroom.chat.model.vo.MessageVO
import com.se.passionfruitroom.chat.presenter.MessageItemPresenter
import com.se.passionfruitroom.chat.util.TimeUtil
import com.se.passionfruitroom.chat.view.component.TranslationViewComponent
import com.squareup.picasso.Picasso

class SenderMessageViewHolder(val view: View, val avatar: String,
		val itemClickListener: MessageListAdapter.OnItemClickListener) : RecyclerView.ViewHolder(view), IMessageItemViewHolder, TranslationViewComponent.OnItemSelected {
	/**
	 * Looked up once when the holder is built; bind then searches inside this container for the
	 * content, time and avatar views.
	 */
	private val container: RelativeLayout = view.findViewById(R.id.view_sender_message_container)

	lateinit var messageItemPresenter: MessageItemPresenter
	lateinit var translationPopup: PopupWindow

	/**
	 * Every view it touches is overwritten, so a reused holder shows only the latest message.
	 */
	fun bind(messageVO: MessageVO) {
		val contentView = container.findViewById<TextView>(R.id.view_sender_message_content)
		contentView.text = messageVO.message
		val timeView = container.findViewById<TextView>(R.id.view_sender_message_time)
		timeView.text = TimeUtil.getTimeAgo(messageVO.time, view.context)
		// Loads the constructor's avatar string, not a value from messageVO, so every row bound by
		// this holder shows the same image.
		Picasso.with(container.context).load(avatar).into(container.findViewById<RoundedImageView>(R.id.view_sender_message_avatar))
	}

	override fun updateTranslation(itemPosition: Int, textResult: String) {

	}

	override fun onSelected(item: String, text: String) {
		if (item == Constant.ENGLISH || item == Constant.VI) {

		} else if (item == Constant.KOR) {

		}

	}

	private fun displayOriginalAndTranslate(originalMessage: String, textResult: String) {

	}
}
