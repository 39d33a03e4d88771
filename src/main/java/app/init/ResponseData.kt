package app.init

/** The body of the 1006 answer; nothing reads its fields. */
class ResponseData
