/*
 * Drives demo database actions from the UI: each public method starts a coroutine on the main
 * thread, runs one book DAO call on the IO dispatcher, then posts a status string to message.
 * Calls are independent, but update, updatePart and queryData only see rows once insertData has
 * written them.
 */
package com.dz.business.demo.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.chapter.BookInfo2
import app.migration.BookDaoHolder
import com.dz.business.base.vm.PageVM
import com.dz.foundation.router.RouteIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DemoPageCompDBVM : PageVM<RouteIntent>() {
    /**
     * Receives one status string per finished action, always set from the main dispatcher so
     * observers see it on the UI thread.
     */
    val message = MutableLiveData<String>()

    fun insertData() {
        viewModelScope.launch(Dispatchers.Main) {
            // The DAO work stays off the main thread; the suspension returns here before message
            // is set.
            withContext(Dispatchers.IO) {
                val time = System.currentTimeMillis()
                println("before $time")
                val books = ArrayList<BookInfo2>()
                // Builds 100 books keyed test0 to test99, all with identical name and author.
                for (i in 0 until 100) {
                    val book = BookInfo2("test$i")
                    book.bookName = "王家大院"
                    book.updateTime = System.currentTimeMillis()
                    book.author = "小乐1"
                    books.add(book)
                }
                // Spreads the list into the vararg parameter so all 100 go in one call.
                BookDaoHolder.bookDaoWrapper.insertOrUpdateBooks(*books.toTypedArray())
                println("after ${System.currentTimeMillis() - time}")
            }
            message.value = "插入成功"
        }
    }

    fun update() {
        viewModelScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) {
                // Targets the key test1, which insertData creates.
                val book = BookInfo2("test1")
                book.bookName = "雪山飞狐"
                book.author = ""
                book.updateTime = System.currentTimeMillis()
                BookDaoHolder.bookDaoWrapper.updateBooks(*arrayOf(book))
            }
            message.value = "更新成功" + result
        }
    }

    fun updatePart() {
        viewModelScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) {
                // Unlike update, updateTime is left unset here.
                val book = BookInfo2("test1")
                book.bookName = "萍踪侠影"
                book.author = "张流"
                BookDaoHolder.bookDaoWrapper.updateBooks(*arrayOf(book))
            }
            message.value = "更新成功" + result
        }
    }

    fun queryData() {
        viewModelScope.launch(Dispatchers.Main) {
            val list = withContext(Dispatchers.IO) {
                // 查询小说
                BookDaoHolder.bookDaoWrapper.getBooks()
            }
            // Shows the list size, or the text null when the DAO returns null.
            message.value = "查询成功" + (list?.size ?: "null")
        }
    }

    fun deleteAllData() {
        viewModelScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) {
                BookDaoHolder.bookDaoWrapper.deleteAllBooks()
            }
            message.value = "删除成功" + result
        }
    }
    fun deleteData() {
        viewModelScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) {
                // Neither fixed key matches the test ids written by insertData.
                val array = arrayOf("1664088776100", "1664088932870")
                BookDaoHolder.bookDaoWrapper.deleteBooks(*array)
            }
            message.value = "删除成功" + result
        }
    }
}
