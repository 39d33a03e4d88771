/*
 * Holds the picture list and upload path list for a picture upload component and signals changes
 * through LiveData; resetData must run first, because both lists are lateinit.
 */
package com.dz.business.personal.vm

import com.dz.business.base.vm.ComponentVM
import personal.settings.data.PictureItem
import androidx.lifecycle.MutableLiveData

class UploadPicturesCompVM : ComponentVM() {

    val countStep = 1

    lateinit var picturesData: MutableList<PictureItem>
    lateinit var imgUploadList: MutableList<String>

    val countLiveData = MutableLiveData<Int>()
    val pictureLiveData = MutableLiveData<PictureItem>()

    var maxPictureCount = 6


    fun addPicture(path: String?) {
        if (path.isNullOrEmpty()) return

        picturesData.add(PictureItem(path))
        // Posts the same step of 1 on every add, so observers treat each emission as one added
        // picture.
        countLiveData.value = countStep
    }

    fun addUploadImage(image: String) {
        imgUploadList.add(image)
    }

    fun resetData() {
        picturesData = ArrayList()
        imgUploadList = ArrayList()
    }

    fun removePicture(item: PictureItem?, filePath: String?) {
        // Only the upload path list is changed here; picturesData is left as is, and the item is
        // passed on through pictureLiveData.
        if (filePath != null && imgUploadList.contains(filePath)) {
            imgUploadList.remove(filePath)
        }
        pictureLiveData.value = item
    }
}
