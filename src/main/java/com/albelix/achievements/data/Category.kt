/*
 * Holds a category's title and its badges; either may be null.
 */
package com.albelix.achievements.data

data class Category(
    val title: String?,
    val badgeConfigs: List<BadgeConfig>?
)
