/*
 * Stand-in for com.toptoche.searchablespinnerlibrary.SearchableSpinner (the searchable-spinner library is not
 * served by any registry): a plain Spinner whose setTitle keeps the title as its prompt. Only the members the
 * app calls (the layout constructors and setTitle).
 */
package com.toptoche.searchablespinnerlibrary

import android.content.Context
import android.util.AttributeSet
import android.widget.Spinner

class SearchableSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Spinner(context, attrs) {

    fun setTitle(strTitle: String) {
        prompt = strTitle
    }
}
