/*
 * One og:video stream; HD when its declared height is 720 or more.
 */
package com.ixlaria.mutils.downloads

enum class Quality { HD, SD }

data class VideoDetail(val url: String, val url_thumb: String?, val quality: Quality)
