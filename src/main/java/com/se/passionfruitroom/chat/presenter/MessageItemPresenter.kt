/*
 * Translates one chat message through the API and passes the translated text back to the view
 * holder for the given item position. Failures are only logged.
 */
package com.se.passionfruitroom.chat.presenter

import android.util.Log
import com.se.passionfruitroom.chat.adapter.holder.IMessageItemViewHolder
import com.se.passionfruitroom.chat.presenter.contractor.IMessageItemPresenter
import com.se.passionfruitroom.model.api.ApiHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MessageItemPresenter(val messageItemViewHolder: IMessageItemViewHolder) :
    IMessageItemPresenter {
    override fun translate(itemPosition: Int, to: String, content: String, messageId: String) {
        ApiHelper.create().requestTranslate(to, content)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // The item position travels with the request, so the holder updates the row it was
                // asked for.
                messageItemViewHolder.updateTranslation(itemPosition, it.textResult)
            }, {
                Log.d("TranslateForChat", "${it.message}")
            })
    }
}
