/*
 * Carries an error's description; SLApiClient fills it from the answer or the status.
 */
package com.albelix.api

class MFResponseError(val description: String)
