package app.coroutines.context

/**
 * A named marker object, compared by identity.
 */
class Symbol(val symbol: String) {
    /**
     * The name is wrapped in angle brackets, e.g. Symbol("x") prints as <x>.
     */
    override fun toString(): String = "<$symbol>"
}
