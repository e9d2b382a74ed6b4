/*
 * Describes one badge: its text, image URLs for each state, and a progress percentage that
 * getBadgeBitmap uses to pick and compose the image.
 */
package com.albelix.achievements.data

data class BadgeConfig(
    val id: String?,
    val name: String?,
    val description: String?,
    val iconUrl: String?,
    val colouredUrl: String?,
    val grayscaleUrl: String?,
    val outlineUrl: String?,
    val progress: Double?,
    val detailUrl: String?,
    val progressSplit: ProgressSplit?,
    val progressBarSubTitle: String?
)
