/*
 * Groups an account's achievements into a nullable list of Category entries.
 */
package com.albelix.achievements.data

data class Achievements(
    val accountId: String?,
    val categories: List<Category>?
)
