/*
 * One achievement list row, either a header or a badge, as flagged by isHeader.
 */
package com.albelix.achievements.data

data class AchievementListItem(
    var category: String?,
    var isHeader: Boolean,
    var badgeInfo: BadgeConfig?
)
