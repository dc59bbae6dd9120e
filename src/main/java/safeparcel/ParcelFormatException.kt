package safeparcel

import android.os.Parcel

/**
 * Parcel 内容与预期格式不符；消息中附带 Parcel 的当前位置和大小
 */
class ParcelFormatException(message: String, parcel: Parcel) :
    RuntimeException("$message Parcel: pos=${parcel.dataPosition()} size=${parcel.dataSize()}")
