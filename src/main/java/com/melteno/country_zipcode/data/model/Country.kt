/*
 * Country serves as a Gson-mapped response model, a Parcelable, and the Room row of the
 * MostRecentCountry table.
 */
package com.melteno.country_zipcode.data.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "MostRecentCountry")
data class Country(@PrimaryKey(false)
@SerializedName("country_id")
val countryId: Int,

@ColumnInfo("countryName")
@SerializedName("country_name")
val countryName: String = "",

@ColumnInfo("mapUrl")
@SerializedName("country_map")
val mapUrl: String,

@ColumnInfo("aboutCountry")
@SerializedName("about_country")
val aboutCountry:String,

@ColumnInfo("countryImagePostal")
@SerializedName("country_image_postal")
val countryImagePostal: String): Parcelable
