package gesture

/** A touch on the reading area. */
class TouchEvent
