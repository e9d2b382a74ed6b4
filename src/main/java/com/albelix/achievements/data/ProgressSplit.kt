/*
 * Declares an empty class with no members and no state.
 */
package com.albelix.achievements.data

class ProgressSplit
