/*
 * Shows a waifu's chat as a RecyclerView and switches between a loading frame, an empty-state view
 * and the list. bindMessages drives everything. It clears the earlier subscriptions and the
 * ChatViewModel history, then builds a MessageAdapter whose callbacks load older messages, delete
 * a message, send a suggested reply, open the paywall or watch an ad. It then subscribes to the
 * overlay responses, the first message id and the message stream. All subscriptions share one
 * CompositeDisposable, and the stream handler uses lastMessageId and loadingOlderMessages to
 * choose where to scroll.
 */
package com.brarora.pocketwaifu.presentation.chatbox

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarora.pocketwaifu.MainActivity
import com.brarora.pocketwaifu.presentation.base.BaseApplication
import com.brarora.pocketwaifu.presentation.common.NoDataView
import com.brarora.pocketwaifu.presentation.overlay.OverlayActivity
import com.google.firebase.analytics.FirebaseAnalytics
import chat2.ChatViewModel
import chat2.MessageAdapter
import app.ui2.SchedulerTransformers
import app.ui2.setVisibilityOr
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import model.ChatMessage
import model.ChatResponse
import java.util.concurrent.TimeUnit
import com.brarora.pocketwaifu.R
import io.flutter.plugin.common.MethodChannel

class ChatBoxContentView : LinearLayout {

    /**
     * These views are looked up lazily on first use, which comes after the constructor has
     * inflated the layout that holds them.
     */
    private val messages by lazy {
        findViewById<RecyclerView>(R.id.messages)
    }
    private val loading by lazy {
        findViewById<FrameLayout>(R.id.loading)
    }
    private val noData by lazy {
        findViewById<NoDataView>(R.id.noData)
    }

    /**
     * Assigned only in bindMessages once waifuId and waifuName are both non-null;
     * getSelectedMessages, showLoadingAndClear and setSelectable throw
     * UninitializedPropertyAccessException before that.
     */
    private lateinit var messageAdapter: MessageAdapter
    /**
     * The load-more callback sets this flag, and the next message emission reads it and resets it.
     */
    private var loadingOlderMessages = false
    var onWatchAd: () -> Unit = {

    }

    private val chatViewModel = ChatViewModel()

    private val disposables = CompositeDisposable()

