/*
 * Loader contract: set a LoadState, start a load, cancel a load.
 */
package com.dz.business.reader.load;

public interface ReaderLoadCallback {

  void setListener(LoadState state);

  void loadData();

  void cancelLoad();
}
