/*
 * Reads fields from a Parcel laid out as header ints followed by data, finds or creates a
 * dedicated loader thread whose context class loader is cached, and supplies index checks,
 * collection-to-array copying and small helpers. Each field reader passes its header to
 * readHeaderSize, which may consume one extra int, then records the start position and, after
 * reading, jumps to start plus size so the Parcel lands on the next field. getDynamiteClassLoader
 * calls findThreadClassLoader, which calls getOrCreateLoaderThread; the thread and the loader are
 * kept in volatile fields, and all three methods lock this object.
 */
package app.dynamite

import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.collection.ArraySet
import com.google.android.gms.internal.measurement.h_2
import com.google.android.gms.internal.measurement.j_2
import com.google.android.gms.internal.measurement.n_2
import com.google.android.gms.internal.measurement.q_2
import com.google.android.gms.internal.measurement.x3_2
import com.google.android.gms.internal.measurement.y3_2
import com.google.android.gms.internal.measurement.z3_2
import coroutines.Preconditions
import coroutines.SymbolBoolean
import safeparcel.ParcelFormatException
import script.FunctionCallable
import symbols.Symbol
import java.io.Serializable
import java.lang.reflect.Array as ReflectArray

/**
 * Parcel 字段读取、Dynamite 类加载器查找及参数检查工具集
 */
object DynamiteParcelUtils {
    /**
     * Filled by getDynamiteClassLoader; it stays null while findThreadClassLoader returns null, so
     * the lookup is retried on every call until a loader is found.
     */
    @Volatile
    @JvmField
    var dynamiteClassLoader: ClassLoader? = null

    /**
     * Holds the thread returned by getOrCreateLoaderThread; findThreadClassLoader sets it the
     * first time a thread is found and reuses it afterwards.
     */
    @Volatile
    @JvmField
    var dynamiteLoaderThread: Thread? = null

    const val DEFAULT_VALUE = 0

    @JvmField
    var firstCachedFlag: Boolean? = null

    @JvmField
    var secondCachedFlag: Boolean? = null

    @JvmField
    var thirdCachedFlag: Boolean? = null

    /**
     * Shared zero-length array returned by collectionToArray for empty collections, so callers may
     * receive this same instance rather than a fresh one.
     */
    @JvmField
    val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

    @JvmField
    val COMPLETING_ALREADY = Symbol("COMPLETING_ALREADY")

    @JvmField
    val COMPLETING_WAITING_CHILDREN = Symbol("COMPLETING_WAITING_CHILDREN")

    @JvmField
    val COMPLETING_RETRY = Symbol("COMPLETING_RETRY")

    @JvmField
    val TOO_LATE_TO_CANCEL = Symbol("TOO_LATE_TO_CANCEL")

    @JvmField
    val SEALED = Symbol("SEALED")

    @JvmField
    val SYMBOL_FALSE = SymbolBoolean(false)

    @JvmField
    val SYMBOL_TRUE = SymbolBoolean(true)

    /**
     * 读取字段大小，不等于 [expectedSize] 时抛出异常。
     */
    @JvmStatic
    fun enforceParcelSize(parcel: Parcel, header: Int, expectedSize: Int) {
        // May consume an extra int when the header signals an extended size, so afterwards the
        // position is the start of the field's data.
        val headerSize = readHeaderSize(parcel, header)
        // Example: readLong expects 8, and a header of 0x00040002 decodes to size 4, so it throws
        // with 'Expected size 8 got 4 (0x4)'.
        if (headerSize != expectedSize) {
            val hex = Integer.toHexString(headerSize)
            throw ParcelFormatException("Expected size $expectedSize got $headerSize (0x$hex)", parcel)
        }
    }

    @JvmStatic
    fun badPositionIndex(index: Int, size: Int, desc: String): String {
        // The negative-index message is returned before size is checked, so a negative size only
        // throws when the index is non-negative.
        if (index < 0) {
            return Preconditions.formatMessage("%s (%s) must not be negative", desc, index)
        }
        if (size < 0) {
            throw IllegalArgumentException("negative size: $size")
        }
        return Preconditions.formatMessage("%s (%s) must not be greater than size (%s)", desc, index, size)
    }

