/*
 * An MPEG audio file's duration is its size after the tag, timed at its first frame's bit rate. A
 * file with a variable bit rate, or with trailing data, therefore gets a different length than a
 * phone's player would find by decoding it.
 */
package standin.host;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The phone's media player reading a file, which the host lacks: Robolectric's MediaPlayer plays
 * only what a test described to it beforehand, and refuses any other source. For a file that
 * exists, setDataSource first tells Robolectric's ShadowMediaPlayer, which this extends, what a
 * phone's player reads in it: its duration. An MPEG audio file lasts its length at the bit rate of
 * its first frame (after an ID3v2 tag); another file as long as the host's media reader
 * (MediaMetadataRetriever) reports. A file of neither kind stays unknown and is refused as before.
 */
@Implements(MediaPlayer.class)
public class ShadowFileMediaPlayer extends ShadowMediaPlayer {
    /** kbit/s by bit rate index 1..14: MPEG-1 layers I, II, III, then MPEG-2/2.5 layer I, layers II and III. */
    private static final int[][] BIT_RATES = {
            {32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
            {32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
            {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
            {8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160},
    };

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        DataSource source = DataSource.toDataSource(path);
        if (path != null && new File(path).isFile() && getMediaInfo(source) == null) {
            int duration = durationOf(path);
            if (duration >= 0) {
                addMediaInfo(source, new MediaInfo(duration, 0));
            }
        }
        super.setDataSource(path);
    }

    private static int durationOf(String path) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            long start = 0;
            byte[] h = new byte[10];
            if (in.read(h) == h.length && h[0] == 'I' && h[1] == 'D' && h[2] == '3') {
                start = 10 + ((h[6] & 0x7F) << 21 | (h[7] & 0x7F) << 14 | (h[8] & 0x7F) << 7 | (h[9] & 0x7F));
            }
            in.seek(start);
            int b0 = in.read();
            int b1 = in.read();
            int b2 = in.read();
            int kbps = b0 == 0xFF && (b1 & 0xE0) == 0xE0 ? bitRate(b1, b2) : 0;
            if (kbps > 0) {
                return (int) ((in.length() - start) * 8 / kbps);
            }
        }
        MediaMetadataRetriever reader = new MediaMetadataRetriever();
        try {
            reader.setDataSource(path);
            String duration = reader.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? -1 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            reader.release();
        }
    }

    /** The frame's bit rate in kbit/s, 0 for a free, bad or reserved one. */
    private static int bitRate(int b1, int b2) {
        int version = (b1 >> 3) & 3;
        int layer = (b1 >> 1) & 3;
        int index = (b2 >> 4) & 0xF;
        if (version == 1 || layer == 0 || index == 0 || index == 15) {
            return 0;
        }
        int row = version == 3 ? 3 - layer : (layer == 3 ? 3 : 4);
        return BIT_RATES[row][index - 1];
    }
}
