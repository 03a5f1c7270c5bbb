package com.melteno.country_zipcode.fragments.from_menu.options.viewmodel

import androidx.lifecycle.ViewModel
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.common.IOState
import com.melteno.country_zipcode.data.model.OptionModel
import com.melteno.country_zipcode.data.repository.OptionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

@HiltViewModel
class MenuViewModel @Inject constructor (private val repo: OptionRepository):ViewModel(){
  /**
   * Wraps the repository call in CommonUtils.doSafeCall, which returns a Flow of IOState; a
   * SUCCESS always carries the option.
   */
  suspend  fun optionData (id: Int):Flow<IOState<OptionModel>> = CommonUtils.doSafeCall {
        repo.getOption(id)
    }
}
