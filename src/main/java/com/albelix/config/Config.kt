package com.albelix.config

/**
 * The app's settings. Sign-in is not part of this module: whoever starts the app sets
 * currentUser, and baseUrl points at the member API.
 */
class Config private constructor() {

    class User(val memberId: String?)

    var currentUser: User? = null
    /**
     * Requests build their URL from this, so set it before any fire().
     */
    var baseUrl: String = ""

    companion object {
        private val instance = Config()

        fun getInstance(): Config = instance
    }
}
