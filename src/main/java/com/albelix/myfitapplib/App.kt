/*
 * Keeps the running Application in a static field for code that has no Context.
 */
package com.albelix.myfitapplib

import android.app.Application

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: App

        /**
         * Calling this before onCreate throws, because the lateinit is unset.
         */
        fun instance(): App = instance
    }
}
