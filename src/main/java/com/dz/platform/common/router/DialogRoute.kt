package com.dz.platform.common.router

/** The dialog's route with what runs when it closes (the demo screens' form of withDismissCallback). */
fun <T : DialogRouteIntent> dialogRoute(intent: T, onDismiss: () -> Unit): T = intent.withDismissCallback(onDismiss)
