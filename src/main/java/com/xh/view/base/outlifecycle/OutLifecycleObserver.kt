package com.xh.view.base.outlifecycle

/**
 * An observer that a screen hands its lifecycle calls to (see the activity and fragment kinds).
 */
interface OutLifecycleObserver
