package com.dz.business.reader.vm

import android.text.TextUtils
import com.dz.business.reader.load.LoadState
import com.dz.business.reader.load.ReaderLoadCallback
import kotlin.jvm.internal.Ref

    /**
     * Patches the loaded file before forwarding to the view model's callback; loadData and
     * cancelLoad pass straight through.
     */
    class ChapterContentListener(
        private val vm: ReaderVM,
        private val fid: Ref.ObjectRef<String>,
        private val restorePos: Boolean,
        private val pos: Ref.IntRef
    ) : ReaderLoadCallback {
        override fun setListener(loadResult: LoadState) {
            val res = loadResult.loadData
            if (res != null) {
                val file = res.xoFile
                if (file != null) {
                    // Recorded only when a file actually loaded.
                    vm.sourceOf = vm.bookId
                    // Restore the saved reading position when the loaded chapter is the one being reopened
                    if (TextUtils.equals(file.fid, fid.element) && restorePos) {
                        file.pos = pos.element
                    }
                }
            }
            // Forwarded for every result, even with null data or file.
            vm.loadCallbackOf().setListener(loadResult)
        }

        override fun loadData() {
            vm.loadCallbackOf().loadData()
        }

        override fun cancelLoad() {
            vm.loadCallbackOf().cancelLoad()
        }
    }
