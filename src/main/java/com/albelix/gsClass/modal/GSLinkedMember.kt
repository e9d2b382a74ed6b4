/*
 * Holds a linked member's name and its blocked and active flags.
 */
package com.albelix.gsClass.modal

data class GSLinkedMember(
    val name: String?,
    val isBlockLinkedBookings: Boolean,
    val isActive: Boolean
)
