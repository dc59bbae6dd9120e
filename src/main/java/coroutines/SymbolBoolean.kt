/*
 * Wraps one boolean; toString gives, for example, SymbolBoolean(true).
 */
package coroutines

/**
 * 表示真或假的标记值
 */
class SymbolBoolean(@JvmField val flag: Boolean) {
    override fun toString() = "SymbolBoolean($flag)"
}
