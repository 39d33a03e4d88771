package com.dz.business.personal.vm

import com.dz.business.base.vm.ComponentVM

/** A picture tile of the feedback page. */
class UploadPicturesItemCompVM : ComponentVM()
