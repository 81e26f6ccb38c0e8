package common

// The app's generated R under the names BubbleService uses.
typealias ColorRes = com.brarora.pocketwaifu.R.color
typealias DrawableRes = com.brarora.pocketwaifu.R.drawable
