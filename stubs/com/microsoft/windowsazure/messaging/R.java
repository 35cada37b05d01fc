// Stand-in for the resource class of the Azure Notification Hubs SDK, com.microsoft.windowsazure.messaging.R
// (the SDK is not served, so aapt makes no R for it): its one string used by app/push/PushChannelStorage,
// the name of the SDK's SharedPreferences file, is an app resource of the same name.
package com.microsoft.windowsazure.messaging;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int installation_enrichment_file_key =
                dailybless.android.valsavel.com.templatefatos.R.string.installation_enrichment_file_key;

        private string() {
        }
    }
}