    /**
     * 检查 Parcel 当前位置是否正好位于结构的结束位置。
     */
    @JvmStatic
    fun checkEnd(parcel: Parcel, end: Int) {
        // Any position other than end fails, so this rejects both a reader that consumed too much
        // and one that stopped short.
        if (parcel.dataPosition() != end) {
            throw ParcelFormatException("Overread allowed size end=$end", parcel)
        }
    }

    /**
     * 旧系统上日志标签不能超过 23 个字符。
     */
    @JvmStatic
    fun tagName(name: String): String {
        // 'TRuntime.' takes 9 characters, so below API 26 any name longer than 14 characters is
        // cut; a 15-character name gives 24 characters, trimmed to 23.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val s = "TRuntime.$name"
            if (s.length > 23) s.substring(0, 23) else s
        } else {
            "TRuntime.$name"
        }
    }

    /**
     * 读取对象标头，返回该结构的结束位置。
     */
    @JvmStatic
    fun readObjectHeader(parcel: Parcel): Int {
        val header = parcel.readInt()
        val headerSize = readHeaderSize(parcel, header)
        // start is taken after readHeaderSize, so it excludes any extended size int and end is
        // measured from the first data byte.
        val start = parcel.dataPosition()
        // Only the low 16 bits are compared with 0x4F45; the high 16 bits were already used by
        // readHeaderSize to find the size.
        if ((header and 0xFFFF) != 0x4F45) {
            throw ParcelFormatException(
                "Expected object header. Got 0x" + Integer.toHexString(header),
                parcel
            )
        }
        val end = headerSize + start
        // end < start catches int overflow when a large size wraps the sum negative; end >
        // dataSize rejects a size that runs past the data. Example: start 8, size 20, dataSize 24
        // gives end 28 and throws.
        if (end < start || end > parcel.dataSize()) {
            throw ParcelFormatException("Size read is invalid start=$start end=$end", parcel)
        }
        return end
    }

    @JvmStatic
    fun checkElementIndex(index: Int, size: Int) {
        // The valid range is 0 until size, exclusive at the top, unlike the position checks that
        // allow index == size.
        if (index >= 0 && index < size) {
            return
        }
        val message: String
        // Example: index 5, size 3 throws 'index (5) must be less than size (3)'; index -1 throws
        // 'index (-1) must not be negative' without looking at size.
        if (index >= 0) {
            if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            message = Preconditions.formatMessage("%s (%s) must be less than size (%s)", "index", index, size)
        } else {
            message = Preconditions.formatMessage("%s (%s) must not be negative", "index", index)
        }
        throw IndexOutOfBoundsException(message)
    }

    @JvmStatic
    fun enforceIntSize(parcel: Parcel, actualSize: Int, expectedSize: Int) {
        // Same check and message as enforceParcelSize, but the caller supplies an already decoded
        // size, so nothing is read from the Parcel.
        if (actualSize != expectedSize) {
            val hex = Integer.toHexString(actualSize)
            throw ParcelFormatException("Expected size $expectedSize got $actualSize (0x$hex)", parcel)
        }
    }

    /**
     * 在 1..3 中查找序号等于 [index] 的值，找不到时返回 1。
     */
    @JvmStatic
    fun typeFromIndex(index: Int): Int {
        // Values are tried in order and value - 1 is compared with index, so 0 gives 1, 1 gives 2,
        // 2 gives 3, and any other index, negatives included, falls through to 1.
        val values = intArrayOf(1, 2, 3)
        for (position in 0 until 3) {
            val value = values[position]
            val ordinal = value - 1
            if (value == 0) {
                throw NullPointerException()
            }
            if (ordinal == index) {
                return value
            }
        }
        return 1
    }

    @JvmStatic
    @Synchronized
    fun findThreadClassLoader(): ClassLoader? {
        var loader: ClassLoader? = null
        // The thread is looked up only once; after it is cached, later calls only read its context
        // class loader.
        if (dynamiteLoaderThread == null) {
            dynamiteLoaderThread = getOrCreateLoaderThread()
            if (dynamiteLoaderThread == null) {
                return null
            }
        }
        // contextClassLoader is read while holding the thread object's monitor; a
        // SecurityException is logged and leaves the result null.
        synchronized(dynamiteLoaderThread!!) {
            try {
                loader = dynamiteLoaderThread!!.contextClassLoader
            } catch (e: SecurityException) {
                Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + e.message)
            }
        }
        return loader
    }

    /**
     * 在主线程的线程组下查找或创建 "dynamiteLoader" 线程组及其中的 "GmsDynamite" 线程。
     */
    @JvmStatic
    @Synchronized
    fun getOrCreateLoaderThread(): Thread? {
        // Returns null without creating anything when the main looper's thread reports no thread
        // group.
        val threadGroup = Looper.getMainLooper().thread.threadGroup ?: return null
        var thread: Thread? = null
        // The monitor of the Void class object is process-wide, so enumeration and creation
        // through this path run one caller at a time and do not make duplicate groups or threads.
        synchronized(Void::class.java) {
            try {
                val activeGroupCount = threadGroup.activeGroupCount()
                // ThreadGroup.enumerate also recurses into subgroups, so a matching group nested
                // deeper under the main group can be found as well.
                val groups = arrayOfNulls<ThreadGroup>(activeGroupCount)
                threadGroup.enumerate(groups)
                var group: ThreadGroup? = null
                for (index in 0 until activeGroupCount) {
                    val candidate = groups[index]!!
                    if ("dynamiteLoader" == candidate.name) {
                        group = candidate
                        break
                    }
                }
                if (group == null) {
                    // With no matching group, a new one is created as a child of the main thread's
                    // group.
                    group = ThreadGroup(threadGroup, "dynamiteLoader")
                }
                val activeCount = group.activeCount()
                val threads = arrayOfNulls<Thread>(activeCount)
                group.enumerate(threads)
                for (index in 0 until activeCount) {
                    val candidate = threads[index]!!
                    if ("GmsDynamite" == candidate.name) {
                        thread = candidate
                        break
                    }
                }
                if (thread == null) {
                    // The new thread is started with a null context class loader, so
                    // findThreadClassLoader reads null from a freshly created thread.
                    val created = DynamiteLoaderThread(group)
                    thread = created
                    created.contextClassLoader = null
                    created.start()
                }
            } catch (e: SecurityException) {
                // A SecurityException during enumeration or creation is logged, and whatever
                // thread was found so far, possibly null, is returned.
                Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + e.message)
            }
        }
        return thread
    }

    @JvmStatic
    fun checkPositionIndexes(start: Int, end: Int, size: Int) {
        // Both indexes are positions in 0..size inclusive, and end must not precede start. The
        // message blames start first, then end, then the ordering: start 2, end 1, size 5 gives
        // 'end index (1) must not be less than start index (2)'; start 0, end 7, size 5 blames the
        // end index.
        if (start < 0 || end < start || end > size) {
            throw IndexOutOfBoundsException(
                if (start >= 0 && start <= size) {
                    if (end >= 0 && end <= size) {
                        Preconditions.formatMessage(
                            "end index (%s) must not be less than start index (%s)",
                            end,
                            start
                        )
                    } else {
                        badPositionIndex(end, size, "end index")
                    }
                } else {
                    badPositionIndex(start, size, "start index")
                }
            )
        }
    }

    /**
     * 合并两个列表并去重；任一为 null 时返回另一个。
     */
    @JvmStatic
    fun mergeLists(first: ArrayList<Any?>?, second: ArrayList<Any?>?): List<Any?>? {
        // The non-null list is returned as is, not copied, so the caller may get back the same
        // instance it passed in.
        if (first == null) {
            return second
        }
        if (second == null) {
            return first
        }
        val size = first.size
        val capacity = second.size + size
        // ArraySet drops duplicates by equals, and the result follows the set's iteration order,
        // not necessarily the input order. Example: [a, b] and [b, c] give three elements.
        val merged = ArraySet<Any?>(capacity)
        merged.addAll(first)
        merged.addAll(second)
        return ArrayList(merged)
    }

    /**
     * 读取 Parcel 中的 Bundle。如果字段长度 = 0，则返回 null。
     */
    @JvmStatic
    fun readBundle(parcel: Parcel, header: Int): Bundle? {
        val headerSize = readHeaderSize(parcel, header)
        val start = parcel.dataPosition()
        // A zero size returns at once, leaving the position right after the header.
        if (headerSize == 0) return null
        val bundle = parcel.readBundle()
        // Jumping to start + size puts the Parcel at the next field even when readBundle consumed
        // fewer bytes than the header declared.
        parcel.setDataPosition(start + headerSize)
        return bundle
    }

    /**
     * 读取 Parcel 中的对象。如果字段长度 = 0，则返回 null。
     */
    @JvmStatic
    fun <T : Parcelable> readParcelable(
        parcel: Parcel,
        header: Int,
        creator: Parcelable.Creator<T>
    ): T? {
        val headerSize = readHeaderSize(parcel, header)
        val start = parcel.dataPosition()
        if (headerSize == 0) return null
        // The creator reads from the current position; any bytes it leaves unread inside the field
        // are skipped by the reset below.
        val parcelable = creator.createFromParcel(parcel)
        parcel.setDataPosition(start + headerSize)
        return parcelable
    }

    /**
     * 读取 Parcel 中的字符串。如果字段长度 = 0，则返回 null。
     */
    @JvmStatic
    fun readString(parcel: Parcel, header: Int): String? {
        val headerSize = readHeaderSize(parcel, header)
        val start = parcel.dataPosition()
        if (headerSize == 0) return null
        val string = parcel.readString()
        parcel.setDataPosition(start + headerSize)
        return string
    }

    /**
     * 读取 Parcel 中的数组。如果字段长度 = 0，则返回 null。
     */
    @JvmStatic
    fun <T> readTypedArray(
        parcel: Parcel,
        header: Int,
        creator: Parcelable.Creator<T>
    ): Array<T>? {
        val headerSize = readHeaderSize(parcel, header)
        val start = parcel.dataPosition()
        if (headerSize == 0) return null
        // createTypedArray reads its own element count, but the field size, not that count,
        // decides where reading resumes.
        val array = parcel.createTypedArray(creator)
        parcel.setDataPosition(start + headerSize)
        return array
    }

    @JvmStatic
    fun logDebug(arg: Any?, tag: String, format: String) {
        val prefix = tagName(tag)
        // isLoggable is checked with the shortened tag first, so String.format runs only when
        // debug output for that tag is enabled.
        if (Log.isLoggable(prefix, Log.DEBUG)) Log.d(prefix, String.format(format, arg))
    }

    @JvmStatic
    fun logError(tag: String, message: String, exception: Exception?) {
        val prefix = tagName(tag)
        if (Log.isLoggable(prefix, Log.ERROR)) Log.e(prefix, message, exception)
    }

    /**
     * 两者同一或 a.equals(b) 时返回 true；a 为 null 而 b 不为 null 时返回 false。
     */
    @JvmStatic
    fun areEquals(a: Any?, b: Any?): Boolean {
        var equal = true
        // A non-null a is compared through its own equals, so a class with an asymmetric equals
        // can give different answers when the arguments are swapped.
        if (a !== b) {
            if (a != null) {
                if (a != b) {
                    return false
                }
            } else {
                equal = false
            }
        }
        return equal
    }

    /**
     * 非空列表在复制第一个元素时抛出异常，只有空列表能得到副本。
     */
    @JvmStatic
    fun copyList(list: ArrayList<Any?>?): ArrayList<Any?>? {
        // A null list gives null, and an empty list gives a new empty ArrayList.
        if (list == null) {
            return null
        }
        val copy = ArrayList<Any?>(list.size)
        val iterator = list.iterator()
        if (iterator.hasNext()) {
            iterator.next()
            throw NullPointerException()
        }
        return copy
    }

    @JvmStatic
    fun readBoolean(parcel: Parcel, header: Int): Boolean {
        // The field must be exactly 4 bytes; any non-zero int reads as true, e.g. 2 gives true.
        enforceParcelSize(parcel, header, 4)
        return parcel.readInt() != 0
    }

    @JvmStatic
    fun readBinder(parcel: Parcel, header: Int): IBinder? {
        val headerSize = readHeaderSize(parcel, header)
        val start = parcel.dataPosition()
        if (headerSize == 0) return null
        val binder = parcel.readStrongBinder()
        parcel.setDataPosition(start + headerSize)
        return binder
    }

    @JvmStatic
    fun readInt(parcel: Parcel, header: Int): Int {
        enforceParcelSize(parcel, header, 4)
        return parcel.readInt()
    }

    @JvmStatic
    fun readLong(parcel: Parcel, header: Int): Long {
        // Requires an 8-byte field, so passing a 4-byte int field here fails the size check
        // instead of reading past it.
        enforceParcelSize(parcel, header, 8)
        return parcel.readLong()
    }

    /**
     * 标头高 16 位不全为 1 时，字段大小就是高 16 位；否则大小写在随后的 int 中。
     */
    @JvmStatic
    fun readHeaderSize(parcel: Parcel, header: Int): Int {
        // Masking with 0xFFFF.inv() keeps the high 16 bits, which equal -0x10000 only when all are
        // 1; the low 16 bits are ignored. Example: 0x000C0003 gives size 12 from the header
        // itself, while 0xFFFF0003 takes the size from the next int and moves the position by 4.
        if ((header and 0xFFFF.inv()) != -0x10000) {
            return (header shr 16) and 0xFFFF
        }
        return parcel.readInt()
    }

    @JvmStatic
    fun skipField(parcel: Parcel, header: Int) {
        val headerSize = readHeaderSize(parcel, header)
        // The same size decoding is used, so an extended header's size int is consumed before the
        // data bytes are skipped.
        parcel.setDataPosition(parcel.dataPosition() + headerSize)
    }

    /**
     * 按迭代结果把集合复制到数组中，集合大小在迭代中变化时随之扩容或截断。
     */
    @JvmStatic
    fun collectionToArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        var result: Array<Any?> = EMPTY_ARRAY
        // The array is sized from size but filled from the iterator, so a collection whose size
        // changes during iteration still yields exactly the elements seen.
        if (size != 0) {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                result = arrayOfNulls(size)
                var index = 0
                while (true) {
                    val next = index + 1
                    result[index] = iterator.next()
                    // Example: size reports 2 but three elements arrive; after the second, next is
                    // 2 and the iterator has more, so the array grows to 3 and is returned full.
                    if (next >= result.size) {
                        if (!iterator.hasNext()) {
                            return result
                        }
                        // Grows by about half: next 4 gives 13 ushr 1 = 6. If the result is not
                        // larger, as on overflow, it jumps to 2147483645 and throws
                        // OutOfMemoryError if already there.
                        var newSize = (next * 3 + 1) ushr 1
                        if (newSize <= next) {
                            newSize = 2147483645
                            if (next >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                        }
                        result = result.copyOf(newSize)
                    } else if (!iterator.hasNext()) {
                        // The iterator ended early, so the array is trimmed to the count written,
                        // e.g. size 3 with one element gives length 1.
                        result = result.copyOf(next)
                        return result
                    }
                    index = next
                }
            }
        }
        return result
    }

    /**
     * 同 [collectionToArray]，但尽量写入给定数组；数组有剩余时在末尾之后写入 null。
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun collectionToTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        var index = 0
        if (size == 0) {
            // An empty collection sets array[0] to null when there is room, marking the end in the
            // caller's array.
            if (array.size > 0) {
                array[0] = null
            }
        } else {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                var target: Array<Any?> = if (size <= array.size) {
                    array
                } else {
                    // When the given array is too small, a new array of its component type and the
                    // collection's size is made through reflection.
                    ReflectArray.newInstance(array.javaClass.componentType, size) as Array<Any?>
                }
                while (true) {
                    val next = index + 1
                    target[index] = iterator.next()
                    if (next >= target.size) {
                        if (!iterator.hasNext()) {
                            return target
                        }
                        var newSize = (next * 3 + 1) ushr 1
                        if (newSize <= next) {
                            newSize = 2147483645
                            if (next >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                        }
                        target = target.copyOf(newSize)
                    } else if (!iterator.hasNext()) {
                        // Only when filling the caller's array is the slot after the last element
                        // set to null; a reflected or grown array is trimmed to next instead.
                        // Example: 2 elements into a length-5 array return it with index 2 null.
                        if (target === array) {
                            array[next] = null
                            return array
                        }
                        return target.copyOf(next)
                    }
                    index = next
                }
            }
            // Reached when size was non-zero but the iterator was empty from the start; handled
            // like an empty collection.
            if (array.size > 0) {
                array[0] = null
            }
        }
        return array
    }

    @JvmStatic
    fun codeFromIndex(index: Int): Int = when (index) {
        0 -> 1
        1 -> 2
        2 -> 3
        3 -> 4
        4 -> 5
        5 -> 6
        6 -> 7
        else -> 0
    }

    /**
     * 调用作用域中名为 call.l 的函数；未定义时只支持 "hasOwnProperty"。
     */
    @JvmStatic
    fun callFunction(
        scope: j_2,
        call: q_2,
        evaluator: FunctionCallable,
        args: ArrayList<Any?>
    ): n_2 {
        val name = call.l
        // When scope.f(name) is true, scope.h(name) must be an h_2, whose d receives evaluator and
        // args; any other value throws '%s is not a function'.
        if (scope.f(name)) {
            val value = scope.h(name)
            if (value !is h_2) {
                throw IllegalArgumentException(String.format("%s is not a function", name))
            }
            return value.d(evaluator, args)
        }
        // Otherwise only 'hasOwnProperty' is accepted, with its argument count checked by
        // Preconditions.checkArgumentCount against 1.
        if ("hasOwnProperty" != name) {
            throw IllegalArgumentException(String.format("Object has no function %s", name))
        }
        Preconditions.checkArgumentCount("hasOwnProperty", 1, args)
        // The first argument is cast to n_2 and evaluated, and its c() result is passed to
        // scope.f; true returns n_2.f, false returns n_2.g.
        if (scope.f(evaluator.evaluate(args[0] as n_2).c())) {
            return n_2.f
        }
        return n_2.g
    }

    /**
     * 已经包装过的直接返回，否则按是否可序列化选择包装类。
     */
    @JvmStatic
    fun ensureWrapped(value: x3_2): x3_2 {
        // A z3_2 or y3_2 is returned unchanged, so wrapping twice has no extra effect; otherwise
        // Serializable values go into y3_2 and the rest into z3_2.
        if (value !is z3_2 && value !is y3_2) {
            return if (value is Serializable) y3_2(value) else z3_2(value)
        }
        return value
    }

    @JvmStatic
    @Synchronized
    fun getDynamiteClassLoader(): ClassLoader? {
        // Only a non-null result is kept, so while no loader is found every call repeats the
        // lookup; this method and findThreadClassLoader both lock this object, so lookups do not
        // overlap.
        if (dynamiteClassLoader == null) {
            dynamiteClassLoader = findThreadClassLoader()
        }
        return dynamiteClassLoader
    }
}
