// Stand-in for the legacy Azure Notification Hubs API com.microsoft.windowsazure.messaging.Registration.
package com.microsoft.windowsazure.messaging;

public class Registration {

    private final String registrationId;

    Registration(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
