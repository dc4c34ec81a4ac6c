/*
 * Builds MessageVO objects from Firestore message documents, reading the created date, photo URL,
 * text and the translated-text map. Both methods copy the same fields; one takes a single query
 * document, the other the first document of a query result.
 */
package com.se.passionfruitroom.chat.model.util

import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.se.passionfruitroom.chat.model.vo.MessageVO

import java.util.HashMap

class MessageVOUtil{
    companion object {
        /**
         * A missing photo or text field becomes the string "null" through toString, and a missing
         * created date makes the !! throw.
         */
        fun createMessageVODocumentSnapshot(document: QueryDocumentSnapshot, messageType: MessageTypeUtil, messageViewType: Int, deviceLang: String): MessageVO{
            val mId = document.id
            val mCreated = document.getDate(Constant.CREATED)
            val mImage = document[Constant.PHOTO_URL].toString()
            val mMessage = document[Constant.TEXT].toString()
            val mTranslatedObj = document[Constant.TRANSLATED_MESSAGE]
            var mMessageTranslated = ""

            if(mTranslatedObj != null){
                // The translated field is cast to a HashMap keyed by language code; with
                // deviceLang "vi" it yields that entry, or "null" if the key is absent.
                mMessageTranslated = (mTranslatedObj as HashMap<*, *>)[deviceLang].toString()
            }
            return MessageVO(mId, mMessage, mImage, messageType, messageViewType, mMessageTranslated, mCreated!!.time)
        }

        fun createMessageVOSnapshot(document: QuerySnapshot, messageType: MessageTypeUtil, messageViewType: Int, deviceLang: String): MessageVO{
            // Reads only documents[0], so an empty snapshot throws IndexOutOfBoundsException.
            val mId = document.documents[0].id
            val mCreated = document.documents[0].getDate(Constant.CREATED)
            val mImage = document.documents[0][Constant.PHOTO_URL].toString()
            val mMessage = document.documents[0][Constant.TEXT].toString()
            val mTranslatedObj = document.documents[0][Constant.TRANSLATED_MESSAGE]
            var mMessageTranslated = ""

            if(mTranslatedObj != null){
                mMessageTranslated = (mTranslatedObj as HashMap<*, *>)[deviceLang].toString()
            }
            return MessageVO(mId, mMessage, mImage, messageType, messageViewType, mMessageTranslated, mCreated!!.time)
        }
    }
}
