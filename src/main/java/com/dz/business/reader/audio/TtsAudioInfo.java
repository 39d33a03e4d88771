/*
 * Holds the book, chapter and file details for one TTS audio item. bindData fills the book and
 * chapter names and ids from a ChapterCache. It leaves cover, path, chapterIndex and both chapter
 * flags as they are, and those flags start out true.
 */
package com.dz.business.reader.audio;

import androidx.annotation.NonNull;

import com.dz.business.base.data.bean.BaseBean;

import app.chapter.ChapterCache;

/**
 * TTS音频信息
 */
public class TtsAudioInfo extends BaseBean {

  public String cover; //封面
  public String path; //音频文件路径
  public String title; //标题
  public String bookName;
  public String chapterName; //章节名称
  public String bookId;
  public String chapterId;

  public boolean hasNextChapter = true;
  public boolean hasPreChapter = true;
  public int chapterIndex;

  public void bindData(@NonNull ChapterCache bean) {
    bookName = bean.getBookName();
    title = bookName; //标题和书名一致
    chapterName = bean.getChapterName();
    bookId = bean.getBookId();
    chapterId = bean.getChapterId();
  }

}
