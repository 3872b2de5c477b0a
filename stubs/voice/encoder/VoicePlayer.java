// Stand-in for the sound-wave provisioning library (voice.encoder), not served: plays no sound; keeps what it was asked to play.
package voice.encoder;

public class VoicePlayer {
    /** The frequencies set last. */
    public int[] freqs;
    /** The encoded text given to the last play call, with its play count and pause. */
    public String playedText;
    public int playCount;
    public int muteInterval;
    private boolean playing;

    public void setFreqs(int[] freqs) {
        this.freqs = freqs;
    }

    public void play(String text, int playCount, int muteInterval) {
        this.playedText = text;
        this.playCount = playCount;
        this.muteInterval = muteInterval;
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
