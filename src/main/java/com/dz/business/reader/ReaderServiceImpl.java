/*
 * Implements the AdConfig service mostly by delegation. Stopping audio goes to the shared
 * TtsPlaybackController, the auto-order and night-mode checks go to ReaderStyles, and both cache
 * calls end in ReaderConfigs.clearCache. Only the book-id lookup has its own logic, and it
 * searches ActivityStackManager for the ReaderActivity.
 */
package com.dz.business.reader;

import android.app.Activity;

import com.dz.business.reader.audio.TtsPlaybackController;
import com.dz.business.reader.ui.page.ReaderActivity;
import com.dz.business.reader.utils.ReaderStyles;
import com.dz.foundation.base.utils.ActivityStackManager;

import reader.settings.AdConfig;

import reader.xo.config.ReaderConfigs;

public final class ReaderServiceImpl implements AdConfig {

  @Override
  public void stopAudio() {
    // Stops TTS playback on the shared controller, with its default toast.
    TtsPlaybackController.getInstance().stopPlayback(true);
  }

  @Override
  public String getCurrentReaderBookId() {
    ActivityStackManager manager = ActivityStackManager.INSTANCE;
    String className = ReaderActivity.class.getName();
    Activity activity = manager.findActivityByClassName(className);
    if (activity == null || !(activity instanceof ReaderActivity)) {
      return null;
    }
    Integer indexOfActivity = manager.indexOfActivity(activity);
    // A book id comes back only when the reader is at index count minus 2. For example, with 5
    // activities tracked it must be at index 3; any other index, or no index at all, gives null.
    int expectedIndex = manager.getActivityCount() - 2;
    if (indexOfActivity == null) {
      return null;
    }
    if (indexOfActivity.intValue() != expectedIndex) {
      return null;
    }
    return ((ReaderActivity) activity).getBookId();
  }

  @Override
  public boolean isAutoOrderEnabled() {
    return ReaderStyles.Companion.isAutoOrderEnabled();
  }

  @Override
  public void clearCache() {
    clearConfigCache();
  }

  @Override
  public void clearConfigCache() {
    ReaderConfigs.INSTANCE.clearCache();
  }

  @Override
  public boolean isNightMode() {
    return ReaderStyles.Companion.isNightMode();
  }
}
