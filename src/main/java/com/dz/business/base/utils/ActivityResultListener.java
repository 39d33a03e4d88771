/*
 * A callback that receives an activity result together with the Activity it belongs to.
 */
package com.dz.business.base.utils;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultListener {

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

}
