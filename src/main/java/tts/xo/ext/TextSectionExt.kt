/*
 * Builds identifiers for a section: a file name from fid and paragraph index, and a request id
 * that carries a random UUID on each call.
 */
package tts.xo.ext

import java.util.UUID

import reader.xo.base.TextSection

/**
 * 由 fid + 段落位置 组成文件名
 */
fun TextSection.getFileName():String{
    return "${fid}-${paragraphIndex}.mp3"
}

fun TextSection.getReqId():String{
    return "${fid}||${UUID.randomUUID()}"
}
