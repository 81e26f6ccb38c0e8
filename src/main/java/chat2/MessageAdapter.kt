/*
 * Feeds a RecyclerView with a chat history in which row 0 is a fixed load-more header and each
 * later row shows one message. Each message row is picked by status and sender: a user bubble, a
 * finished bot reply, a bot loading row, or a limit notice with subscribe and ad buttons.
 * submitMessages replaces the stored list and maps DiffUtil's positions onto rows shifted past the
 * header. setFiltered, setLoadingState and message taps change the shared filtered, loading and
 * cutoff state and then rebind rows. Counting, typing and binding all read through
 * filteredMessages, and user actions go back to the owner through the constructor's lambdas.
 */
package chat2

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.ui2.DateFormatter
import app.ui2.SchedulerTransformers
import app.ui2.pulse
import app.ui2.setVisibilityOr
import com.airbnb.lottie.LottieAnimationView
import com.brarora.pocketwaifu.R
import model.ChatMessage
import model.MessageSender
import model.MessageStatus
import com.brarora.pocketwaifu.presentation.base.BaseApplication
import com.brarora.pocketwaifu.presentation.chatbox.SuggestedMessagesView
import com.brarora.pocketwaifu.presentation.common.AsteriskTextView
import com.brarora.pocketwaifu.presentation.common.FlatButton
import com.brarora.pocketwaifu.presentation.common.SlimSkeuButton
import com.airbnb.lottie.LottieProperty
import com.github.florent37.viewanimator.ViewAnimator
import com.airbnb.lottie.model.KeyPath
import org.joda.time.DateTime
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The lambdas are not called by the adapter itself; they are handed to holders at bind time and
 * fire from their click listeners or suggestion taps.
 */
