/*
 * Sites that Utils.getDownloadType tells apart; OTHER covers unknown hosts and hostless links.
 */
package com.ixlaria.mutils.downloads

enum class DownloadType {
    TWITTER, DAILYMOTION, VIMEO, PINTEREST, TIKTOK, FACEBOOK, INSTA, YOUTUBE, OTHER
}
