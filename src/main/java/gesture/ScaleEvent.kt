package gesture

/** A pinch on the reading area. */
class ScaleEvent
