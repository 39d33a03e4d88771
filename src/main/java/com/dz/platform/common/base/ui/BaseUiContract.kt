/*
 * Marker contract for screens; it adds nothing beyond the UI interface.
 */
package com.dz.platform.common.base.ui

interface BaseUiContract : UI
