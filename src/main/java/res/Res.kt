package res

// The app's generated R under the names the views use.
typealias IdRes = com.brarora.pocketwaifu.R.id
typealias LayoutRes = com.brarora.pocketwaifu.R.layout
typealias ColorRes = com.brarora.pocketwaifu.R.color
typealias DrawableRes = com.brarora.pocketwaifu.R.drawable
typealias Styleable = com.brarora.pocketwaifu.R.styleable
