package com.dz.business.base.vm

/**
 * The view model of a component inside a screen (obtainViewModel): one per component's uiId,
 * tagged with the screen it sits in, so that its requests carry the page name and `activity`
 * finds the screen.
 */
open class ComponentVM : BaseVM() {
    fun setUiId(uiId: String) {
        pageTag = uiId
    }

    fun setActivityPageId(activityPageId: String) {
        activityTag = activityPageId
    }

    fun setPageId(pageId: String) {
        pageName = pageId
    }
}
