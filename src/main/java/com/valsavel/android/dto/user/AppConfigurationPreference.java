/*
 * Holds one user's app settings as flat fields: strings for time zone, sound and times, two int
 * font selections and boolean toggles. There is no logic; each getter returns its field as stored
 * and each setter overwrites it, so nothing checks ranges or formats. UserPreference creates one
 * instance eagerly and keeps it under its AppConfiguration key.
 */
package com.valsavel.android.dto.user;

public class AppConfigurationPreference {
	/**
	 * Null until set; no string here is parsed or validated, so a time zone or path is only as
	 * valid as what the caller stores.
	 */
	private String defaultTimeZone;
	private String fullPathNotificationSound;
	
	/**
	 * Kept as a String, like notificationTime; no format is enforced, so parsing or comparing
	 * these times is left to the code that reads them.
	 */
	private String lastTimeUserUpdateNotificationTime;
	private boolean notificationEnabled;
	private boolean notificationReminderEnabled;
	
	private String notificationTime;
	
	/**
	 * Both font selections start at 0 and accept any int, negative values included.
	 */
	private int selectedFontFamily;
	private int selectedFontSize;
	
	private String selectedNotificationSound;
	
	/**
	 * These booleans are independent; nothing here stops, for example, silentNotification and
	 * soundEnabled from both being true.
	 */
	private boolean alarmClockEnabled;
	private boolean silentNotification;
	
	private boolean soundEnabled;
	
	private boolean vibrationEnabled;
	/**
	 * The only field with a non-default start: a fresh instance reports video notifications on
	 * while every other boolean reads false. The class has a no-argument constructor, so Gson runs
	 * this initializer and JSON lacking this key leaves it true.
	 */
	private boolean videoNotificationEnabled = true;
	
	
	public String getDefaultTimeZone() {
		return defaultTimeZone;
	}
	public String getFullPathNotificationSound() {
		return fullPathNotificationSound;
	}
	public String getLastTimeUserUpdateNotificationTime() {
		return lastTimeUserUpdateNotificationTime;
	}
	public String getNotificationTime() {
		return notificationTime;
	}
	
	public int getSelectedFontFamily() {
		return selectedFontFamily;
	}
	public int getSelectedFontSize() {
		return selectedFontSize;
	}
	public String getSelectedNotificationSound() {
		return selectedNotificationSound;
	}
	public boolean isAlarmClockEnabled() {
		return alarmClockEnabled;
	}
	public boolean isNotificationEnabled() {
		return notificationEnabled;
	}
	
	public boolean isNotificationReminderEnabled() {
		return notificationReminderEnabled;
	}
	public boolean isSilentNotification() {
		return silentNotification;
	}
	public boolean isSoundEnabled() {
		return soundEnabled;
	}
	public boolean isVibrationEnabled() {
		return vibrationEnabled;
	}
	public boolean isVideoNotificationEnabled() {
		return videoNotificationEnabled;
	}
	public void setAlarmClockEnabled(boolean alarmClockEnabled) {
		this.alarmClockEnabled = alarmClockEnabled;
	}
	public void setDefaultTimeZone(String defaultTimeZone) {
		this.defaultTimeZone = defaultTimeZone;
	}
	public void setFullPathNotificationSound(String fullPathNotificationSound) {
		this.fullPathNotificationSound = fullPathNotificationSound;
	}
	public void setLastTimeUserUpdateNotificationTime(
			String lastTimeUserUpdateNotificationTime) {
		this.lastTimeUserUpdateNotificationTime = lastTimeUserUpdateNotificationTime;
	}
	public void setNotificationEnabled(boolean notificationEnabled) {
		this.notificationEnabled = notificationEnabled;
	}
	
	public void setNotificationReminderEnabled(boolean notificationReminderEnabled) {
		this.notificationReminderEnabled = notificationReminderEnabled;
	}
	public void setNotificationTime(String notificationTime) {
		this.notificationTime = notificationTime;
	}
	
	
	public void setSelectedFontFamily(int selectedFontFamily) {
		this.selectedFontFamily = selectedFontFamily;
	}
	public void setSelectedFontSize(int selectedFontSize) {
		this.selectedFontSize = selectedFontSize;
	}
	public void setSelectedNotificationSound(String selectedNotificationSound) {
		this.selectedNotificationSound = selectedNotificationSound;
	}
	public void setSilentNotification(boolean silentNotification) {
		this.silentNotification = silentNotification;
	}
	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}
	public void setVibrationEnabled(boolean vibrationEnabled) {
		this.vibrationEnabled = vibrationEnabled;
	}
	/**
	 * Passing false here is the only way to turn off the one flag that starts as true.
	 */
	public void setVideoNotificationEnabled(boolean videoNotificationEnabled) {
		this.videoNotificationEnabled = videoNotificationEnabled;
	}

	
	

}
