// Stand-in for the sound-wave provisioning library (voice.encoder), not served: keeps the MAC and
// password it was given and returns them as plain text (hex MAC, a newline, the password) for VoicePlayer.
package voice.encoder;

public class DataEncoder {
    public static byte[] lastMac;
    public static String lastPassword;

    public static String encodeMacWiFi(byte[] mac, String password) {
        lastMac = mac;
        lastPassword = password;
        StringBuilder sb = new StringBuilder();
        if (mac != null) {
            for (byte b : mac) {
                sb.append(String.format("%02x", b & 0xff));
            }
        }
        return sb.append('\n').append(password).toString();
    }
}
