// Stand-in for the buihha Mp3Recorder (the microphone, with its native mp3lame encoder), which is not served: only the members this app calls.
package com.buihha.audiorecorder;

/**
 * The app names only the recorder's loudness callback; it never creates a recorder.
 */
public class Mp3Recorder {

    /** Told the loudness of the sound being recorded; level 0 is the quietest. */
    public interface SoundAmplitudeListen {
        void amplitude(int flag, int dev, int level);
    }
}
