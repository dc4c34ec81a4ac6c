/*
 * Binds a text message from the other party, showing its time and the partner's avatar. When a
 * translation exists that differs from the original, both texts are shown. Language choices reach
 * onSelected from the translation component. Each one asks the MessageItemPresenter that bind
 * created to translate the text for this row's adapter position, then closes translationPopup. So
 * bind must run before any selection, and translationPopup must be assigned elsewhere first, or
 * the lateinit access throws.
 */
package com.se.passionfruitroom.chat.adapter.holder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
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

/**
 * view is nullable, but the container lookup below force-unwraps it, so a null view throws
 * NullPointerException at construction.
 */
class ReceiverMessageViewHolder(view: View?, val itemClickListener: MessageListAdapter.OnItemClickListener, val updateTranslationData: UpdateTranslatedData, val avatar: String) : RecyclerView.ViewHolder(view), IMessageItemViewHolder, TranslationViewComponent.OnItemSelected {
    private val container: RelativeLayout = view!!.findViewById(R.id.view_receiver_message_container)
    lateinit var messageId: String
    lateinit var messageItemPresenter: MessageItemPresenter
    lateinit var translationPopup: PopupWindow

    interface UpdateTranslatedData {
        fun update(position: Int, translated:String)
    }

    /**
     * Any item other than ENGLISH, VI or KOR falls into the last branch, so an unknown value still
     * asks for a Thai translation. adapterPosition can be RecyclerView.NO_POSITION (-1) if the row
     * has left the adapter.
     */
    override fun onSelected(item: String, text: String) {
        if (item == Constant.ENGLISH) {
            this.messageItemPresenter.translate(this.adapterPosition, Constant.ENGLISH, text, messageId)
            translationPopup.dismiss()
        } else if (item == Constant.VI) {
            messageItemPresenter.translate(this.adapterPosition, Constant.VI, text, messageId)
            translationPopup.dismiss()
        } else if (item == Constant.KOR) {
            messageItemPresenter.translate(this.adapterPosition, Constant.KOR, text, messageId)
            translationPopup.dismiss()
        } else {
            messageItemPresenter.translate(this.adapterPosition, Constant.THAI, text, messageId)
            translationPopup.dismiss()
        }
    }

    fun bind(messageVO: MessageVO) {
        messageId = messageVO.id
        // A new presenter is made on every bind, replacing the one tied to the message this
        // recycled holder showed before.
        messageItemPresenter = MessageItemPresenter(this)
        container.findViewById<TextView>(R.id.view_receiver_message_time).text = TimeUtil.getTimeAgo(messageVO.time, container.context)

        // show the translation only when it differs from the original text
        if (!TextUtils.isEmpty(messageVO.translatedMessage) && messageVO.translatedMessage != "null") {
            // A translation stored as the literal text "null" skips this branch and is treated as
            // missing.
            val translatedMessage = messageVO.translatedMessage
            val originalMessage = messageVO.message
            // Case and surrounding whitespace are ignored, so "Hello " and "hello" count as equal
            // and only the original is shown.
            if (translatedMessage.trim().toLowerCase() != originalMessage.trim().toLowerCase()) {
                displayOriginalAndTranslate(messageVO.message, messageVO.translatedMessage)
            } else {
                displayMessageOnly(messageVO)
            }
        } else {
            displayMessageOnly(messageVO)
        }

        // With an empty avatar URL, the avatar view keeps the image from its previous binding.
        if (!TextUtils.isEmpty(avatar)) {
            Picasso.with(container.context)
                    .load(avatar)
                    .into(container.findViewById<RoundedImageView>(R.id.view_receiver_message_avatar))
        }
    }

    /**
     * All three translation views are hidden, so a recycled row that showed a translation before
     * does not keep it.
     */
    private fun displayMessageOnly(messageVO: MessageVO) {
        container.findViewById<TextView>(R.id.view_receiver_message_content).text = messageVO.message
        container.findViewById<TextView>(R.id.view_receiver_message_translated_content).visibility = View.GONE
        container.findViewById<View>(R.id.view_receiver_message_divider).visibility = View.GONE
        container.findViewById<TextView>(R.id.view_receiver_message_translated).visibility = View.GONE
    }

    /**
     * This is the reverse of displayMessageOnly: the divider, the translated text and its label
     * become visible, and textResult fills the translated view.
     */
    private fun displayOriginalAndTranslate(originalMessage: String, textResult: String) {
        // display original message
        container.findViewById<TextView>(R.id.view_receiver_message_content).text = originalMessage

        // display translated message
        container.findViewById<View>(R.id.view_receiver_message_divider).visibility = View.VISIBLE
        container.findViewById<TextView>(R.id.view_receiver_message_translated_content).visibility = View.VISIBLE
        container.findViewById<TextView>(R.id.view_receiver_message_translated_content).text = textResult
        container.findViewById<TextView>(R.id.view_receiver_message_translated).visibility = View.VISIBLE
    }

    override fun updateTranslation(itemPosition: Int, textResult: String) {
    }


}
