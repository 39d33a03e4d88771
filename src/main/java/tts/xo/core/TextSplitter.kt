/*
 * Cleans raw text and cuts it into chunks of at most 60 characters, breaking at punctuation.
 * splitText first runs cleanText, which collapses whitespace and then keeps only GBK-encodable
 * characters through filterGbk. It then walks the character array with findBreakIndex, gathering
 * whole sentences in a StringBuilder until the next one would pass 60 characters. Any single
 * sentence longer than 60 is cut into 60-character pieces.
 */
package tts.xo.core

import android.text.TextUtils

import java.nio.charset.Charset

object TextSplitter {

    /**
     * 从cs 的index为start的位置开始，查找第一个断句符
     */
    fun findBreakIndex(cs: CharArray, start: Int): Int {
        if (start >= cs.size) {
            return -1
        }

        var index = cs.size
        for (i in start..<cs.size) {
            if (isPunctuation(cs[i])) {
                index = i + 1
                break
            }
        }
        return index
    }

    fun cleanText(text:String):String{
        // Any exception falls back to the unmodified input text.
        return try {
            var t = text.replace("\ufeff", "")
            // Runs of two or more ideographic spaces are removed entirely, while runs of ASCII
            // spaces shrink to a single space.
            t = t.replace("\u3000{2,}".toRegex(), "")
            t = t.replace(" {2,}".toRegex(), " ")
            t = t.replace("\t".toRegex(), "")
            t = t.replace("\u00a0", "")
            t = t.replace("\u2003", "")
            t = t.replace("\u2002", "")
            t = t.replace("\r".toRegex(), "")
            t = t.replace("\n{1,}".toRegex(), "\n")
            filterGbk(t)

        }catch (e:Exception){
            text
        }

    }

    fun isPunctuation(c: Char): Boolean {
        // The newline counts as a break, so every line ends a sentence.
        return ",.!?:;，。！？：；、”\"》…\n".contains(c)
    }

    /**按断句符对文段断句，每段不超过60个字符*/
    fun splitText(text: String): List<String> {
        var list = ArrayList<String>()
        var cleanText = cleanText(text)
        if (TextUtils.isEmpty(cleanText)) {
            return list
        }

        var sb = StringBuilder()
        val cs = cleanText.toCharArray()
        var end = findBreakIndex(cs, 0) //找到第一个断句符
        var start = 0

        //start到达末尾时end==-1，跳出循环；否则，检查sb的长度
        while (end != -1) {
            val length = end - start //当前句子的长度
            // Moving end to start+60 makes the next search resume mid-sentence. A 150-character
            // sentence with no earlier break yields 60, then 60 (the re-found length of 90 is
            // still too long), then the last 30 go through the normal path.
            if (length > 60) {//如果这个句子比较长，则它单独分一句
                end = start + 60
                if (sb.isNotEmpty()) {//sb的句子结束
                    list.add(sb.toString())
                    sb.clear()
                }

                //这个句子拆成几句
                list.add(cleanText.substring(start, end))

            } else {
                // A short sentence that would overflow the buffer starts a new buffer, so
                // sentences under 60 characters are never split.
                if (sb.length+length > 60) {//如果sb的长度超过段落长度了，就另起一个段落
                    if (sb.isNotEmpty()) {
                        list.add(sb.toString())
                        sb.clear()
                    }
                    sb.append(cleanText.subSequence(start, end))

                } else {//如果sb长度还没有超过段落长度，则添加顺序
                    sb.append(cleanText.subSequence(start, end))
                }
            }

            start = end
            end = findBreakIndex(cs, start)//再找下一个断句符
        }

        //end==-1的时，分段不一定完成，剩下的sb长度有可能还没有达到段落长度
        if (sb.isNotEmpty()) {
            list.add(sb.toString())
        }

        return list
    }

    /**
     * 只保留GBK编码可表示的字符
     * */
    fun filterGbk(s: String): String {
        // If the GBK charset can't be loaded, the text is returned unfiltered.
        val encoder = try {
            Charset.forName("GBK").newEncoder()
        }catch (e:Exception){
            null
        }

        return if (encoder!=null){

            val sb = StringBuilder()

            for (i in s.toCharArray()) {
                try {
                    if (encoder.canEncode(i)) {
                        sb.append(i)
                    }
                } catch (e:Exception){

                }
            }

            sb.toString()
        } else{
            s
        }
    }
}
