/*
 * One method, evaluate, maps a value to a value of the same type.
 */
package script

import com.google.android.gms.internal.measurement.n_2

/**
 * 求值器：把参数表达式求值为一个值
 */
interface FunctionCallable {
    fun evaluate(value: n_2): n_2
}
