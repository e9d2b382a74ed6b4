package com.albelix.achievements.repo

import com.albelix.achievements.data.Achievements
import com.albelix.aws.SLApiClient

/**
 * The member's achievements, grouped in categories.
 */
class GetAchievement(memberId: String, listener: SLApiClient.ResultListener<Any>) :
    SLApiClient("members/$memberId/achievements", Achievements::class.java, listener)
