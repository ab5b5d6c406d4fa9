// Stand-in for the videoshop player framework: what a player is asked to play.
package com.ss.android.videoshop.entity

class PlayEntity
