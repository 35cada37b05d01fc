// Stand-in for the Azure Notification Hubs v1 SDK class
// com.microsoft.windowsazure.messaging.notificationhubs.InstallationTemplate (type only: named by the
// unused copy app/push/Registration).
package com.microsoft.windowsazure.messaging.notificationhubs;

public class InstallationTemplate {
}
