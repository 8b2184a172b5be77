package se.dravavia.tesapp.tesrest.error

/**
 * The server refused the request; name is its status (e.g. "BadCredentials"), details its error body.
 */
class ApiError(@JvmField val name: String, val details: Any?) : RuntimeException(name)
