package app.res

// The app's generated R under the names app.ui uses.
typealias IdRes = com.brarora.pocketwaifu.R.id
typealias LayoutRes = com.brarora.pocketwaifu.R.layout
typealias ColorRes = com.brarora.pocketwaifu.R.color
typealias Styleable = com.brarora.pocketwaifu.R.styleable
