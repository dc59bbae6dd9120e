/*
 * Wraps a name; toString prints it in angle brackets, like <EOF>.
 */
package symbols

/**
 * 以名字区分的标记值
 */
class Symbol(@JvmField val name: String) {
    override fun toString() = "<$name>"
}