class MessageAdapter(
    val waifuName: String,
    private val loadMoreMessages: () -> Unit,
    private val refreshMessage: (String) -> Unit,
    private val handleSuggestionTap: (String) -> Unit,
    private val showPaywall: () -> Unit,
    private val watchAd: () -> Unit,
) : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {

    /**
     * These ids are returned by getItemViewType and matched again in onCreateViewHolder, so their
     * values only need to be distinct.
     */
    companion object {
        private const val VIEW_TYPE_LIMIT              = 5
        private const val VIEW_TYPE_LOAD_MORE          = 4
        private const val VIEW_TYPE_USER_MESSAGE       = 2
        private const val VIEW_TYPE_BOT_MESSAGE_STATIC = 1
        private const val VIEW_TYPE_BOT_MESSAGE        = 3
        // Position 0 is the load-more header
        private const val INSERTED_VIEWS               = 1
    }

    /**
     * Only submitMessages rewrites this list; every other reader goes through filteredMessages.
     */
    private val messages: ArrayList<ChatMessage> = ArrayList()

    /**
     * Set by setLoadingState and passed to holders at bind; while true, bot rows hide the
     * regenerate button and the suggestion container.
     */
    private var loading = false

    /**
     * Once this id is among the shown messages, canLoadMore reports false; while it is unset,
     * canLoadMore ignores it.
     */
    private var lastMessageId: String = ""

    /**
     * When true, filteredMessages returns a re-sorted copy, and no bot row gets suggestions.
     */
    private var filtered: Boolean = false

    // Messages with a timestamp at or after this value are highlighted
    private var cutoff: Long = Long.MAX_VALUE

    /**
     * When filtered, a sorted copy is rebuilt on every read, so each count, view-type lookup and
     * bind sorts again; when unfiltered it returns the messages list itself, not a copy.
     */
    private val filteredMessages: ArrayList<ChatMessage>
        get() = if (!filtered) messages else ArrayList(messages.sortedWith(
            ChatMessage.MessageFilters.comparator()
        ))

    /**
     * Keeps messages at or after cutoff: with cutoff at Long.MIN_VALUE that is every message, and
     * with Long.MAX_VALUE it is empty unless a timestamp equals that value.
     */
    val recentMessages : List<ChatMessage> get() = filteredMessages.filter { cutoff <= it.timestamp }

    /**
     * The header adds one row, so an empty history still gives a count of 1.
     */
    override fun getItemCount()         : Int = filteredMessages.count() + INSERTED_VIEWS
    override fun getItemViewType(position: Int): Int {
        // Lazy, so position 0 returns the header type without ever reading index -1.
        val message by lazy {
            filteredMessages[position - INSERTED_VIEWS]
        }
        // Order matters: LIMIT_REACHED wins whatever the sender, and a LOADING bot message is
        // caught before the general BOT case; a sender that is neither USER nor BOT throws.
        return when {
            position == 0                                           -> VIEW_TYPE_LOAD_MORE
            message.status == MessageStatus.LIMIT_REACHED           -> VIEW_TYPE_LIMIT
            message.sender == MessageSender.BOT && message.status == MessageStatus.LOADING -> VIEW_TYPE_BOT_MESSAGE
            message.sender == MessageSender.USER                    -> VIEW_TYPE_USER_MESSAGE
            message.sender == MessageSender.BOT                     -> VIEW_TYPE_BOT_MESSAGE_STATIC
            else -> throw IllegalArgumentException("Invalid sender")
        }
    }

    /**
     * Each view type inflates its own layout and holder, and an unknown type throws; LoadingHolder
     * also keeps waifuName for its label.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        return when (viewType) {
            VIEW_TYPE_USER_MESSAGE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_chat_message_user, parent, false)
                UserMessageHolder(view)
            }
            VIEW_TYPE_BOT_MESSAGE_STATIC -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_chat_message_bot, parent, false)
                BotMessageHolder(view)
            }
            VIEW_TYPE_BOT_MESSAGE-> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_chat_loading, parent, false)
                LoadingHolder(view, waifuName)
            }
            VIEW_TYPE_LOAD_MORE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_chat_load_more, parent, false)
                LoadMoreHolder(view)
            }
            VIEW_TYPE_LIMIT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_chat_message_limit, parent, false)
                LimitHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        when (holder) {
            is BotMessageHolder -> {
                // Converts an adapter position to a list index past the header, e.g. position 3
                // reads filteredMessages[2].
                val idx = position - INSERTED_VIEWS
                // Suggestions go only to the last row, only while unfiltered, only with at least
                // two messages, and only if that last message is a bot reply in a final status.
                // Example: three messages ending in a final bot reply give idx 2 at position 3,
                // equal to lastIndex, so loadSuggestions is true.
                holder.bind(
                    message = filteredMessages[idx],
                    refreshMessage = refreshMessage,
                    loadSuggestions = (filteredMessages.size > 1 &&
                                       filtered == false &&
                                       idx == filteredMessages.lastIndex  &&
                                       filteredMessages[idx].sender == MessageSender.BOT &&
                                       filteredMessages[idx].status.isFinal),
                    handleSuggestionTap = handleSuggestionTap,
                    loading = loading,
                    allowInteractions = filteredMessages[idx].timestamp >= cutoff,
                    onMessageSelected = ::onMessageSelected
                )
            }

            is LoadingHolder -> {
                // The loading row shows no message data, so no index is needed.
                holder.bind()
            }

            is UserMessageHolder -> {
                val idx = position - INSERTED_VIEWS
                // The user holder gets the loading flag as allowInteractions, while the highlight
                // comes from comparing the message timestamp with cutoff.
                holder.bind(
                    message = filteredMessages[idx],
                    allowInteractions = loading,
                    isHighlighted = filteredMessages[idx].timestamp >= cutoff,
                    onMessageSelected = ::onMessageSelected
                )
            }

            is LoadMoreHolder -> {
                // Button visibility is decided by canLoadMore at bind time, which is why
                // submitMessages rebinds row 0 after each update.
                holder.bind(canLoadMore(), loadMoreMessages)
            }

            is LimitHolder -> {
                val idx = position - INSERTED_VIEWS
                holder.bind(filteredMessages[idx],
                    showPaywall,
                    watchAd)
            }
        }
    }

    /**
     * Moving cutoff to the tapped timestamp marks that message and every later one; a full rebind
     * is used because any row's highlight may change.
     */
    private fun onMessageSelected(message: ChatMessage) {
        this.cutoff = message.timestamp
        notifyDataSetChanged()
    }

    fun submitMessages(newData: List<ChatMessage>) {
        // When unfiltered, oldList is the same object as messages, so the diff has to be
        // calculated before messages is cleared below.
        val diffCallback = createDiffCallback(oldList = filteredMessages, newList = newData)

        val diffResult = DiffUtil.calculateDiff(diffCallback)
        this.messages.clear()
        this.messages.addAll(newData)

        // The diff counts from the first message, while the adapter's rows start after the header.
        diffResult.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) =
                notifyItemRangeInserted(position + INSERTED_VIEWS, count)

            override fun onRemoved(position: Int, count: Int) =
                notifyItemRangeRemoved(position + INSERTED_VIEWS, count)

            override fun onMoved(fromPosition: Int, toPosition: Int) =
                notifyItemMoved(fromPosition + INSERTED_VIEWS, toPosition + INSERTED_VIEWS)

            override fun onChanged(position: Int, count: Int, payload: Any?) =
                notifyItemRangeChanged(position + INSERTED_VIEWS, count, payload)
        })
        // Whether the header offers loading more depends on the list, so it is bound again.
        notifyItemChanged(0)
    }

    /**
     * The callback treats equal ids as the same item and compares content, timestamp, sender and
     * status to decide whether a row changed.
     */
    fun createDiffCallback(oldList: List<ChatMessage>, newList: List<ChatMessage>): MessageDiffCallback {
        return MessageDiffCallback(oldList, newList)
    }

    /**
     * Only stores the id; it takes effect when row 0 is next bound.
     */
    fun setLastMessageId(uid: String) {
        this.lastMessageId = uid
    }

    /**
     * Fewer than 10 shown messages hides the button; otherwise it shows unless lastMessageId is
     * set and present. Example: 12 messages with lastMessageId unset give true, and 12 messages
     * that include it give false.
     */
    private fun canLoadMore(): Boolean {
        return when {
            filteredMessages.count() < 10                               -> false
            lastMessageId == ""                                         -> true
            filteredMessages.map { it.id }.toSet().contains(lastMessageId) -> false
            else -> true
        }
    }

    fun setFiltered(value: Boolean) {
        // No notifications are sent when the flag does not change.
        if(this.filtered == value) return
        // The row count is taken before the flag flips, so every old row is reported removed and
        // then every row under the new ordering is reported inserted, which keeps RecyclerView's
        // counts consistent even though the order changes.
        val count = itemCount
        filtered = value
        notifyItemRangeRemoved(0, count)
        notifyItemRangeInserted(0, itemCount)
    }

    /**
     * With canInteract true, cutoff becomes Long.MIN_VALUE, so every message compares as at or
     * after it; with false it becomes Long.MAX_VALUE, so none do. Either way, a cutoff set by an
     * earlier tap is discarded.
     */
    fun setLoadingState(isLoading: Boolean, canInteract: Boolean = false) {
        this.cutoff = if  (!canInteract) Long.MAX_VALUE
        else Long.MIN_VALUE
        this.loading = isLoading
        notifyDataSetChanged()
    }

    // ViewHolder classes

    abstract class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Shows one user message with its formatted time, a tappable container and a highlight
     * indicator.
     */
    class UserMessageHolder(itemView: View) : MessageViewHolder(itemView) {
        private val contentText: AsteriskTextView = itemView.findViewById(R.id.txt_content)
        private val timeText   : TextView         = itemView.findViewById(R.id.txt_time)
        private val container  : FrameLayout      = itemView.findViewById(R.id.container_message)
        private val indicator  : ImageView        = itemView.findViewById(R.id.iv_indicator)

        /**
         * The click listener is set again on every bind, so a recycled holder reports the message
         * it shows now rather than an earlier one.
         */
        fun bind(message: ChatMessage, allowInteractions: Boolean, isHighlighted: Boolean, onMessageSelected : (ChatMessage) -> Unit) {
            contentText.text = message.content
            timeText.text    = DateFormatter.format(DateTime(message.timestamp))

            container.setVisibilityOr(allowInteractions)
            container.setOnClickListener { onMessageClick(onMessageSelected, message, it) }

            indicator.setVisibilityOr(isHighlighted)
        }

        private fun onMessageClick(onMessageSelected: (ChatMessage) -> Unit, message: ChatMessage, v: View) =
            onMessageSelected(message)
    }

    /**
     * Holds the header's single button; its listener and visibility are both reset on each bind.
     */
    class LoadMoreHolder(itemView: View) : MessageViewHolder(itemView) {
        private val loadMoreButton: FlatButton = itemView.findViewById(R.id.btn_load_more)

        fun bind(canLoadMore: Boolean, loadMoreMessages : () -> Unit) {
            loadMoreButton.setOnClickListener { onLoadMoreClick(loadMoreMessages, it) }
            loadMoreButton.setVisibilityOr(canLoadMore)
        }

        private fun onLoadMoreClick(loadMoreMessages: () -> Unit, v: View) =
            loadMoreMessages.invoke()
    }

    /**
     * Shows the limit message's content as its title, with two buttons wired to the adapter's
     * showPaywall and watchAd.
     */
    class LimitHolder(itemView: View) : MessageViewHolder(itemView) {
        private val titleText       : TextView         = itemView.findViewById(R.id.txt_content)
        private val subscribeButton : TextView         = itemView.findViewById(R.id.btn_subscribe)
        private val watchAdButton   : TextView         = itemView.findViewById(R.id.btn_watch_ad)

        fun bind(message: ChatMessage,
                 openSubscribePage: () -> Unit,
                 watchAd: () -> Unit) {
            titleText.text = message.content

            // Both action buttons are passed to pulse on every bind.
            pulse(subscribeButton, watchAdButton)

            subscribeButton.setOnClickListener { onSubscribeClick(openSubscribePage, it) }
            watchAdButton.setOnClickListener { onWatchAdClick(watchAd, it) }
        }

        private fun onSubscribeClick(openSubscribePage: () -> Unit, view: View) =
            openSubscribePage.invoke()

        private fun onWatchAdClick(watchAd: () -> Unit, view: View) =
            watchAd.invoke()
    }

    /**
     * Shows a finished bot reply with its mood, time, regenerate button and suggested replies,
     * which are revealed after a delay.
     */
    class BotMessageHolder(itemView: View) : MessageViewHolder(itemView) {
        private val contentText           : AsteriskTextView = itemView.findViewById(R.id.txt_content)
        private val moodText              : TextView         = itemView.findViewById(R.id.txt_mood)
        private val timeText              : TextView         = itemView.findViewById(R.id.txt_time)
        private val regenerateButton      : SlimSkeuButton   = itemView.findViewById(R.id.btn_regenerate)
        private val suggestions           : SuggestedMessagesView = itemView.findViewById(R.id.view_suggestions)
        private val suggestionContainer   : View             = itemView.findViewById(R.id.container_suggestions)
        private val messageContainer      : FrameLayout      = itemView.findViewById(R.id.container_message)
        private val indicator             : ImageView        = itemView.findViewById(R.id.iv_indicator)
        /**
         * The pending delayed reveal, kept so the next bind can dispose of it before the holder
         * shows another message.
         */
        private var suggestionsTimer      : Disposable?      = null

        fun bind(
            message         : ChatMessage,
            refreshMessage  : (String) -> Unit,
            loadSuggestions : Boolean,
            handleSuggestionTap : (String) -> Unit,
            loading         : Boolean,
            allowInteractions: Boolean,
            onMessageSelected: (ChatMessage) -> Unit
        ) {
            contentText.text       = message.content
            timeText.text          = DateFormatter.format(DateTime(message.timestamp))

            // Mood text is used only when non-empty; its label comes from a string resource by
            // replacing the [[MOOD]] placeholder with the mood.
            moodText.setVisibilityOr(message.mood.length > 0)
            moodText.text = BaseApplication.getString(R.string.mood).replace("[[MOOD]]", message.mood)

            regenerateButton.setOnClickListener { onRefreshClick(refreshMessage, message, it) }
            // The regenerate button and the suggestion container share the same condition, so both
            // appear only on the last eligible reply while not loading.
            regenerateButton.setVisibilityOr(loadSuggestions && !loading)

            messageContainer.setVisibilityOr(loading)
            messageContainer.setOnClickListener { onMessageClick(onMessageSelected, message, it) }

            indicator.setVisibilityOr(allowInteractions)

            // The suggestions view starts hidden on each bind, and only showSuggestions turns it
            // on.
            suggestions.setVisibilityOr(false)

            suggestionContainer.setVisibilityOr(loadSuggestions && !loading)

            // A recycled holder drops the reveal of the message it showed before.
            suggestionsTimer?.dispose()
            // While not loading, showSuggestions runs 500 ms later on the schedulers applied by
            // SchedulerTransformers; while loading, no reveal is scheduled.
            if (!loading) {
                // Reveal the suggestions after a short delay
                suggestionsTimer = SchedulerTransformers.applyCompletableSchedulers(Completable.timer(500L, TimeUnit.MILLISECONDS))
                    .subscribe { showSuggestions(message, loadSuggestions, handleSuggestionTap) }
            }
        }

        private fun onMessageClick(onMessageSelected: (ChatMessage) -> Unit, message: ChatMessage, v: View) =
            onMessageSelected(message)

        private fun onRefreshClick(refreshMessage: (String) -> Unit, message: ChatMessage, v: View) {
            refreshMessage(message.id) }

        /**
         * Swaps the container for the suggestions view by hiding the container and fading
         * suggestions in over 300 ms. The view is marked visible only if the message has
         * suggestions and loadSuggestions holds, while the list and tap handler are set in either
         * case.
         */
        private fun showSuggestions(
            botMessage          : ChatMessage,
            loadSuggestions     : Boolean,
            handleSuggestionTap : (String) -> Unit
        ) {
            suggestionContainer.setVisibilityOr(false)
            ViewAnimator.animate(suggestions).fadeIn().duration(300L).start()
            suggestions.setVisibilityOr(
                botMessage.suggestions.isNotEmpty() && loadSuggestions)
            suggestions.setup(botMessage.suggestions)
            suggestions.onTapMessage = handleSuggestionTap
        }
    }

    /**
     * Shows the bot's name while a reply is loading, next to a Lottie animation.
     */
    class LoadingHolder(itemView: View,
                        private val waifuName: String
    ) : MessageViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.txt_name)
        private val animationView: LottieAnimationView = itemView.findViewById(R.id.view_animation)

        fun bind() {
            textView.text = waifuName
            // KeyPath("**") matches every layer, so each one is tinted with R.color.Solid1 using
            // SRC_ATOP; the callback is added again on every bind.
            animationView.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                val swapColor  = BaseApplication.getColor(R.color.Solid1)
                PorterDuffColorFilter(swapColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * Compares the adapter's current list with a submitted one for DiffUtil; positions here are
     * list indices, not adapter rows.
     */
    class MessageDiffCallback(
        private val oldList: List<ChatMessage>,
        private val newList: List<ChatMessage>
    ) : DiffUtil.Callback() {


        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * Only content, timestamp, sender and status count; a change in other fields such as mood
         * or suggestions alone does not mark the row changed.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean{
            val oldMessage = oldList[oldItemPosition]
            val newMessage = newList[newItemPosition]
            return oldMessage.content == newMessage.content &&
                    oldMessage.timestamp == newMessage.timestamp &&
                    oldMessage.sender     == newMessage.sender &&
                    oldMessage.status   == newMessage.status
        }

        /**
         * Identity is the message id, so an edited message with the same id is reported as changed
         * in place, not removed and reinserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean
            = oldList[oldItemPosition].id == newList[newItemPosition].id
    }
}
