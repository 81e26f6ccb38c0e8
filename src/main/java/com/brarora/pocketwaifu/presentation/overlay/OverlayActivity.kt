/*
 * Shows a chat overlay for one character, identified by the "id" and "name" intent extras, over a
 * background image that createIntent saves to the app's files directory and that is read back by
 * the same id. Sends go through the view model, and every response is also pushed to a
 * process-wide subject. Resuming stops BubbleService and scales the views in. Pausing starts that
 * service again (unless an app launch was flagged), zeroes the views and finishes, so the activity
 * never outlives a pause. The input bar's loading state is set by sends, by incoming chat box
 * messages and by the ad flow.
 */
package com.brarora.pocketwaifu.presentation.overlay

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.ui.ConfirmDialog
import app.ui.OptionButton
import app.ui.OptionsFragmentCache
import app.ui2.applyWindowInsets
import app.ui2.setVisibilityOr
import model.ChatMessage
import model.ChatResponse
import model.MessageSender
import chat.AdLoader
import com.brarora.pocketwaifu.BubbleService
import com.brarora.pocketwaifu.R
import com.brarora.pocketwaifu.presentation.base.BaseApplication
import com.brarora.pocketwaifu.presentation.chatbox.ChatBoxView
import com.brarora.pocketwaifu.presentation.common.FlatButton
import com.github.florent37.viewanimator.ViewAnimator
import base.BaseActivity
import viewmodel.OverlayViewModel
import org.joda.time.DateTime
import org.joda.time.Seconds
import java.io.File
import java.io.FileOutputStream
import counter.MessageCounter
import config.RemoteConfig
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class OverlayActivity : BaseActivity(R.layout.activity_overlay) {

    /**
     * Built lazily on first access, so the provider is only asked once this activity exists.
     */
    private val viewModel by lazy { ViewModelProvider(this)[OverlayViewModel::class.java] }

    /**
     * Set by sendMessage and cleared on both success and error. Send clicks are ignored while it
     * is true.
     */
    private var isRequestPending = false

    /**
     * Holds the sendMessage subscriptions. After dispose() in onCloseClick or onDestroy, RxJava
     * disposes anything added later right away.
     */
    private val disposables = CompositeDisposable()

    //UI Properties
    private val bottomSheetManager = OptionsFragmentCache()
    /**
     * Confirming first clears the visible messages and shows loading, then asks the view model to
     * clear the stored conversation for this id. The result is ignored.
     */
    private val clearChatOption = ConfirmDialog(R.string.clearChatTitle, R.string.clearChatMessage, R.string.clearChatButton).apply {
        onButtonClick = {
            inputBar.setLoading(true)
            chatBox.clearMessages()
            viewModel.clearConversation(getWaifuId())
                .subscribe()
                .also(::addSubscription)
        }
    }

    /**
     * The toast is shown right after subscribing, without waiting for the report to finish.
     */
    private val reportChatOption = ConfirmDialog(R.string.reportChatTitle, R.string.reportChatMessage, R.string.reportChatButton).apply {
        onButtonClick = {
            viewModel.reportChat(getWaifuId())
                .subscribe()
                .also(::addSubscription)
            Toast.makeText(this@OverlayActivity, R.string.reportSent, Toast.LENGTH_SHORT).show()
        }
    }

    //UI Properties
    private lateinit var loadingLayout: FrameLayout
    private lateinit var background: ImageView
    private lateinit var inputBar: InputBarView
    private lateinit var chatBox: ChatBoxView

    private lateinit var deleteMessagesLayout: LinearLayout
    private lateinit var deleteMessageSelectionButton: FlatButton
    private lateinit var cancelMessageSelectionButton: TextView

    private lateinit var rootLayout: ConstraintLayout
    private lateinit var close: ImageView

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun setListeners() {
        close.setOnClickListener(::onCloseClick)
        // A message made only of whitespace, such as "   ", is dropped. So is any click while a
        // request is pending. Otherwise the input is cleared and loading shown before the send
        // starts.
        inputBar.onSendClicked = { message ->
            if (!isRequestPending && message.trim().isNotBlank()) {
                inputBar.clearInput()
                inputBar.setLoading(true)
                sendMessage(message)
            }
        }
        deleteMessageSelectionButton.setOnClickListener(::onDeleteMessagesClick)
        cancelMessageSelectionButton.setOnClickListener(::onCancelSelectionClick)
    }

    /**
     * Subscriptions are disposed before finishing, so a pending send delivers no response to this
     * screen.
     */
    private fun onCloseClick(view: View) {
        inputBar.clearInput()
        disposables.dispose()
        finish()
    }

    /**
     * On success the screen leaves selection mode. On error nothing happens, and the selection and
     * delete bar stay visible.
     */
    private fun onDeleteMessagesClick(view: View) {
        val messageIds = chatBox.getSelectedMessages()
        viewModel.deleteMessages(messageIds, getWaifuId()).subscribe({
            restoreInputMode()
        }, { error ->

        }).also(::addSubscription)
    }

    private fun restoreInputMode() {
        chatBox.setSelectable(false)
        inputBar.setVisibilityOr(true)
        deleteMessagesLayout.setVisibilityOr(false)
    }

    /**
     * Leaves selection mode the same way restoreInputMode does, without deleting anything.
     */
    private fun onCancelSelectionClick(view: View) {
        chatBox.setSelectable(false)
        inputBar.setVisibilityOr(true)
        deleteMessagesLayout.setVisibilityOr(false)
    }


    /**
     * chatBox.bind receives the background, name, id and four callbacks. onResume binds it again
     * with freshly read values.
     */
    override fun bindViews() {
        deleteMessagesLayout = findViewById(R.id.deleteMessagesHolder)
        deleteMessageSelectionButton = findViewById(R.id.deleteMessages)
        cancelMessageSelectionButton = findViewById(R.id.deleteMessagesCancel)

        inputBar = findViewById(R.id.inputBar)
        rootLayout = findViewById(R.id.root)
        chatBox = findViewById(R.id.chatbox)
        background = findViewById(R.id.background)
        loadingLayout = findViewById(R.id.loading)
        close = findViewById(R.id.close)

        chatBox.bind(backgroundBitmap, waifuName, getWaifuId(), ::onAppOpenClicked, ::onOptionsClicked, ::handleNewMessage, ::watchMessageLimitsAd)
        // The "more" sheet has three options, and each dismisses the sheet first. Delete swaps the
        // input bar for the delete bar and makes messages selectable.
        bottomSheetManager.getOrCreate("more").setOptions(
                listOf(
                        OptionButton(R.string.deleteMessages, R.drawable.ic_delete) {
                            it.dismiss()
                            inputBar.setVisibilityOr(false)
                            deleteMessagesLayout.setVisibilityOr(true)
                            chatBox.setSelectable(true)
                        },
                        OptionButton(R.string.reportChat, R.drawable.ic_report) {
                            it.dismiss()
                            // A dialog already attached is dismissed before it is shown again, so
                            // the same instance is not added twice.
                            if (reportChatOption.isAdded) reportChatOption.dismiss()
                            reportChatOption.show(supportFragmentManager, "reportChatDialog")
                        },
                        OptionButton(R.string.clearChat, R.drawable.ic_clear) {
                            it.dismiss()
                            if (clearChatOption.isAdded) clearChatOption.dismiss()
                            clearChatOption.show(supportFragmentManager, "clearChatDialog")
                        }
                )
        )
    }

    /**
     * Views are set to zero here so the next fadeInViews starts from hidden. finish() makes any
     * pause, such as leaving the app, close the overlay.
     */
    override fun onPause() {
        super.onPause()
        startBubbleService()
        background.alpha = 0F
        chatBox.scaleX = 0F
        chatBox.scaleY = 0F
        inputBar.scaleX = 0F
        inputBar.scaleY = 0F
        finish()
    }

    /**
     * The bubble is stopped while the overlay is visible, and onPause brings it back.
     */
    override fun onResume() {
        super.onResume()
        stopBubbleService()
        fadeInViews()
        inputBar.requestInputFocus()
        chatBox.bind(backgroundBitmap, waifuName, getWaifuId(), ::onAppOpenClicked, ::onOptionsClicked, ::handleNewMessage, ::watchMessageLimitsAd)
        applyWindowInsets(this)
    }

    /**
     * All three 200 ms animations start together: alpha for the background, and scale from 0 to 1
     * for the chat box and input bar.
     */
    private fun fadeInViews() {
        ViewAnimator.animate(background).alpha(0F, 1F).duration(200L).start()
        ViewAnimator.animate(chatBox).scale(0F, 1F).duration(200L).start()
        ViewAnimator.animate(inputBar).scale(0F, 1F).duration(200L).start()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /** APP logic */
    private fun getWaifuId(): String = intent.getStringExtra("id").orEmpty()

    private val waifuName: String
        get() = intent.getStringExtra("name").orEmpty()

    /**
     * Each read decodes the file from disk again, so both bind calls decode separately.
     */
    private val backgroundBitmap: Bitmap?
        get() = loadBackgroundBitmap(getWaifuId())

    private fun sendMessage(message: String) {
        // Blocks further sends from onSendClicked until a response or an error arrives.
        isRequestPending = true
        // The response is published before the local handling, so other subscribers see every
        // response. On Success loading stays on for the chat box's messages to resolve through
        // handleNewMessage. LimitReached and errors turn it off here.
        viewModel.sendMessage(message, getWaifuId()).subscribe({ response ->
            isRequestPending = false
            responseSubject.onNext(response)
            when (response) {
                is ChatResponse.LimitReached -> inputBar.setLoading(false)
                is ChatResponse.Success -> {}
            }
        }, { error ->
            isRequestPending = false
            inputBar.setLoading(false)
        }).also(disposables::add)
    }

    /**
     * appLaunching is set only when a launch intent exists, and it makes the next onPause skip
     * starting the bubble. NEW_TASK is needed because the start uses the application context.
     */
    private fun onAppOpenClicked() {
        val packageName = BaseApplication.context.packageName
        val launchIntent = BaseApplication.context.packageManager.getLaunchIntentForPackage(packageName)
        if (launchIntent != null) {
            appLaunching = true
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            BaseApplication.context.startActivity(launchIntent)
        }
    }

    private fun onOptionsClicked() {
        bottomSheetManager.getOrCreate("more").show(supportFragmentManager)
    }


    /**
     * Each flag set suppresses exactly one service start, because the flag is reset when it is
     * consumed.
     */
    private fun startBubbleService() {
        if (appLaunching) {
            appLaunching = false
        } else startForegroundService(Intent(this, BubbleService::class.java))
    }

    private fun stopBubbleService() {
        stopService(Intent(this, BubbleService::class.java))
    }

    /**
     * Both views show loading while the ad runs. The ad unit comes from the "admob_message_limits"
     * remote config value. The first callback shows a toast and adds bonus messages.
     */
    private fun watchMessageLimitsAd() {
        inputBar.setLoading(true)
        chatBox.setLoading(true)
        AdLoader.loadAndShowAd(RemoteConfig.getInstance().getValue("admob_message_limits"), "message_limits", {
            Toast.makeText(BaseApplication.context, "More messages added <3", Toast.LENGTH_SHORT).show()
            MessageCounter.addBonusMessages()
        }, {
            // Whether the ad loaded or not, the chat is usable again.
            inputBar.setLoading(false)
            chatBox.setLoading(false)
        })
    }

    /**
     * Loading turns off for a null message or a pending bot message. Otherwise it depends on the
     * message's age. A message 10 seconds old gives 10 <= 30, so loading turns on. One 45 seconds
     * old turns it off.
     */
    private fun handleNewMessage(message: ChatMessage?) {
        if (message == null) inputBar.setLoading(false)
        else if (message.status.isPending && message.sender == MessageSender.BOT) inputBar.setLoading(false)
        else {
            val diff = Seconds.secondsBetween(DateTime(message.timestamp), DateTime.now())
            if (diff.seconds <= 30) {
                inputBar.setLoading(true)
            } else {
                inputBar.setLoading(false)
            }
        }
    }

    /**
     * Returns null when the id has no saved file, and when decoding throws.
     * BitmapFactory.decodeFile also returns null for data it cannot decode.
     */
    private fun loadBackgroundBitmap(waifuId: String): Bitmap? {
        return try {
            val filename = "${waifuId}.png"
            val file = File(filesDir, filename)
            if (file.exists()) {
                BitmapFactory.decodeFile(file.absolutePath)
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.OverlayTheme)
    }
    companion object {

        /**
         * Shared by all instances and settable from outside through setAppLaunching.
         * startBubbleService clears it after one use.
         */
        private var appLaunching = false

        fun setAppLaunching(value: Boolean) {
            appLaunching = value
        }

        /**
         * A PublishSubject only delivers responses emitted after subscription, and it lives for
         * the whole process, not one activity.
         */
        private val chatResponseSubject = PublishSubject.create<ChatResponse>()

        val responseSubject: PublishSubject<ChatResponse>
            get() = chatResponseSubject

        /**
         * The bitmap is written before the intent is built, so the started activity can load it by
         * id. NEW_TASK allows starting from the application context, and NO_ANIMATION suppresses
         * the window transition.
         */
        fun createIntent(name: String, id: String, bitmap: Bitmap): Intent {
            saveBackgroundBitmap(id, bitmap)
            val intent = Intent(BaseApplication.context, OverlayActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("id", id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /**
         * The same id overwrites its earlier file. PNG is lossless, so the quality value of 100
         * has no effect. Failures are only logged, and the overlay then opens without a new
         * background.
         */
        private fun saveBackgroundBitmap(waifuId: String, bitmap: Bitmap) {
            try {
                val filename = "${waifuId}.png"
                val file = File(BaseApplication.context.filesDir, filename)
                val fos = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
