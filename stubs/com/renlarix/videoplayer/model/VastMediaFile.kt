// Stand-in for the RenlaRix video player's VastMediaFile: URL and bitrate of one <MediaFile>.
package com.renlarix.videoplayer.model

class VastMediaFile(val url: String?, val bitrate: Int?)
