/*
 * A contact field component whose only member reads the typed phone number on demand.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.dz.business.personal.databinding.PersonalFbkContactInformationCompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/** The feedback page's contact field: an optional phone number. */
class ContactInformationComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalFbkContactInformationCompBinding, String>(context, attrs, defStyleAttr) {

    /**
     * The value is trimmed, so a field holding only spaces returns an empty string. The text is
     * read at each call, not cached.
     */
    fun getPhoneNumber(): String = mViewBinding.etPhone.text.toString().trim()
}