    /**
     * The only constructor takes attrs, so the view is built from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.chat_content_view, this)
    }

    fun getSelectedMessages() = messageAdapter.recentMessages


    fun showLoadingAndClear(){
        loading.setVisibilityOr(true)
        messageAdapter.submitMessages(emptyList())
        messages.setVisibilityOr(false)
    }

    private var lastMessageId = ""

    fun  bindMessages(
        bitmap: Bitmap?,
        waifuName: String?,
        waifuId: String?,
        notifyLastMessage: (ChatMessage?) -> Unit,
        onWatchAd: () -> Unit
    ) {
        if (waifuId == null) return
        // Each resume binds again; the subscriptions of the earlier bind are let go, so every
        // change reaches the list once.
        disposables.clear()
        chatViewModel.clearHistory(waifuId)
        loading.visibility = View.VISIBLE
        this.onWatchAd = onWatchAd
        // A null name returns after the old subscriptions are cleared and loading is shown, so the
        // view stays in loading and no adapter is created.
        if (waifuName == null) return
        // The callbacks come in order: load older messages, delete by id, send a suggested
        // message, open the paywall, and watch an ad.
        messageAdapter =
            MessageAdapter(waifuName, {
                messages.visibility = View.GONE
                loading.visibility = View.VISIBLE
                loadingOlderMessages = true
                chatViewModel.loadMore()

            }, { messageId ->
                val disposable = chatViewModel
                    .deleteMessage(waifuId,messageId).subscribe({ response ->
                        messages?.smoothScrollToPosition(Int.MAX_VALUE)
                        // A LimitReached response turns filtering on, and any other response turns
                        // it off.
                        messageAdapter.setFiltered(response == ChatResponse.LimitReached)
                    }, {

                    })
                disposables.add(disposable)
            }, { message ->
                val bundle = Bundle()
                bundle.putString("waifu_id", waifuId)
                FirebaseAnalytics.getInstance(BaseApplication.context).logEvent("send_suggested_message",bundle)

                val disposable = chatViewModel
                    .sendMessage(message, waifuId).subscribe({

                        messages?.smoothScrollToPosition(Int.MAX_VALUE)
                    }, {
                        Toast.makeText(BaseApplication.context, "Something went wrong :(", Toast.LENGTH_SHORT).show()
                    })
                disposables.add(disposable)
            }, {

                // A running MainActivity gets the paywall request over the Flutter method channel.
                // Otherwise MainActivity is started with the paywall action and extra. That start
                // needs FLAG_ACTIVITY_NEW_TASK because it comes from the application context, not
                // from an activity.
                OverlayActivity.setAppLaunching(true)
                if(MainActivity.isActivityRunning()) {
                    val flutterEngine = MainActivity.flutterEngine
                    val messenger = flutterEngine.dartExecutor.binaryMessenger
                    val channel =  MethodChannel(messenger, "com.brarora.pocketwaifu/overlay")
                    channel.invokeMethod("showPaywall", null)
                }else{

                    val proceed = Intent(
                        BaseApplication.context,
                        MainActivity::class.java
                    ).setAction("com.brarora.pocketwaifu.SHOW_PAYWALL")
                    proceed.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    proceed.putExtra("open_paywall", true)
                    BaseApplication.context.startActivity(proceed)
                }

            }, {

                messageAdapter.setFiltered(false)
                onWatchAd()

            })
        messages.adapter = messageAdapter
        messages.itemAnimator = null
        messages.layoutManager =
            LinearLayoutManager(messages.context, RecyclerView.VERTICAL, false)
        // Responses from the overlay follow the same filter rule as deletion and also scroll to
        // the bottom.
        val responseSubscription = OverlayActivity.responseSubject.subscribe({ response ->
            messageAdapter.setFiltered(response == ChatResponse.LimitReached)
            messages?.smoothScrollToPosition(Int.MAX_VALUE)
        }, {

        })
        disposables.add(responseSubscription)

        val uidSubscription = chatViewModel.getFirstMessageId().subscribe({ uid ->
            messageAdapter.setLastMessageId(uid)
        }, {
        })
        disposables.add(uidSubscription)

        // Example: on the first list, lastMessageId is "" and no older load is running, so the
        // list scrolls to the bottom after 500 ms. Later, if the last id changes from "a" to "b",
        // it scrolls to the bottom at once. If the last id stays "a", there is no scroll. After
        // loadMore, it scrolls to position 0.
        val messageSubscription = chatViewModel.getMessages().subscribe({
            messages.setVisibilityOr(it.isNotEmpty())
            loading.setVisibilityOr(false)
            noData.setVisibilityOr(it.isEmpty())
            messageAdapter.submitMessages(it)
            notifyLastMessage(it.lastOrNull())

            // An empty list stops here, leaving lastMessageId and loadingOlderMessages unchanged.
            val last = it.lastOrNull() ?: return@subscribe


            // First load and new messages scroll to the bottom; after loading older ones, go to the top.
            if (lastMessageId.isBlank() && !loadingOlderMessages) {
                // The delayed scroll goes into disposables, so a rebind within the 500 ms drops
                // it.
                val disposable = SchedulerTransformers
                    .applyCompletableSchedulers(Completable.timer(500, TimeUnit.MILLISECONDS))
                    .subscribe {
                        messages?.smoothScrollToPosition(Int.MAX_VALUE)
                    }
                disposables.add(disposable)


            } else if (lastMessageId != last.id && !loadingOlderMessages) {

                messages?.smoothScrollToPosition(Int.MAX_VALUE)

            } else if (loadingOlderMessages) {
                messages?.smoothScrollToPosition(0)
            }

            loadingOlderMessages = false
            // It is non-blank once any non-empty list has arrived.
            lastMessageId = last.id
        }, {
            // On error the loading frame stays shown and the caller receives null. The stream ends
            // there until the next bind.
            loading.visibility = View.VISIBLE
            notifyLastMessage(null)
        })
        disposables.add(messageSubscription)
    }

    fun setSelectable(selectable: Boolean) {
        messageAdapter.setLoadingState(selectable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Ends every subscription of the latest bind when the view leaves the window.
        disposables.dispose()
    }

    /**
     * Swaps the loading frame and the list, and leaves noData as it is.
     */
    fun setLoading(show: Boolean) {
        loading.setVisibilityOr(show)
        messages.setVisibilityOr(!show)
    }

}
