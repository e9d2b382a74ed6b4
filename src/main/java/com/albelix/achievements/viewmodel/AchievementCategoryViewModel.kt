package com.albelix.achievements.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.albelix.achievements.data.Achievements
import com.albelix.achievements.data.Category
import com.albelix.achievements.repo.GetAchievement
import com.albelix.api.MFResponseError
import com.albelix.aws.SLApiClient
import com.albelix.config.Config

class AchievementCategoryViewModel:ViewModel() {

    var errorString:String = ""
    private val  _categories = MutableLiveData<List<Category>>()
    val showError = MutableLiveData<String>()
    val categories : LiveData<List<Category>> = _categories

    fun loadData() {
        // With no current user or no memberId, no request is made and neither LiveData is updated.
        Config.getInstance().currentUser?.memberId?.let { memberId ->
            GetAchievement(
                    memberId,
                    object : SLApiClient.ResultListener<Any> {
                            override fun onSuccessResponse(request: SLApiClient, response: Any?) {
                                    when (response) {
                                            is Achievements -> {
                                                    // Only an Achievements response updates the list;
                                                    // any other response type is ignored and categories
                                                    // keep their previous value. Absent categories
                                                    // give an empty list.
                                                    _categories.postValue(response.categories ?: emptyList())
                                            }
                                    }
                            }

                            override fun onErrorResponse(
                                    request: SLApiClient,
                                    error: MFResponseError?
                            ) {
                                    // Posts errorString (empty, as it is not set here) when no error
                                    // object or description is given.
                                    showError.postValue(error?.description ?: errorString)
                            }
                    }
            ).also { it.fire() }

        }

    }

}
