/*
 * Exercises DynamiteParcelUtils, imported as U. It covers safe-parcel field reading, size and
 * header checks, index checks, loader-thread discovery, collection helpers, code mapping, log tags
 * and logging, script function calls and supplier wrapping. Parcels are hand-built with the field
 * helper, which writes each header and then its data, then backfills the size. Read tests read
 * each header int and hand it to the matching reader, in the same order the fields were written.
 * Tests that change static state either clear it first, as with the loader fields, or restore it
 * in a finally block, as with SDK_INT.
 */
package app.dynamite

import android.graphics.Rect
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import app.dynamite.DynamiteParcelUtils as U
import com.google.android.gms.internal.measurement.h_2
import com.google.android.gms.internal.measurement.j_2
import com.google.android.gms.internal.measurement.n_2
import com.google.android.gms.internal.measurement.q_2
import com.google.android.gms.internal.measurement.x3_2
import com.google.android.gms.internal.measurement.y3_2
import com.google.android.gms.internal.measurement.z3_2
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.function.ThrowingRunnable
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import safeparcel.ParcelFormatException
import script.FunctionCallable
import java.io.Serializable
import java.net.URLClassLoader

@RunWith(RobolectricTestRunner::class)
class DynamiteParcelUtilsTest {

    /** Writes a field: its header (short, or long with the size in the next int), then its data. */
    private fun Parcel.field(id: Int, long: Boolean = false, write: Parcel.() -> Unit = {}) {
        // Remembers where the header goes so it can be backfilled once the data size is known.
        val headerAt = dataPosition()
        // Placeholder header; the long form reserves a second int for the size.
        writeInt(0)
        if (long) writeInt(0)
        val start = dataPosition()
        write()
        val end = dataPosition()
        // Jumps back to overwrite the placeholders now that end - start is the data size.
        setDataPosition(headerAt)
        if (long) {
            // Long form: the upper 16 bits are all ones as a marker, and the real size follows in
            // the next int.
            writeInt(0xFFFF0000.toInt() or id)
            writeInt(end - start)
        } else {
            // Short form packs the size into the upper 16 bits and the id into the lower 16; for
            // example an int field with id 1 gives (4 shl 16) or 1 = 0x40001.
            writeInt(((end - start) shl 16) or id)
        }
        // Returns to the end of the data so the next field is appended after this one.
        setDataPosition(end)
    }

    /**
     * Runs the block, requires it to throw the given type, and returns the message so tests can
     * compare exact text.
     */
    private fun <T : Throwable> message(type: Class<T>, block: ThrowingRunnable) = assertThrows(type, block).message

    @Test
    fun readsASafeParcelObject() {
        val binder = Binder()
        val parcel = Parcel.obtain()
        // The outer field uses the id that readObjectHeader accepts, and its size covers every
        // nested field.
        parcel.field(0x4F45) {
            field(1) { writeInt(42) }
            field(2) { writeLong(7L) }
            field(3) { writeInt(1) }
            // Written in long form so the reader's long-header path is exercised.
            field(4, long = true) { writeString("hello") }
            field(5) { writeBundle(Bundle().apply { putString("k", "v") }) }
            field(6) { Rect(1, 2, 3, 4).writeToParcel(this, 0) }
            field(7) { writeTypedArray(arrayOf(Rect(5, 6, 7, 8)), 0) }
            field(8) { writeStrongBinder(binder) }
            // A field with no data has size 0; the loop below expects the nullable readers to
            // return null for it.
            field(9)
            field(10) { writeInt(99) }
        }
        parcel.setDataPosition(0)

        // readObjectHeader returns the end offset, start plus size. It equals dataSize here
        // because the object spans the whole parcel.
        val end = U.readObjectHeader(parcel)
        assertEquals(parcel.dataSize(), end)
        // Each reader is given the header int read just before it and takes the field's size from
        // that header.
        assertEquals(42, U.readInt(parcel, parcel.readInt()))
        assertEquals(7L, U.readLong(parcel, parcel.readInt()))
        assertTrue(U.readBoolean(parcel, parcel.readInt()))
        assertEquals("hello", U.readString(parcel, parcel.readInt()))
        assertEquals("v", U.readBundle(parcel, parcel.readInt())!!.getString("k"))
        assertEquals(Rect(1, 2, 3, 4), U.readParcelable(parcel, parcel.readInt(), Rect.CREATOR))
        assertArrayEquals(arrayOf(Rect(5, 6, 7, 8)), U.readTypedArray(parcel, parcel.readInt(), Rect.CREATOR))
        assertSame(binder, U.readBinder(parcel, parcel.readInt()))
        val empty = parcel.readInt()
        val emptyAt = parcel.dataPosition()
        for (read in listOf<(Int) -> Any?>(
            { U.readString(parcel, it) }, { U.readBundle(parcel, it) }, { U.readBinder(parcel, it) },
            { U.readParcelable(parcel, it, Rect.CREATOR) }, { U.readTypedArray(parcel, it, Rect.CREATOR) }
        )) {
            // Position is reset before each reader so every one sees the same zero-size field.
            parcel.setDataPosition(emptyAt)
            assertNull(read(empty))
        }
        // skipField consumes field 10 by its header size, leaving the position at end so checkEnd
        // passes.
        U.skipField(parcel, parcel.readInt())
        U.checkEnd(parcel, end)
    }

