package app.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Ad units, ad placements, the notification hub connection and the anonymous user id. The ad
 * values are the public test ids of the ad networks.
 */
public class AppConfig {

    private static AppConfig instance = new AppConfig();

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Same value on every call on one device for one app: a name-based UUID of the package name
     * and the device's Android id (the build fingerprint when the device has none).
     */
    public String generateUserId(Context context) {
        // ANDROID_ID can be null. The fallback fingerprint is shared by every device on the same
        // build, so those devices then get the same id.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The package name in the seed gives each app a different id on the same device.
        String seed = context.getPackageName() + ":" + (androidId != null ? androidId : Build.FINGERPRINT);
        // nameUUIDFromBytes builds an MD5-based UUID. The 36-character text minus its 4 dashes
        // leaves 32 lowercase hex characters.
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public String getAdPublisherId() {
        return "pub-3940256099942544";
    }

    public String getInterstitialAdId() {
        return "ca-app-pub-3940256099942544/1033173712";
    }

    public String getNativeAdId() {
        return "ca-app-pub-3940256099942544/5224354917";
    }

    public String getBlankString() {
        return "";
    }

    public String getAppNumericId() {
        return "1234567";
    }

    public String getPremiumContentPlacement() {
        return "rewardedVideo";
    }

    public String getShareInterstitialPlacement() {
        return "video";
    }

    public String getNotificationHubConnectionString() {
        return "Endpoint=sb://localhost/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=test";
    }
}
