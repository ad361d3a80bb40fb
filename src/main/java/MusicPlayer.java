import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Wraps one MIDI Player with its volume control and a playing flag that makes play and pause do
 * nothing when called twice.
 */
public final class MusicPlayer {


    private Player player;
    
    private VolumeControl volumeControl;
    
    private byte volume = 100; // Volume level (0-100), default is 100
    private boolean playing;	   // true if music is playing, false if stopped

    /**
     * Load a MIDI track.
     *
     * @param path
     *            The path to the track.
     */
    public final void loadTrack(String path) {
        try {
            // Any IOException or MediaException is printed and ignored, leaving player null or
            // only partly set up.
            InputStream inputStream = getClass().getResourceAsStream(path);
            player = Manager.createPlayer(inputStream, "audio/midi");
            player.realize();
            player.setLoopCount(-1);
            player.prefetch();
            // Make sure to get a volume control from the realized player
            if (player != null) {
                volumeControl = (VolumeControl) player.getControl("VolumeControl");
            }
            if (volumeControl != null) {
                volumeControl.setLevel(volume);
            }
            // Closed only on success; if an exception is thrown the stream stays open.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }
    
    public final void setLoopCount(int count) {
        if (player != null) player.setLoopCount(count);
    }
    
    /**
     * Start playing the sound.
     */
    public final void play() {
        if (player == null || playing) return;
        try {
			player.start();
		} catch (MediaException e) {
			e.printStackTrace();
		}
        // Set even if start threw, so a failed start still blocks the next play call until pause.
        playing = true;
    }

    /**
     * Stop the sound.
     */
    public final void pause() {
        if (player == null || !playing) return;
        try {
			player.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
        playing = false;
    }

    /**
     * Stop and release the resource.
     */
    public final void release() {
        if (player != null) {
        	player.deallocate();
        	
            // close the player as well only when the flag is set
            if(GameUtil.releasePlayers){	
            	player.close();
            }
            player = null;
            playing = false;
        }
        System.gc();	// try to free up some memory
        // Give the system a bit of time to free memory
        try {
            // The 20 ms sleep follows the gc request to give the runtime time before the next
            // allocation.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