    @Test
    fun rejectsBadSizesAndHeaders() {
        val parcel = Parcel.obtain()
        parcel.writeInt(1)
        parcel.writeInt(2)
        // Position 4 of an 8-byte parcel appears in every message below as pos=4 size=8.
        parcel.setDataPosition(4)
        // An int field must be exactly 4 bytes and a long exactly 8. A mismatch reports the
        // expected size, then the header's size in decimal and hex.
        assertEquals("Expected size 4 got 8 (0x8) Parcel: pos=4 size=8",
            message(ParcelFormatException::class.java) { U.readInt(parcel, (8 shl 16) or 1) })
        assertEquals("Expected size 8 got 4 (0x4) Parcel: pos=4 size=8",
            message(ParcelFormatException::class.java) { U.readLong(parcel, (4 shl 16) or 1) })
        assertEquals("Expected size 4 got 5 (0x5) Parcel: pos=4 size=8",
            message(ParcelFormatException::class.java) { U.enforceIntSize(parcel, 5, 4) })
        // checkEnd fails once the position, here 4, is past the given end, here 3.
        assertEquals("Overread allowed size end=3 Parcel: pos=4 size=8",
            message(ParcelFormatException::class.java) { U.checkEnd(parcel, 3) })

        parcel.setDataPosition(0)
        // Header id 0x1234 is not the object id; the message shows the whole header int, size bits
        // included, and the position after reading it.
        parcel.writeInt((4 shl 16) or 0x1234)
        parcel.setDataPosition(0)
        assertEquals("Expected object header. Got 0x41234 Parcel: pos=4 size=8",
            message(ParcelFormatException::class.java) { U.readObjectHeader(parcel) })
        parcel.setDataPosition(0)
        // The right id with size 16 read at start 4 gives end 20, which exceeds the parcel's 8
        // bytes.
        parcel.writeInt((16 shl 16) or 0x4F45)
        parcel.setDataPosition(0)
        assertEquals("Size read is invalid start=4 end=20 Parcel: pos=4 size=8",
            message(ParcelFormatException::class.java) { U.readObjectHeader(parcel) })
    }

    @Test
    fun checksIndexesWithTheirMessages() {
        // In-range indexes return without throwing.
        U.checkElementIndex(2, 3)
        U.checkPositionIndexes(0, 3, 3)
        val out = IndexOutOfBoundsException::class.java
        assertEquals("index (-1) must not be negative", message(out) { U.checkElementIndex(-1, 3) })
        assertEquals("index (3) must be less than size (3)", message(out) { U.checkElementIndex(3, 3) })
        assertEquals("start index (-1) must not be negative", message(out) { U.checkPositionIndexes(-1, 2, 3) })
        assertEquals("end index (4) must not be greater than size (3)", message(out) { U.checkPositionIndexes(1, 4, 3) })
        assertEquals("end index (1) must not be less than start index (2)", message(out) { U.checkPositionIndexes(2, 1, 3) })
        // badPositionIndex returns its message instead of throwing, using the caller's description
        // in place of "index".
        assertEquals("size (5) must not be greater than size (3)", U.badPositionIndex(5, 3, "size"))
        val bad = IllegalArgumentException::class.java
        // A negative size is reported as IllegalArgumentException rather than
        // IndexOutOfBoundsException.
        assertEquals("negative size: -1", message(bad) { U.checkElementIndex(0, -1) })
        assertEquals("negative size: -1", message(bad) { U.badPositionIndex(0, -1, "end index") })
    }

