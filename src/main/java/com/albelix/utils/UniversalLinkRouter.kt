package com.albelix.utils

import android.content.Context
import android.content.Intent
import com.albelix.achievements.presentation.AchievementDetailActivity

object UniversalLinkRouter {

    const val ACHIEVEMENT_ID = "achievementId"

    private val achievementLink = Regex("/achievements/([^/?#]+)$")

    /**
     * The intents of the screens that a link opens, in back-stack order; empty for a null or
     * unknown link.
     */
    fun getActivities(context: Context, url: String?): List<Intent> {
        val id = url?.let { achievementLink.find(it) }?.groupValues?.get(1) ?: return emptyList()
        return listOf(
            Intent(context, AchievementDetailActivity::class.java).putExtra(ACHIEVEMENT_ID, id)
        )
    }
}
