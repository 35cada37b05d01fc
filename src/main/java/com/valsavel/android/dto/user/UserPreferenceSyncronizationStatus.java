package com.valsavel.android.dto.user;

/**
 * Outcome of each user preference sync step; every flag starts false, so a step counts as done
 * only once it is explicitly set true.
 */
public class UserPreferenceSyncronizationStatus {
	private boolean checkUserSuccessfully;
	private boolean createUserSuccessfully;
	private boolean getUserPreferencesSuccessfully;
	
	/**
	 * @return the checkUserSuccessfully
	 */
	public boolean isCheckUserSuccessfully() {
		return checkUserSuccessfully;
	}
	/**
	 * @return the createUserSuccessfully
	 */
	public boolean isCreateUserSuccessfully() {
		return createUserSuccessfully;
	}
	/**
	 * @return the getUserPreferencesSuccessfully
	 */
	public boolean isGetUserPreferencesSuccessfully() {
		return getUserPreferencesSuccessfully;
	}
	/**
	 * @param checkUserSuccessfully the checkUserSuccessfully to set
	 */
	public void setCheckUserSuccessfully(boolean checkUserSuccessfully) {
		this.checkUserSuccessfully = checkUserSuccessfully;
	}
	/**
	 * @param createUserSuccessfully the createUserSuccessfully to set
	 */
	public void setCreateUserSuccessfully(boolean createUserSuccessfully) {
		this.createUserSuccessfully = createUserSuccessfully;
	}
	/**
	 * @param getUserPreferencesSuccessfully the getUserPreferencesSuccessfully to set
	 */
	public void setGetUserPreferencesSuccessfully(
			boolean getUserPreferencesSuccessfully) {
		this.getUserPreferencesSuccessfully = getUserPreferencesSuccessfully;
	}
	
	
	
}
