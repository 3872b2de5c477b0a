// Stand-in for the sound-wave provisioning library (voice2.encoder), not served: keeps the text and
// password it was given and returns them as plain text (text, a newline, the password) for VoicePlayer.
package voice2.encoder;

public class DataEncoder {
    public static String lastSsid;
    public static String lastPassword;

    public static String encodeSSIDWiFi(String ssid, String password) {
        lastSsid = ssid;
        lastPassword = password;
        return ssid + "\n" + password;
    }
}
