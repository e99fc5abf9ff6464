/*
 * One fetched page: its title, thumbnail and streams, indexed by result row.
 */
package com.ixlaria.mutils.downloads

data class StreamOtherInfo(
    val title_file: String?,
    val url_thumb: String?,
    val urls_stream: List<VideoDetail>?,
    val url_type: DownloadType
)