    @Test
    fun findsOrStartsTheDynamiteLoaderThread() {
        // Clearing both cached fields forces getDynamiteClassLoader to look for the thread, and
        // start it if none is found.
        U.dynamiteClassLoader = null
        U.dynamiteLoaderThread = null
        U.getDynamiteClassLoader()
        val thread = U.dynamiteLoaderThread!!
        assertEquals("GmsDynamite", thread.name)
        assertEquals("dynamiteLoader", thread.threadGroup!!.name)
        assertTrue(thread.isAlive)

        // Forgotten, the thread is found again by name, and its class loader read.
        val loader = URLClassLoader(arrayOf())
        thread.contextClassLoader = loader
        U.dynamiteClassLoader = null
        U.dynamiteLoaderThread = null
        assertSame(loader, U.getDynamiteClassLoader())
        assertSame(thread, U.dynamiteLoaderThread)
    }

    /** A collection whose size() says [size] while it iterates over [items]. */
    private fun misreported(size: Int, vararg items: Any?) = object : AbstractCollection<Any?>() {
        override val size = size
        override fun iterator() = items.iterator()
    }

    @Test
    fun copiesMergesAndComparesCollections() {
        assertArrayEquals(arrayOf(1, 2, 3), U.collectionToArray(listOf(1, 2, 3)))
        // An empty collection returns the shared empty array instead of a new one.
        assertSame(U.EMPTY_ARRAY, U.collectionToArray(emptyList<Any>()))
        assertArrayEquals(arrayOf("a", "b", "c"), U.collectionToArray(misreported(1, "a", "b", "c")))
        assertArrayEquals(arrayOf("a"), U.collectionToArray(misreported(3, "a")))

        val roomy = arrayOf<Any?>("x", "x", "x", "x")
        // An array with room is filled in place. The slot after the last element is set to null
        // and later slots keep their values.
        assertSame(roomy, U.collectionToTypedArray(listOf(1, 2), roomy))
        assertArrayEquals(arrayOf(1, 2, null, "x"), roomy)
        // A too-small array is replaced by a new one of the same component type, here String,
        // sized to the collection.
        val grown = U.collectionToTypedArray(listOf("a", "b", "c"), arrayOfNulls<String>(1) as Array<Any?>)
        assertArrayEquals(arrayOf("a", "b", "c"), grown)
        assertEquals(String::class.java, grown.javaClass.componentType)
        assertArrayEquals(arrayOf(null, "x"), U.collectionToTypedArray(emptyList<Any>(), arrayOf("y", "x")))

        val first = arrayListOf<Any?>(1, 2, 3)
        val second = arrayListOf<Any?>(3, 4)
        // The value 3 in both lists appears once, giving four elements; a null on either side
        // returns the other list itself.
        assertEquals(setOf(1, 2, 3, 4), U.mergeLists(first, second)!!.toSet())
        assertEquals(4, U.mergeLists(first, second)!!.size)
        assertSame(second, U.mergeLists(null, second))
        assertSame(first, U.mergeLists(first, null))

        assertNull(U.copyList(null))
        assertEquals(emptyList<Any>(), U.copyList(arrayListOf()))
        assertThrows(NullPointerException::class.java) { U.copyList(arrayListOf(1)) }

        // Null-safe equality: two nulls are equal, one null is not, and otherwise equals decides,
        // so distinct but equal strings match.
        assertTrue(U.areEquals(null, null))
        assertTrue(U.areEquals("a", String(charArrayOf('a'))))
        assertFalse(U.areEquals(null, "a"))
        assertFalse(U.areEquals("a", null))
        assertFalse(U.areEquals("a", "b"))
    }

