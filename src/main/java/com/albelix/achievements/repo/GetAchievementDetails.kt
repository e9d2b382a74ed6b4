package com.albelix.achievements.repo

import com.albelix.achievements.data.BadgeConfig
import com.albelix.aws.SLApiClient

/**
 * One badge of the member, with its progress.
 */
class GetAchievementDetails(
    memberId: String,
    achievementId: String,
    listener: SLApiClient.ResultListener<Any>
) : SLApiClient("members/$memberId/achievements/$achievementId", BadgeConfig::class.java, listener)
