// Stand-in for the videoshop player framework: the playing context of a video.
package com.ss.android.videoshop.api

interface IVideoContext