    @Test
    fun mapsCodesAndLogsUnderItsTag() {
        // Indexes 0 to 2 map to types 1 to 3, and index 7 falls back to 1. Code indexes 0 to 6 map
        // to 1 to 7, and 7 maps to 0.
        assertEquals(listOf(1, 2, 3, 1), listOf(0, 1, 2, 7).map(U::typeFromIndex))
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 7, 0), (0..7).map(U::codeFromIndex))

        // Tags get a "TRuntime." prefix. At SDK 25 they are cut to 23 characters, the tag length
        // limit before API 26: 9 for the prefix plus 14 of the name.
        assertEquals("TRuntime.AVeryLongComponentName", U.tagName("AVeryLongComponentName"))
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 25)
        try {
            assertEquals("TRuntime.AVeryLongCompo", U.tagName("AVeryLongComponentName"))
        } finally {
            // Restored in finally so a failed assertion cannot leave SDK 25 set for later tests.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }

        // Debug logging is enabled for this tag so the debug message is recorded; the argument 3
        // is formatted into the %s of the message.
        ShadowLog.setLoggable("TRuntime.Uploader", Log.DEBUG)
        U.logDebug(3, "Uploader", "%s events queued")
        val failure = IllegalStateException("offline")
        U.logError("Uploader", "upload failed", failure)
        val logs = ShadowLog.getLogsForTag("TRuntime.Uploader")
        // The error entry keeps the given throwable, not a copy or wrapper.
        assertEquals(listOf(Log.DEBUG to "3 events queued", Log.ERROR to "upload failed"), logs.map { it.type to it.msg })
        assertSame(failure, logs[1].throwable)
    }

    @Test
    fun callsScriptFunctionsAndWrapsSuppliersOnce() {
        // The function's d evaluates its first argument and returns a new n_2 whose c() is
        // repeated twice.
        val twice = object : h_2("twice") {
            override fun d(evaluator: FunctionCallable, args: List<Any>) =
                n_2(evaluator.evaluate(args[0] as n_2).c().repeat(2))
        }
        val scope = j_2().apply {
            set("twice", twice)
            set("answer", n_2(42))
        }
        val evaluator = object : FunctionCallable {
            override fun evaluate(value: n_2) = value
        }
        // The name is looked up in the scope and, when it holds a function, called with the
        // argument list.
        assertEquals("abab", U.callFunction(scope, q_2("twice"), evaluator, arrayListOf(n_2("ab"))).c())
        assertEquals("answer is not a function",
            message(IllegalArgumentException::class.java) { U.callFunction(scope, q_2("answer"), evaluator, arrayListOf()) })
        // hasOwnProperty works without being set in the scope. It returns n_2.f when the key
        // exists and n_2.g when it does not, and it requires exactly one argument.
        val hasOwn = q_2("hasOwnProperty")
        assertSame(n_2.f, U.callFunction(scope, hasOwn, evaluator, arrayListOf(n_2("answer"))))
        assertSame(n_2.g, U.callFunction(scope, hasOwn, evaluator, arrayListOf(n_2("question"))))
        assertEquals("hasOwnProperty takes 1 argument(s), got 0",
            message(IllegalArgumentException::class.java) { U.callFunction(scope, hasOwn, evaluator, arrayListOf()) })
        assertEquals("Object has no function missing",
            message(IllegalArgumentException::class.java) { U.callFunction(scope, q_2("missing"), evaluator, arrayListOf()) })

        // Each get on the counter returns a higher number, so a second get returning 1 shows the
        // wrapper called the supplier once and kept the result.
        class Counter : x3_2 {
            var calls = 0
            override fun get() = ++calls
        }
        class SerializableCounter : x3_2, Serializable {
            var calls = 0
            override fun get() = ++calls
        }
        val plain = U.ensureWrapped(Counter())
        val serializable = U.ensureWrapped(SerializableCounter())
        // A Serializable supplier gets the y3_2 wrapper and any other supplier gets z3_2.
        assertTrue(plain is z3_2)
        assertTrue(serializable is y3_2)
        for (wrapped in listOf(plain, serializable)) {
            assertEquals(1, wrapped.get())
            assertEquals(1, wrapped.get())
            // Wrapping an existing wrapper returns it unchanged rather than nesting it.
            assertSame(wrapped, U.ensureWrapped(wrapped))
        }
    }
}
