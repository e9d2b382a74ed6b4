package com.albelix.module

import org.parceler.Parcel

/**
 * The module that the achievements screens carry from screen to screen.
 */
@Parcel
class AchievementsModule
