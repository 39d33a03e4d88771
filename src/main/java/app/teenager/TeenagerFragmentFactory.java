/*
 * Implements FragmentHost by creating a new TeenagerShelfFragment as the host and a new
 * TeenagerModeFragment as the container on every call.
 */
package app.teenager;

import androidx.fragment.app.Fragment;

import com.dz.business.teenager.ui.page.TeenagerModeFragment;
import com.dz.business.teenager.ui.page.TeenagerShelfFragment;

import app.fragment.host2.FragmentHost;

public final class TeenagerFragmentFactory implements FragmentHost {
  @Override
  public Fragment getHostFragment() {
    return new TeenagerShelfFragment();
  }

  @Override
  public Fragment getContainerFragment() {
    return new TeenagerModeFragment();
  }
}
