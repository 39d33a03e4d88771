/*
 * Wraps the view model's loadCallback. When a result carries a file, it sets sourceTag to the view
 * model's bookId and, if restorePos is set and the fid matches, writes pos into the file before
 * forwarding. loadData and cancelLoad pass straight through.
 */
package com.dz.business.reader.vm

import android.text.TextUtils
import com.dz.business.reader.load.LoadState
import com.dz.business.reader.load.ReaderLoadCallback
import kotlin.jvm.internal.Ref

    class ChapterContentListener(
        private val vm: ReaderVM,
        private val fid: String?,
        private val restorePos: Boolean,
        private val pos: Int
    ) : ReaderLoadCallback {
        override fun setListener(loadResult: LoadState) {
            val res = loadResult.loadData
            if (res != null) {
                val file = res.xoFile
                if (file != null) {
                    vm.sourceTag = vm.bookId
                    // Restore the saved reading position when the loaded chapter is the one being reopened
                    if (TextUtils.equals(file.fid, fid) && restorePos) {
                        file.pos = pos
                    }
                }
            }
            // Runs for every result, including ones with no data or file, so the wrapped callback
            // always receives it.
            vm.loadCallback.setListener(loadResult)
        }

        override fun loadData() {
            vm.loadCallback.loadData()
        }

        override fun cancelLoad() {
            vm.loadCallback.cancelLoad()
        }
    }
