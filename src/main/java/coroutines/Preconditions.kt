/*
 * String helpers for argument checks; checkArgumentCount builds its error text with formatMessage.
 */
package coroutines

object Preconditions {

    /**
     * 依次用 [args] 替换 [template] 中的每个 %s；参数不够时保留其余的 %s
     */
    @JvmStatic
    fun formatMessage(template: String, vararg args: Any?): String {
        val builder = StringBuilder()
        var start = 0
        for (arg in args) {
            val index = template.indexOf("%s", start)
            // Once no %s is left, any remaining args are dropped.
            if (index < 0) break
            // A null arg is written as null.
            builder.append(template, start, index).append(arg)
            // For example, the template "%s takes %s" with args f and 2 gives "f takes 2".
            start = index + 2
        }
        return builder.append(template, start, template.length).toString()
    }

    /**
     * [name] 需要正好 [count] 个参数，否则抛出 IllegalArgumentException
     */
    @JvmStatic
    fun checkArgumentCount(name: String, count: Int, args: List<*>) {
        if (args.size != count) {
            throw IllegalArgumentException(
                formatMessage("%s takes %s argument(s), got %s", name, count, args.size)
            )
        }
    }
}
