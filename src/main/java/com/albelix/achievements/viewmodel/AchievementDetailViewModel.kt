/*
 * Loads the badge details of one achievement for the signed-in member and exposes them as
 * LiveData, together with loading and error flags. setAchievementId stores the id and calls
 * loadData, which reads the id back and starts a GetAchievementDetails request. On success the
 * listener posts a BadgeConfig response to badgeInfo and clears both flags. On failure it copies
 * the error description into errorString, then sets showError and clears isLoading. Nothing is
 * requested when the id is empty or there is no current member id.
 */
package com.albelix.achievements.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.albelix.achievements.data.BadgeConfig
import com.albelix.achievements.repo.GetAchievementDetails
import com.albelix.api.MFResponseError
import com.albelix.aws.SLApiClient
import com.albelix.config.Config

class AchievementDetailViewModel: ViewModel() {

    private val _badgeInfo = MutableLiveData<BadgeConfig>()
    private val _achievementId = MutableLiveData<String>()
    val showError = MutableLiveData<Boolean>()
    /**
     * Overwritten only when a non-null error arrives, so a null error leaves the previous message,
     * or the initial empty string, in place.
     */
    var errorString:String = ""
    val isLoading = MutableLiveData<Boolean>()


    val badgeInfo: LiveData<BadgeConfig> = _badgeInfo

    private fun loadData() {
        _achievementId.value?.let {
            if (it.isNotEmpty()){
                isLoading.postValue(true)
                Config.getInstance().currentUser?.memberId?.let { memberId ->
                    _achievementId.value?.let { aId ->
                        GetAchievementDetails(
                                memberId,
                                aId,
                                object : SLApiClient.ResultListener<Any> {
                                        override fun onSuccessResponse(request: SLApiClient, response: Any?) {
                                                when (response) {
                                                        is BadgeConfig -> {
                                                                _badgeInfo.postValue(response)
                                                        }
                                                }
                                                // Runs for every successful response, including ones
                                                // that are not a BadgeConfig, which leave badgeInfo
                                                // at its previous value.
                                                showError.postValue(false)
                                                isLoading.postValue(false)
                                        }

                                        override fun onErrorResponse(
                                                request: SLApiClient,
                                                error: MFResponseError?
                                        ) {
                                                error?.let {
                                                        // Set before showError is posted, so an observer
                                                        // reacting to true can read the new message.
                                                        errorString = it.description
                                                }
                                                showError.postValue(true)
                                                isLoading.postValue(false)
                                        }
                                }
                        ).also { it.fire() }
                    }

                }
            }

        }
    }

    fun setAchievementId(achievementId:String) {
        // Set synchronously rather than posted, because loadData reads value right away and a
        // posted value would not yet be visible.
        _achievementId.value = achievementId
        loadData()
    }

}
