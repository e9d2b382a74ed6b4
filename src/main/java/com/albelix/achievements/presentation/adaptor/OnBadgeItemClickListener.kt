/*
 * Receives the badge the user tapped, as its BadgeConfig.
 */
package com.albelix.achievements.presentation.adaptor

import com.albelix.achievements.data.BadgeConfig

interface OnBadgeItemClickListener {
    fun onBadgeItemClick(childItem: BadgeConfig)
}
