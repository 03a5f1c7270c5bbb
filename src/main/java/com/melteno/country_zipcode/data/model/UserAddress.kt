package com.melteno.country_zipcode.data.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so UserAddress() gives an empty address that is filled in place; id
 * 0 lets Room generate the key on insert.
 */
@Parcelize
@Entity(tableName = "userAddress")
data class UserAddress(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "userAddressId")
    var id: Int = 0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var address: String = "",
    var postalCode: String = "",
    var city: String = "",
    var state: String = "",
    var country: String = "",
    var savedDate: Date = Date(),
) : Parcelable
